/*
 * Shows HTML in one reusable window with back and forward buttons. getInstance hands out a single
 * shared object. display builds the shell on first use, or again after it was closed, then
 * replaces the title and page. The toolbar choice is kept in a field, so a choice made before the
 * shell exists is applied when build runs.
 */
package com.fenmerel.tools;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.*;

public class BrowserShell {

   private static BrowserShell theInstance;

   private Shell shell;
   private Browser browser;
   private ToolBar toolBar;
   private boolean toolbarVisible = true;

   public static synchronized BrowserShell getInstance() {
      if (theInstance == null) {
         theInstance = new BrowserShell();
      }
      return theInstance;
   }

   public void displayToolbar(boolean visible) {
      toolbarVisible = visible;
      if (shell != null && !shell.isDisposed()) {
         toolBar.setVisible(visible);
         ((GridData) toolBar.getLayoutData()).exclude = !visible;
         shell.layout();
      }
   }

   public void display(StringBuffer html, String title) {
      if (shell == null || shell.isDisposed()) {
         build();
      }
      shell.setText(title);
      browser.setText(html.toString());
      shell.open();
   }

   private void build() {
      shell = new Shell(Display.getDefault());
      shell.setLayout(new GridLayout(1, false));
      toolBar = new ToolBar(shell, SWT.FLAT);
      toolBar.setLayoutData(new GridData());
      ToolItem back = new ToolItem(toolBar, SWT.PUSH);
      back.setText("<");
      back.addListener(SWT.Selection, e -> browser.back());
      ToolItem forward = new ToolItem(toolBar, SWT.PUSH);
      forward.setText(">");
      forward.addListener(SWT.Selection, e -> browser.forward());
      browser = new Browser(shell, SWT.NONE);
      browser.setLayoutData(new GridData(GridData.FILL_BOTH));
      shell.setSize(700, 600);
      // Reapplies the stored choice to the new toolbar, since display rebuilds the shell after a
      // close.
      displayToolbar(toolbarVisible);
   }
}
