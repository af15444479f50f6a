/*
 * Scans the chosen folders in the background and shows progress between a header banner and a
 * footer banner. setSourcePaths starts a daemon thread that walks each path in turn into one
 * StorageStats. Meanwhile refresh polls on the UI thread every 250 ms to show the folder being
 * visited and the running totals. The walker writes elapsedTime and then the volatile finished
 * flag, so a reader that sees finished also sees the final time and counts. After that, the
 * details button is enabled and the getters give the results.
 */
package com.fenmerel.tools.examiner;

import com.fenmerel.tools.Localizer;
import com.fenmerel.tools.banner.BannerData;
import com.fenmerel.tools.banner.StrongBoxBanner;

import java.io.IOException;
import java.nio.file.*;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.*;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExaminerProgressComposite extends Composite {

   private static final Logger logger = LoggerFactory.getLogger(ExaminerProgressComposite.class.getName());
   private static final Localizer localizer = Localizer.getInstance();

   private final Label progressLabel;
   private final ProgressBar progressBar;
   private final Button detailsButton;
   private StorageStats stats;
   /**
    * Starts as the first path so the first refresh has something to show before the walker reaches
    * a folder.
    */
   private volatile Path current;
   private volatile boolean finished;
   private volatile long elapsedTime;

   public ExaminerProgressComposite(Composite parent, int style, BannerData header, BannerData footer) {
      super(parent, style);
      setLayout(new GridLayout(1, false));
      addBanner(header);
      progressLabel = new Label(this, SWT.NONE);
      progressLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true));
      progressBar = new ProgressBar(this, SWT.INDETERMINATE);
      progressBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      detailsButton = new Button(this, SWT.PUSH);
      detailsButton.setText(localizer.getText("MultiPathSelection.Details"));
      detailsButton.setEnabled(false);
      detailsButton.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false));
      addBanner(footer);
   }

   private void addBanner(BannerData data) {
      StrongBoxBanner banner = new StrongBoxBanner(this);
      banner.init(data);
      banner.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
   }

   public void setDetailsListener(Listener listener) {
      detailsButton.addListener(SWT.Selection, listener);
   }

   public void setSourcePaths(List<Path> paths) {
      long start = System.currentTimeMillis();
      stats = new StorageStats(start);
      // The list must not be empty: get(0) throws before any thread starts.
      current = paths.get(0);
      Thread walker = new Thread(() -> {
         paths.forEach(this::walk);
         elapsedTime = System.currentTimeMillis() - start;
         finished = true;
      });
      walker.setDaemon(true);
      walker.start();
      refresh();
   }

   private void walk(Path root) {
      try {
         Files.walkFileTree(root, new SimpleFileVisitor<Path>() {
            @Override
            public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) {
               // Only directories update current, so the label names the folder being scanned
               // rather than each file.
               current = dir;
               stats.folders++;
               return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
               stats.addFile(attrs.size(), attrs.lastModifiedTime().toMillis());
               return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult visitFileFailed(Path file, IOException e) {
               logger.warn("Skipped {} - {}", file, e.toString());
               // Continuing after the log skips only the unreadable entry and keeps walking the
               // rest of the tree.
               return FileVisitResult.CONTINUE;
            }
         });
      }
      catch (IOException e) {
         // An error that ends this walk, such as one rethrown by the default postVisitDirectory,
         // stops only this root; the thread goes on to the next path.
         logger.warn("Failed to examine {} - {}", root, e.toString());
      }
   }

   // runs on the UI thread until the examination ends or the window is closed
   private void refresh() {
      if (isDisposed()) {
         return;
      }
      boolean done = finished;
      // While the scan runs, the first line is the current folder; once done it is blank and only
      // the totals remain.
      progressLabel.setText((done ? "" : current) + "\n" + stats.totals());
      if (done) {
         progressBar.setVisible(false);
         detailsButton.setEnabled(true);
      }
      else {
         // Rescheduling keeps the loop going; the isDisposed check ends it if the window closes
         // first.
         getDisplay().timerExec(250, this::refresh);
      }
   }

   public StorageStats getResults() {
      return stats;
   }

   public long getElapsedTime() {
      return elapsedTime;
   }
}
