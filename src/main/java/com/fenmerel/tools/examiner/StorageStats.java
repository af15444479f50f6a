/*
 * Counts folders, files and bytes, and splits files and bytes into four age bands measured from a
 * fixed now.
 */
package com.fenmerel.tools.examiner;

import com.fenmerel.tools.JavaTools;
import com.fenmerel.tools.Localizer;

public class StorageStats {

   private static final long DAY = 24L * 60 * 60 * 1000;
   /**
    * Limits of 30 days, one year and three years separate bands 0 to 3.
    */
   private static final long[] BAND_LIMITS = {30 * DAY, 365 * DAY, 3 * 365 * DAY};

   private final long now;
   public long folders;
   public long files;
   public long bytes;
   public final long[] bandFiles = new long[4];
   public final long[] bandBytes = new long[4];

   public StorageStats(long now) {
      this.now = now;
   }

   public void addFile(long size, long lastModified) {
      int band = 0;
      // A file 400 days old passes 30 and 365 but not 1095, so it lands in band 2. A file exactly
      // at a limit goes to the older band, and a future time goes to band 0.
      while (band < BAND_LIMITS.length && now - lastModified >= BAND_LIMITS[band]) {
         band++;
      }
      files++;
      bytes += size;
      bandFiles[band]++;
      bandBytes[band] += size;
   }

   public String totals() {
      return Localizer.getInstance().getText("Results.Totals",
            new Object[] {folders, files, JavaTools.humanReadableBytes(bytes)});
   }
}
