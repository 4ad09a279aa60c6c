/*
 * Mutable record of one house ad, filled field by field through setters. Only packageName, weight
 * (read as getPriority) and material (read as getContent) can be read back; adId, type and adType
 * have setters but no getters in this class.
 */
package com.zalvilor.android.adsdk.ads.model;

/**
 * One house ad of the default native list. The parser sets the material and weight; the manager
 * reads them back as the content and the priority.
 */
public class AdItem {
    private String adId;
    private String packageName;
    private int type;
    private int adType;
    private int weight;
    private NativeMaterial material;

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    /**
     * Returns the value given to setWeight, or 0 if it was never set.
     */
    public int getPriority() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public NativeMaterial getContent() {
        return material;
    }

    public void setMaterial(NativeMaterial material) {
        this.material = material;
    }
}
