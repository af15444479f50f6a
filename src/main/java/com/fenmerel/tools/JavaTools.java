/*
 * Static helpers used across the tools: byte counts as short text, heap in use, a macOS check,
 * centring a shell on the primary monitor, and reading a stream fully as UTF-8.
 */
package com.fenmerel.tools;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;

public class JavaTools {

   public static String humanReadableBytes(long bytes) {
      double value = bytes;
      int unit = 0;
      // Divides by 1024 until the value is under 1024 or reaches the sixth unit. For example, 1536
      // ends as 1.5 with unit 1, giving "1.5 KB", while 1000 stays "1000 B".
      while (value >= 1024 && unit < 6) {
         value /= 1024;
         unit++;
      }
      return unit == 0 ? bytes + " B" : String.format("%.1f %cB", value, " KMGTPE".charAt(unit));
   }

   public static String humanReadableUsedMemory() {
      Runtime rt = Runtime.getRuntime();
      return humanReadableBytes(rt.totalMemory() - rt.freeMemory());
   }

   public static boolean isMac() {
      return System.getProperty("os.name").toLowerCase().startsWith("mac");
   }

   public static void centerShell(Shell shell, Point size) {
      Rectangle area = shell.getDisplay().getPrimaryMonitor().getClientArea();
      Point s = size == null ? shell.getSize() : size;
      // Adds area.x and area.y because the primary monitor's client area need not start at the
      // origin.
      shell.setLocation(area.x + (area.width - s.x) / 2, area.y + (area.height - s.y) / 2);
   }

   public static String getStringFromInputStream(InputStream in) throws IOException {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
   }
}
