package com.fenmerel.tools;

import com.fenmerel.tools.spi.cache.CacheMapService;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.*;

public class AboutDialog extends Dialog {

   private final String title;
   private final String version;
   private final String copyright;
   private final String imageKey;
   private final String openSourceLinkText;
   /**
    * Not final because it is set after construction; the link's lambda reads it when clicked, not
    * when the area is built.
    */
   private Listener openSourceListener;

   public AboutDialog(Shell parent, String title, String version, String copyright, String imageKey,
         String openSourceLinkText) {
      super(parent);
      // modeless: the notices' window takes input
      setShellStyle(SWT.DIALOG_TRIM);
      this.title = title;
      this.version = version;
      this.copyright = copyright;
      this.imageKey = imageKey;
      this.openSourceLinkText = openSourceLinkText;
   }

   public void setOpenSourceListener(Listener listener) {
      openSourceListener = listener;
   }

   @Override
   protected void configureShell(Shell shell) {
      super.configureShell(shell);
      shell.setText(title);
   }

   @Override
   protected Control createDialogArea(Composite parent) {
      Composite area = (Composite) super.createDialogArea(parent);
      String imageName = Localizer.getInstance().getText(imageKey);
      new Label(area, SWT.NONE).setImage(CacheMapService.getCache(Image.class).getFromCache(imageName));
      new Label(area, SWT.NONE).setText(version);
      new Label(area, SWT.NONE).setText(copyright);
      Link link = new Link(area, SWT.NONE);
      // Wrapping the whole text in one anchor makes all of it the clickable part of the Link.
      link.setText("<a>" + openSourceLinkText + "</a>");
      link.addListener(SWT.Selection, e -> openSourceListener.handleEvent(e));
      return area;
   }

   @Override
   protected void createButtonsForButtonBar(Composite parent) {
      createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
   }
}
