/*
 * Mutable image record; only the URL can be read back, while width and height have setters but no
 * getters here.
 */
package com.zalvilor.android.adsdk.ads.model;

/**
 * One image of an ad: its URL and size in pixels.
 */
public class ImageInfo {
    private int width;
    private int height;
    private String url;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
