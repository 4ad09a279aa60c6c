/* Stand-in for DU Ad SDK (not the real SDK): result of a played video. */
package com.duapps.ad.video;

public class AdResult {
    private final boolean successfulView, callToActionClicked;

    public AdResult(boolean successfulView, boolean callToActionClicked) {
        this.successfulView = successfulView;
        this.callToActionClicked = callToActionClicked;
    }

    public boolean isCallToActionClicked() {
        return callToActionClicked;
    }

    public boolean isSuccessfulView() {
        return successfulView;
    }
}
