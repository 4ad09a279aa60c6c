/* Stand-in for myTarget SDK (not the real SDK): the content of a loaded native ad. */
package com.my.target.nativeads.banners;

import com.my.target.nativeads.models.ImageData;

/**
 * Holds only text and two images; the myTarget banner also carries further fields such as a
 * rating.
 */
public class NativePromoBanner {
    private final String title, description, ctaText;
    private final ImageData image, icon;

    public NativePromoBanner(String title, String description, String ctaText, String imageUrl, String iconUrl) {
        this.title = title;
        this.description = description;
        this.ctaText = ctaText;
        this.image = imageUrl != null ? new ImageData(imageUrl) : null;
        this.icon = iconUrl != null ? new ImageData(iconUrl) : null;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCtaText() {
        return ctaText;
    }

    public ImageData getImage() {
        return image;
    }

    public ImageData getIcon() {
        return icon;
    }
}
