/* Stand-in for Etap (BatMobi) SDK (not the real SDK): one ad of a native load; creatives are image URLs by size.
   No project code loads BatMobi ads, so this only holds what it is given. */
package com.etap;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Ad {
    public static final String AD_CREATIVE_SIZE_1200x627 = "1200x627";
    public static final String AD_CREATIVE_SIZE_320X200 = "320x200";
    private final String name, description, callToAction, icon;
    private final Map<String, List<String>> creatives;

    public Ad(String name, String description, String callToAction, String icon, Map<String, List<String>> creatives) {
        this.name = name;
        this.description = description;
        this.callToAction = callToAction;
        this.icon = icon;
        this.creatives = creatives;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public String getIcon() {
        return icon;
    }

    public List<String> getCreatives(String size) {
        List<String> list = creatives != null ? creatives.get(size) : null;
        return list != null ? list : Collections.<String>emptyList();
    }
}
