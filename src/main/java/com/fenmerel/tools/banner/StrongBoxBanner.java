/*
 * Draws a clickable banner. init fetches a foreground and a background image from URLs and falls
 * back to the supplied defaults, and the paint listener draws them. A mouse release opens the
 * launch URL through the platform's program launcher. Only images this class created are kept in
 * loaded and disposed with the widget; the default images belong to the caller.
 */
package com.fenmerel.tools.banner;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.*;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StrongBoxBanner extends Canvas {

   private static final Logger logger = LoggerFactory.getLogger(StrongBoxBanner.class.getName());

   private final List<Image> loaded = new ArrayList<>();
   private BannerData data;
   private Image image;
   private Image background;

   public StrongBoxBanner(Composite parent) {
      super(parent, SWT.DOUBLE_BUFFERED);
      setCursor(getDisplay().getSystemCursor(SWT.CURSOR_HAND));
      addPaintListener(e -> paint(e.gc));
      addListener(SWT.MouseUp, e -> Program.launch(data.launchUrl()));
      addDisposeListener(e -> loaded.forEach(Image::dispose));
   }

   public void init(BannerData data) {
      this.data = data;
      image = load(data.imageUrl(), data.defaultImage());
      background = load(data.backgroundImageUrl(), data.defaultBackgroundImage());
   }

   private Image load(String url, Image defaultImage) {
      // Any failure, such as a malformed URL, an unreachable host or unreadable image data, lands
      // in the catch and yields the default, which may itself be null.
      try (InputStream in = new URL(url).openStream()) {
         Image img = new Image(getDisplay(), in);
         loaded.add(img);
         return img;
      }
      catch (Exception e) {
         logger.warn("Failed to load {} - {}", url, e.getMessage());
         return defaultImage;
      }
   }

   @Override
   public Point computeSize(int wHint, int hHint, boolean changed) {
      Rectangle b = image == null ? new Rectangle(0, 0, 0, 0) : image.getBounds();
      // The size is the foreground image's size, or 0 by 0 without one, grown to any larger hint.
      // A 400x60 image with wHint 600 gives 600x60, and SWT.DEFAULT (-1) leaves the image size.
      return new Point(Math.max(wHint, b.width), Math.max(hHint, b.height));
   }

   private void paint(GC gc) {
      Rectangle area = getClientArea();
      if (background != null) {
         Rectangle b = background.getBounds();
         // Stretches the whole background over the client area, whatever the two sizes are.
         gc.drawImage(background, 0, 0, b.width, b.height, 0, 0, area.width, area.height);
      }
      if (image != null) {
         // With SWT.RIGHT the image's right edge meets the canvas edge; any other alignment puts
         // it at the left.
         int x = data.alignment() == SWT.RIGHT ? area.width - image.getBounds().width : 0;
         gc.drawImage(image, x, 0);
      }
   }
}
