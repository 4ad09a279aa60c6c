/* Stand-in for Etap (BatMobi) SDK (not the real SDK): one ad of a native load; creatives are image URLs by size.
   No project code loads BatMobi ads, so nothing makes one: only the members the project reads. */
package com.etap;

import java.util.List;

public interface Ad {
    String AD_CREATIVE_SIZE_1200x627 = "1200x627";
    String AD_CREATIVE_SIZE_320X200 = "320x200";

    String getName();

    String getDescription();

    String getAdCallToAction();

    String getIcon();

    List<String> getCreatives(String size);
}
