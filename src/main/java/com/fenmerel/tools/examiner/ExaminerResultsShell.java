/*
 * Shows the examination results in a window with save, print and exit tools. report produces the
 * same content as text lines: heading, one line per source folder, elapsed time, totals, five
 * table rows and version. buildAndDisplay shows the lines before the rows as a label, the rows as
 * an SWT table and the version at the bottom. It stores stats, sources and elapsed time first,
 * because report, rows, save and print all read them. Save and print go through whenLicensed.
 */
package com.fenmerel.tools.examiner;

import com.fenmerel.tools.JavaTools;
import com.fenmerel.tools.Localizer;
import com.fenmerel.tools.license.LicenseManager;
import com.fenmerel.tools.license.StorageLicenseDialog;
import com.fenmerel.tools.spi.cache.CacheMapService;

import java.io.IOException;
import java.nio.file.*;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.*;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.printing.*;
import org.eclipse.swt.widgets.*;

public class ExaminerResultsShell {

   private static final Localizer localizer = Localizer.getInstance();

   private final Point size;
   private final Image logo;
   private final LicenseManager.FeatureCode feature;
   private final String version;
   private Shell shell;
   private StorageStats stats;
   private List<Path> sources;
   private long elapsedTime;

   public ExaminerResultsShell(Point size, Image logo, LicenseManager.FeatureCode feature, String version) {
      this.size = size;
      this.logo = logo;
      this.feature = feature;
      this.version = version;
   }

   public Shell buildAndDisplay(StorageStats stats, List<Path> sources, String productName, long elapsedTime) {
      this.stats = stats;
      this.sources = sources;
      this.elapsedTime = elapsedTime;
      shell = new Shell(Display.getDefault());
      shell.setText(productName);
      shell.setImage(logo);
      shell.setLayout(new GridLayout(1, false));

      ToolBar toolBar = new ToolBar(shell, SWT.FLAT | SWT.RIGHT);
      addTool(toolBar, "Help.Save", () -> whenLicensed(this::save));
      addTool(toolBar, "Help.Print", () -> whenLicensed(this::print));
      addTool(toolBar, "Help.Exit", shell::close);

      List<String> lines = report();
      // The first sources.size() + 3 lines are the heading, the sources, elapsed and totals. With
      // two sources that is subList(0, 5).
      new Label(shell, SWT.NONE).setText(String.join("\n", lines.subList(0, sources.size() + 3)));

      Table table = new Table(shell, SWT.BORDER | SWT.FULL_SELECTION);
      table.setHeaderVisible(true);
      table.setLayoutData(new GridData(GridData.FILL_BOTH));
      // rows[0] becomes the column headers and rows 1 to 4 the table items.
      String[][] rows = rows();
      for (String header : rows[0]) {
         new TableColumn(table, SWT.NONE).setText(header);
      }
      for (int i = 1; i < rows.length; i++) {
         new TableItem(table, SWT.NONE).setText(rows[i]);
      }
      for (TableColumn column : table.getColumns()) {
         column.pack();
      }
      // The last report line is the version, since report adds it after the rows.
      new Label(shell, SWT.NONE).setText(lines.get(lines.size() - 1));

      shell.setSize(size);
      JavaTools.centerShell(shell, size);
      shell.open();
      return shell;
   }

   private void addTool(ToolBar toolBar, String key, Runnable action) {
      ToolItem item = new ToolItem(toolBar, SWT.PUSH);
      item.setText(localizer.getText(key));
      item.setImage(CacheMapService.getCache(Image.class).getFromCache(localizer.getText(key + ".Image")));
      item.addListener(SWT.Selection, e -> action.run());
   }

   private void whenLicensed(Runnable action) {
      // The dialog opens only for an unlicensed feature and returns OK only after
      // LicenseManager.register accepted the details; cancelling skips the action.
      if (LicenseManager.isLicensed(feature) || new StorageLicenseDialog(shell, feature).open() == Window.OK) {
         action.run();
      }
   }

   List<String> report() {
      List<String> lines = new ArrayList<>();
      lines.add(localizer.getText("Results.Folders"));
      sources.forEach(path -> lines.add("   " + path));
      // elapsedTime is in milliseconds, so 2500 shows as 2.5 seconds.
      lines.add(localizer.getText("Results.Elapsed", new Object[] {elapsedTime / 1000.0}));
      lines.add(stats.totals());
      for (String[] row : rows()) {
         // Pads the label to 24 columns and right-aligns count and size in 12 each, so the text
         // lines up in a monospaced font. The cast passes the row as the varargs array.
         lines.add(String.format("%-24s%12s%12s", (Object[]) row));
      }
      lines.add(localizer.getText("Results.Version", new Object[] {version}));
      return lines;
   }

   private String[][] rows() {
      String[][] rows = new String[5][];
      rows[0] = new String[] {localizer.getText("Results.Age"), localizer.getText("Results.Files"),
            localizer.getText("Results.Size")};
      // Age bands 0 (newest) to 3 match StorageStats' four counters and the label keys ending .0
      // to .3.
      for (int i = 0; i < 4; i++) {
         rows[i + 1] = new String[] {localizer.getText("Results.Age." + i), String.valueOf(stats.bandFiles[i]),
               JavaTools.humanReadableBytes(stats.bandBytes[i])};
      }
      return rows;
   }

   private void save() {
      FileDialog dialog = new FileDialog(shell, SWT.SAVE);
      dialog.setOverwrite(true);
      String file = dialog.open();
      try {
         // A cancelled dialog returns null, so nothing is written.
         if (file != null) {
            save(Paths.get(file));
         }
      }
      catch (IOException e) {
         MessageDialog.openError(shell, localizer.getText("Tools.Error"), e.getMessage());
      }
   }

   void save(Path file) throws IOException {
      // Writes the lines as UTF-8, each followed by the platform line separator, replacing any
      // existing file.
      Files.write(file, report());
   }

   private void print() {
      PrinterData data = new PrintDialog(shell).open();
      if (data != null) {
         print(data);
      }
   }

   void print(PrinterData data) {
      Printer printer = new Printer(data);
      try {
         // If the job does not start, printing ends here and the finally still disposes the
         // printer.
         if (!printer.startJob(shell.getText())) {
            return;
         }
         GC gc = new GC(printer);
         Rectangle area = printer.getClientArea();
         // Half an inch of margin: 600 dpi gives 300 dots.
         int margin = printer.getDPI().y / 2;
         int lineHeight = gc.getFontMetrics().getHeight();
         int y = margin;
         printer.startPage();
         for (String line : report()) {
            // Starts a new page when the next line would cross the bottom margin.
            if (y + lineHeight > area.height - margin) {
               printer.endPage();
               printer.startPage();
               y = margin;
            }
            gc.drawString(line, margin, y, true);
            y += lineHeight;
         }
         printer.endPage();
         printer.endJob();
         gc.dispose();
      }
      finally {
         printer.dispose();
      }
   }
}
