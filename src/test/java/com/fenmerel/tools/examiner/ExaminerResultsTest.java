/*
 * Builds a temporary tree of four files and examines its two top folders with
 * ExaminerProgressComposite. It checks the folder, file and byte totals, then feeds them to
 * ExaminerResultsShell. Both the displayed age table and the saved report are checked.
 */
package com.fenmerel.tools.examiner;

import static com.fenmerel.examiner.ExaminerTest.find;
import static org.junit.Assert.assertEquals;

import com.fenmerel.tools.Localizer;
import com.fenmerel.tools.banner.BannerData;
import com.fenmerel.tools.license.LicenseManager.FeatureCode;

import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.*;
import org.junit.Test;

public class ExaminerResultsTest {

   @Test
   public void examinesShowsAndSavesTheStatistics() throws Exception {
      Localizer.initialize(new String[] {"examiner-string"});
      Path root = Files.createTempDirectory("tree");
      String[] files = {"a/new", "a/sub/month", "b/year", "b/old"};
      int[] days = {1, 40, 400, 2000};
      for (int i = 0; i < 4; i++) {
         Files.createDirectories(root.resolve(files[i]).getParent());
         // File i holds 1000 * (i + 1) bytes, so the four total 1000 + 2000 + 3000 + 4000 = 10000.
         Path file = Files.write(root.resolve(files[i]), new byte[1000 * (i + 1)]);
         // The long literal keeps the product from overflowing int: 2000 * 86400000 is far beyond
         // its range.
         Files.setLastModifiedTime(file, FileTime.fromMillis(System.currentTimeMillis() - days[i] * 86400000L));
      }
      List<Path> sources = List.of(root.resolve("a"), root.resolve("b"));

      Shell shell = new Shell();
      BannerData banner = new BannerData(null, null, null, null, null, 0);
      ExaminerProgressComposite progress = new ExaminerProgressComposite(shell, 0, banner, banner);
      progress.setSourcePaths(sources);
      while (!find(shell, Button.class).get(0).isEnabled()) shell.getDisplay().readAndDispatch();
      shell.dispose();
      StorageStats stats = progress.getResults();
      // The three folders are a, a/sub and b.
      assertEquals(List.of(3L, 4L, 10000L), List.of(stats.folders, stats.files, stats.bytes));

      ExaminerResultsShell results = new ExaminerResultsShell(new Point(600, 400), null,
            FeatureCode.SaveAndPrintStorageStats, "1.0");
      // The 1500 passed here is reported as "Elapsed time: 1.5 s".
      shell = results.buildAndDisplay(stats, sources, "Storage Examiner", 1500);
      TableItem item = find(shell, Table.class).get(0).getItem(3);
      // Row 3 holds only b/old, which is 2000 days old and 4000 bytes; 4000 / 1024 = 3.9 KB.
      assertEquals("Over 3 years 1 3.9 KB", item.getText(0) + " " + item.getText(1) + " " + item.getText(2));
      shell.dispose();

      Path report = root.resolve("report");
      results.save(report);
      // Skips the first two report lines. The size is 10000 / 1024 = 9.8 KB.
      assertEquals(List.of("   " + sources.get(1), "Elapsed time: 1.5 s", "Folders: 3   Files: 4   Size: 9.8 KB",
            "Last modified                  Files        Size"), Files.readAllLines(report).subList(2, 6));
   }
}
