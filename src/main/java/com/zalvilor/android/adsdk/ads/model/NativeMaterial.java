/*
 * Mutable content holder of a house native ad, filled through setters and read through getters.
 * Some fields use different names on each side: setText feeds getDescription. clickTarget and the
 * three report lists are set without getters in this class. The icon and image lists are stored as
 * the references passed in, so later changes to the caller's lists show through.
 */
package com.zalvilor.android.adsdk.ads.model;

import java.util.List;

/**
 * Material of a house native ad. The parser writes the body with setText; the ad builder reads it
 * back as the description. The server sends no star rate, so getStarRate() stays 0.
 */
public class NativeMaterial {
    private String title;
    private String text;
    private String callToAction;
    private String clickTarget;
    private double starRate;
    private List<ImageInfo> icons;
    private List<ImageInfo> images;
    private List<String> clickReports;
    private List<String> loadReports;
    private List<String> exposeReports;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public void setClickTarget(String clickTarget) {
        this.clickTarget = clickTarget;
    }

    public double getStarRate() {
        return starRate;
    }

    /**
     * Null until setIcons is called; callers must check for null before indexing.
     */
    public List<ImageInfo> getIcons() {
        return icons;
    }

    public void setIcons(List<ImageInfo> icons) {
        this.icons = icons;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    public void setClickReports(List<String> clickReports) {
        this.clickReports = clickReports;
    }

    public void setLoadReports(List<String> loadReports) {
        this.loadReports = loadReports;
    }

    public void setExposeReports(List<String> exposeReports) {
        this.exposeReports = exposeReports;
    }
}
