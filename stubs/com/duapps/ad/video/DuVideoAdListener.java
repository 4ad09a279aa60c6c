/* Stand-in for DU Ad SDK (not the real SDK): video ad listener. */
package com.duapps.ad.video;

import com.duapps.ad.AdError;

public interface DuVideoAdListener {
    void onAdStart();

    void onAdError(AdError error);

    void onAdPlayable();

    void onAdEnd(AdResult result);
}
