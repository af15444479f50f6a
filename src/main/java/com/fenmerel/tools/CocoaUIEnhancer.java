/*
 * Connects the caller's about, preferences and quit handlers to the application menu that the
 * platform supplies through getSystemMenu. Items are matched by their SWT IDs, and items with
 * other IDs are left untouched.
 */
package com.fenmerel.tools;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.*;

public class CocoaUIEnhancer {

   private final String appName;

   public CocoaUIEnhancer(String appName) {
      this.appName = appName;
   }

   public void hookApplicationMenu(Display display, Listener quitListener, Action aboutAction,
         Action preferencesAction) {
      Display.setAppName(appName);
      for (MenuItem item : display.getSystemMenu().getItems()) {
         switch (item.getID()) {
            case SWT.ID_ABOUT:
               item.addListener(SWT.Selection, e -> aboutAction.run());
               break;
            case SWT.ID_PREFERENCES:
               // Without a preferences action the item is disabled, so the user cannot choose it.
               item.setEnabled(preferencesAction != null);
               item.addListener(SWT.Selection, e -> preferencesAction.run());
               break;
            case SWT.ID_QUIT:
               item.addListener(SWT.Selection, quitListener);
               break;
         }
      }
   }
}
