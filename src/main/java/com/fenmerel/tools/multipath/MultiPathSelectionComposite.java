/*
 * Lets the user pick a set of folders. A path is typed or chosen through Browse, checked by
 * addPath when Add is pressed, and removed through Remove. The caller's paths list is changed in
 * place. Index i in it always matches item i in the widget list, because both are added to at the
 * end and removed at the same index together. Each change fires SWT.Modify on this composite,
 * which reaches the listeners added through addPathListChangeListener.
 */
package com.fenmerel.tools.multipath;

import com.fenmerel.tools.Localizer;

import java.nio.file.*;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.*;

public class MultiPathSelectionComposite extends Composite {

   private static final Localizer localizer = Localizer.getInstance();

   private final List<Path> paths;
   private final int maxPaths;
   private final org.eclipse.swt.widgets.List pathList;

   public MultiPathSelectionComposite(Composite parent, int style, String description, int maxPaths, List<Path> paths) {
      super(parent, style);
      this.maxPaths = maxPaths;
      this.paths = paths;
      setLayout(new GridLayout(3, false));

      Label label = new Label(this, SWT.WRAP);
      label.setText(description);
      label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));

      Text pathText = new Text(this, SWT.BORDER);
      pathText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

      Button browseButton = new Button(this, SWT.PUSH);
      browseButton.setText(localizer.getText("MultiPathSelection.Browse"));
      browseButton.addListener(SWT.Selection, e -> {
         String folder = new DirectoryDialog(getShell()).open();
         if (folder != null) {
            pathText.setText(folder);
         }
      });

      Button addButton = new Button(this, SWT.PUSH);
      addButton.setText(localizer.getText("MultiPathSelection.Add"));
      addButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
      addButton.addListener(SWT.Selection, e -> {
         String error = addPath(Paths.get(pathText.getText().trim()));
         if (error != null) {
            MessageDialog.openError(getShell(), localizer.getText("Tools.Error"), error);
         }
      });

      pathList = new org.eclipse.swt.widgets.List(this, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
      pathList.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));

      Button removeButton = new Button(this, SWT.PUSH);
      removeButton.setText(localizer.getText("MultiPathSelection.Remove"));
      removeButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
      removeButton.addListener(SWT.Selection, e -> {
         int[] selected = pathList.getSelectionIndices();
         // Removing from the highest index down keeps the lower indices valid. For a selection
         // {1,3}, entry 3 goes first, then entry 1.
         for (int i = selected.length - 1; i >= 0; i--) {
            paths.remove(selected[i]);
            pathList.remove(selected[i]);
         }
         // Fired even when nothing was selected.
         notifyListeners(SWT.Modify, new Event());
      });
   }

   // answers the message of the rule that refuses the path, null when it was added
   String addPath(Path path) {
      // Normalizing makes relative forms and forms such as "a/./b" compare equal to the stored
      // absolute entries.
      path = path.toAbsolutePath().normalize();
      String key = Files.isDirectory(path) ? null : "MultiPathSelection.Invalid.Path.Error";
      // The loop stops at the first rule that matches. With /data chosen, /data is already
      // selected, /data/x is a descendant and / is an ancestor. Path.startsWith compares whole
      // name elements, so /data2 is not inside /data.
      for (int i = 0; key == null && i < paths.size(); i++) {
         Path chosen = paths.get(i);
         if (chosen.equals(path)) {
            key = "MultiPathSelection.Already.Selected.Error";
         }
         else if (path.startsWith(chosen)) {
            key = "MultiPathSelection.Descendant.Error";
         }
         else if (chosen.startsWith(path)) {
            key = "MultiPathSelection.Ancestor.Error";
         }
      }
      if (key != null) {
         return localizer.getText(key, new Object[] {path});
      }
      // The limit is checked after the other rules, so a duplicate reports its own error even when
      // the list is full.
      if (paths.size() >= maxPaths) {
         return localizer.getText("MultiPathSelection.Description.Pattern", new Object[] {maxPaths});
      }
      paths.add(path);
      pathList.add(path.toString());
      notifyListeners(SWT.Modify, new Event());
      return null;
   }

   public void addPathListChangeListener(PathListChangeListener listener) {
      addListener(SWT.Modify, listener);
   }

   public int getPathCount() {
      return paths.size();
   }

   public List<Path> getSourceList() {
      // Returns a copy, or null rather than an empty list when nothing is chosen.
      return paths.isEmpty() ? null : new ArrayList<>(paths);
   }
}
