/* Stand-in for myTarget SDK (not the real SDK): an image of a native ad. */
package com.my.target.nativeads.models;

/**
 * Has no width or height, which myTarget's ImageData also carries.
 */
public class ImageData {
    private final String url;

    public ImageData(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
