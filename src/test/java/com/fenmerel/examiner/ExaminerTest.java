/*
 * Runs the Examiner application and steps through it with chained display timers. Along the way it
 * records the main shell title, each button's text and enabled state, the About labels and the
 * notices shell, then compares the record with one expected list. find walks the widget tree
 * recursively, and the other UI tests import it.
 */
package com.fenmerel.examiner;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.*;
import org.junit.Test;

public class ExaminerTest {

   /**
    * Searches depth first in child order, so the result is in pre-order. A matching Composite is
    * both added and searched, and indexes such as get(5) depend on this order.
    */
   public static <T> List<T> find(Composite parent, Class<T> type) {
      List<T> found = new ArrayList<>();
      for (Control child : parent.getChildren()) {
         if (type.isInstance(child)) found.add(type.cast(child));
         if (child instanceof Composite) found.addAll(find((Composite) child, type));
      }
      return found;
   }

   @Test
   public void startsAndShowsAboutAndNotices() {
      List<String> seen = new ArrayList<>();
      Display display = Display.getDefault();
      // ends the loops when a step fails
      display.timerExec(20000, () -> Arrays.stream(display.getShells()).forEach(Shell::dispose));
      // SWT timers fire only while the display dispatches events, so this runs after Examiner.main
      // starts its loop below.
      display.timerExec(500, () -> {
         Shell main = Examiner.getInstance().shell;
         seen.add(main.getText());
         find(main, Button.class).forEach(b -> seen.add(b.getText() + b.isEnabled()));
         // This is registered before the click below, so it fires after the shell opened by button
         // 5 ("About" in the expected list) exists.
         display.timerExec(500, () -> {
            // The indexes assume the main shell sits at 0, About at 1 and the notices shell at 2.
            Shell about = display.getShells()[1];
            find(about, Label.class).forEach(l -> seen.add(l.getText()));
            find(about, Link.class).get(0).notifyListeners(SWT.Selection, new Event());
            Shell notices = display.getShells()[2];
            // Waits three seconds so the browser content can load before its text is searched for
            // "SLF4J".
            display.timerExec(3000, () -> {
               seen.add(notices.getText() + find(notices, Browser.class).get(0).getText().contains("SLF4J"));
               about.close();
               main.close();
            });
         });
         find(main, Button.class).get(5).notifyListeners(SWT.Selection, new Event());
      });
      // The assertion runs only after main returns.
      Examiner.main(null);
      // Each button entry is its text followed by isEnabled(), so "Startfalse" means Start is
      // disabled.
      assertEquals(List.of("Storage Examiner", "Browse...true", "Addtrue", "Removetrue", "Closetrue",
            "Startfalse", "Abouttrue", "Report Bugtrue", "", "Version 1.0.0",
            "\u00a9 Fenmerel", "Open-source noticestrue"), seen);
   }
}
