/*
 * Settings for StrongBoxBanner: image URLs with fallback images, click target and alignment.
 */
package com.fenmerel.tools.banner;

import org.eclipse.swt.graphics.Image;

public record BannerData(String imageUrl, String backgroundImageUrl, Image defaultImage,
      Image defaultBackgroundImage, String launchUrl, int alignment) {
}
