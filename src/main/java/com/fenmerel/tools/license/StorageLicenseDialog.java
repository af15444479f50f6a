/*
 * Asks for name, company, email and licence in a two-column JFace dialog. It closes with OK only
 * when LicenseManager.register accepts the details; a refusal shows an error and leaves the dialog
 * open for another try. Label keys are built from FIELD_KEYS, and fields holds the matching text
 * boxes in the same order.
 */
package com.fenmerel.tools.license;

import com.fenmerel.tools.Localizer;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.*;

public class StorageLicenseDialog extends Dialog {

   private static final Localizer localizer = Localizer.getInstance();
   /**
    * The order must match the arguments of register in okPressed: 0 name, 1 company, 2 email, 3
    * licence.
    */
   private static final String[] FIELD_KEYS = {"Name", "Company", "Email", "License"};

   private final LicenseManager.FeatureCode feature;
   private final Text[] fields = new Text[FIELD_KEYS.length];

   public StorageLicenseDialog(Shell parent, LicenseManager.FeatureCode feature) {
      super(parent);
      this.feature = feature;
   }

   @Override
   protected void configureShell(Shell shell) {
      super.configureShell(shell);
      shell.setText(localizer.getText("StorageLicenseDialog.Title"));
   }

   @Override
   protected Control createDialogArea(Composite parent) {
      Composite area = (Composite) super.createDialogArea(parent);
      ((GridLayout) area.getLayout()).numColumns = 2;
      Label message = new Label(area, SWT.WRAP);
      message.setText(localizer.getText("StorageLicenseDialog.Message"));
      // Spans both columns so the message sits above the label and field pairs.
      message.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
      for (int i = 0; i < fields.length; i++) {
         new Label(area, SWT.NONE).setText(localizer.getText("StorageLicenseDialog." + FIELD_KEYS[i]));
         fields[i] = new Text(area, SWT.BORDER);
         GridData data = new GridData(GridData.FILL_HORIZONTAL);
         data.widthHint = 300;
         fields[i].setLayoutData(data);
      }
      return area;
   }

   @Override
   protected void okPressed() {
      // register makes its network call here on the UI thread, so the dialog waits for the answer.
      if (LicenseManager.register(feature, fields[0].getText(), fields[1].getText(), fields[2].getText(),
            fields[3].getText())) {
         // Only this path closes with OK, which ExaminerResultsShell tests for.
         super.okPressed();
      }
      else {
         MessageDialog.openError(getShell(), localizer.getText("StorageLicenseDialog.Title"),
               localizer.getText("StorageLicenseDialog.Refused"));
      }
   }
}
