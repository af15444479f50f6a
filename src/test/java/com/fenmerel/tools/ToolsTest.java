/*
 * Checks that Localizer overrides and formats text, that byte counts format into units, and that a
 * registration which is refused leaves its feature unlicensed.
 */
package com.fenmerel.tools;

import static org.junit.Assert.*;

import com.fenmerel.tools.license.LicenseManager;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;

public class ToolsTest {

   @Test
   public void localizerOverridesAndFormats() throws Exception {
      Localizer localizer = Localizer.initialize(new String[] {"examiner-string"});
      // The stream overrides only the keys it holds. Start becomes Begin, Close keeps its bundle
      // value, the unknown No.Key comes back as given, and P fills {0} with 10.
      Localizer.initialize(new ByteArrayInputStream("Start=Begin\nP=Up to {0}".getBytes()));
      assertEquals(List.of("Begin", "Close", "No.Key", "Up to 10"), List.of(localizer.getText("Start"),
            localizer.getText("Close"), localizer.getText("No.Key"), localizer.getText("P", new Object[] {10})));
   }

   @Test
   public void humanReadableBytes() {
      // 1023 stays in bytes; 1536 / 1024 = 1.5 KB; 1 << 20 = 1048576 = 1.0 MB.
      assertEquals(List.of("1023 B", "1.5 KB", "1.0 MB"), List.of(JavaTools.humanReadableBytes(1023),
            JavaTools.humanReadableBytes(1536), JavaTools.humanReadableBytes(1 << 20)));
   }

   @Test
   public void refusedRegistrationLeavesFeatureUnlicensed() throws Exception {
      // Points the license server key at a local port, so the registration below is expected to
      // fail.
      Localizer.initialize(new ByteArrayInputStream("License.Server.Url=http://127.0.0.1:9".getBytes()));
      LicenseManager.FeatureCode feature = LicenseManager.FeatureCode.SaveAndPrintStorageStats;
      assertFalse(LicenseManager.register(feature, "n", "c", "e", "l"));
      assertFalse(LicenseManager.isLicensed(feature));
   }
}
