/* Stand-in for DU Ad SDK (not the real SDK): native ad listener (DuAdListener). */
package com.duapps.ad;

public interface e {
    void onAdLoaded(h ad);

    void onError(h ad, b_2 error);

    void onClick(h ad);
}
