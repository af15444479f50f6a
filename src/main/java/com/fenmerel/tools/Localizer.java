/*
 * Keeps one shared string table. initialize fills it from resource bundles or from a properties
 * stream, and getText looks keys up in it, optionally filling MessageFormat placeholders. Later
 * loads overwrite earlier values for the same key, and because the table is static, every caller
 * sees what any initialize call added.
 */
package com.fenmerel.tools;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.ResourceBundle;

public class Localizer {

   private static final Localizer theInstance = new Localizer();

   private static final Properties table = new Properties();

   public static Localizer getInstance() {
      return theInstance;
   }

   public static Localizer initialize(String[] bundleNames) {
      for (String name : bundleNames) {
         ResourceBundle bundle = ResourceBundle.getBundle(name);
         for (String key : bundle.keySet()) {
            table.setProperty(key, bundle.getString(key));
         }
      }
      return theInstance;
   }

   public static Localizer initialize(InputStream in) throws IOException {
      table.load(in);
      return theInstance;
   }

   public String getText(String key) {
      // An unknown key comes back as itself, so missing text shows the key instead of null.
      return table.getProperty(key, key);
   }

   public String getText(String key, Object[] args) {
      return MessageFormat.format(getText(key), args);
   }
}
