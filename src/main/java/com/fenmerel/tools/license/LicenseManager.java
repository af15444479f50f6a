package com.fenmerel.tools.license;

import com.fenmerel.tools.Localizer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A feature is licensed only once the licence server has accepted a registration for it in this run.
 */
public class LicenseManager {

   private static final Logger logger = LoggerFactory.getLogger(LicenseManager.class.getName());

   public enum FeatureCode {
      SaveAndPrintStorageStats
   }

   private static final Set<FeatureCode> licensed = EnumSet.noneOf(FeatureCode.class);

   public static synchronized boolean isLicensed(FeatureCode feature) {
      return licensed.contains(feature);
   }

   // only the server's acceptance, HTTP 200, licenses the feature; any other answer, or none, refuses it
   public static synchronized boolean register(FeatureCode feature, String name, String company, String email,
         String license) {
      String url = Localizer.getInstance().getText("License.Server.Url");
      try {
         HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
         conn.setRequestMethod("POST");
         conn.setDoOutput(true);
         String form = "feature=" + encode(feature.name()) + "&name=" + encode(name) + "&company=" + encode(company)
               + "&email=" + encode(email) + "&license=" + encode(license);
         try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
         }
         int code = conn.getResponseCode();
         logger.info("Licence server answered {} for {}", code, feature);
         if (code == HttpURLConnection.HTTP_OK) {
            licensed.add(feature);
         }
      }
      catch (IOException e) {
         logger.warn("Failed to reach the licence server - {}", e.toString());
      }
      return isLicensed(feature);
   }

   private static String encode(String value) {
      return URLEncoder.encode(value, StandardCharsets.UTF_8);
   }
}
