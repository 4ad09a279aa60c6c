/* Stand-in for DU Ad SDK (not the real SDK): video ad listener. */
package com.duapps.ad.video;

import com.duapps.ad.b_2;

public interface DuVideoAdListener {
    void onAdStart();

    void onAdError(b_2 error);

    void onAdPlayable();

    void onAdEnd(AdResult result);
}
