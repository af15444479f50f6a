/*
 * Checks the rules of MultiPathSelectionComposite with a limit of two folders: missing folders,
 * duplicates, nesting either way and the count limit. A rejected path returns a message and an
 * accepted one returns null. It then removes every entry and checks the counts the change listener
 * saw.
 */
package com.fenmerel.tools.multipath;

import static com.fenmerel.examiner.ExaminerTest.find;
import static org.junit.Assert.*;

import com.fenmerel.tools.Localizer;

import java.nio.file.*;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.*;
import org.junit.Test;

public class MultiPathSelectionCompositeTest {

   @Test
   public void foldersFollowTheRules() throws Exception {
      Localizer.initialize(new String[] {"examiner-string"});
      Path root = Files.createTempDirectory("paths");
      Path a = Files.createDirectories(root.resolve("a/in"));
      Path b = Files.createDirectory(root.resolve("b"));
      Shell shell = new Shell();
      List<Integer> changes = new ArrayList<>();
      MultiPathSelectionComposite paths = new MultiPathSelectionComposite(shell, 0, "", 2, new ArrayList<>());
      // Records the count after each change. Only the two accepted adds and the removal fire,
      // which gives 1, 2, 0.
      paths.addPathListChangeListener(e -> changes.add(paths.getPathCount()));

      // a is root/a/in, so it lies inside the accepted root/a, and root contains both picks. c
      // exists but exceeds the limit of 2.
      assertEquals(Arrays.asList(null, null, root + "/f is not an existing folder.", b + " is already selected.",
            a + " is inside a selected folder.", root + " contains a selected folder.",
            "Select up to 2 folders to examine."), Arrays.asList(paths.addPath(a.getParent()), paths.addPath(b),
            paths.addPath(root.resolve("f")), paths.addPath(b), paths.addPath(a), paths.addPath(root),
            paths.addPath(Files.createDirectory(root.resolve("c")))));
      assertEquals(List.of(a.getParent(), b), paths.getSourceList());
      find(shell, org.eclipse.swt.widgets.List.class).get(0).selectAll();
      // Fires the third button in pre-order after every list entry is selected. Afterwards
      // getSourceList returns null rather than an empty list.
      find(shell, Button.class).get(2).notifyListeners(SWT.Selection, new Event());
      assertNull(paths.getSourceList());
      assertEquals(List.of(1, 2, 0), changes);
      shell.dispose();
   }
}
