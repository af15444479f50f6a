/*
 * Keeps the set of features licensed in this process and licenses one by posting the user's
 * details as a URL-encoded form. The server address is read from Localizer under
 * License.Server.Url. The set is static and held only in memory, so nothing here keeps a licence
 * past the process.
 */
package com.fenmerel.tools.license;

import com.fenmerel.tools.Localizer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LicenseManager {

   private static final Logger logger = LoggerFactory.getLogger(LicenseManager.class.getName());

   public enum FeatureCode {
      SaveAndPrintStorageStats
   }

   /**
    * Starts empty, so every feature is unlicensed until register succeeds.
    */
   private static final Set<FeatureCode> licensed = EnumSet.noneOf(FeatureCode.class);

   public static boolean isLicensed(FeatureCode feature) {
      return licensed.contains(feature);
   }

   // only the server's acceptance, HTTP 200, licenses the feature; any other answer, or none, refuses it
   public static boolean register(FeatureCode feature, String name, String company, String email,
         String license) {
      String url = Localizer.getInstance().getText("License.Server.Url");
      try {
         HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
         // Enabling output turns the request into a POST with the form as its body.
         conn.setDoOutput(true);
         String form = "feature=" + encode(feature.name()) + "&name=" + encode(name) + "&company=" + encode(company)
               + "&email=" + encode(email) + "&license=" + encode(license);
         try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
         }
         if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            licensed.add(feature);
         }
      }
      catch (IOException e) {
         logger.warn("Failed to reach the licence server - {}", e.toString());
      }
      // Reports the set rather than this response, so a feature licensed earlier stays true even
      // when this call failed.
      return isLicensed(feature);
   }

   private static String encode(String value) {
      // Each value is encoded separately, so an & or = typed in a field cannot break the form.
      return URLEncoder.encode(value, StandardCharsets.UTF_8);
   }
}
