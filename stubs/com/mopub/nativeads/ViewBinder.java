/* Stand-in for MoPub SDK (not the real SDK): which views of an ad layout get the ad's fields. */
package com.mopub.nativeads;

/**
 * There is no main image id and no extras, which MoPub's binder also has.
 */
public class ViewBinder {
    final int layoutId, titleId, textId, callToActionId, iconImageId;

    private ViewBinder(Builder b) {
        layoutId = b.layoutId;
        titleId = b.titleId;
        textId = b.textId;
        callToActionId = b.callToActionId;
        iconImageId = b.iconImageId;
    }

    public static final class Builder {
        private final int layoutId;
        private int titleId, textId, callToActionId, iconImageId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder titleId(int id) {
            titleId = id;
            return this;
        }

        public Builder textId(int id) {
            textId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            iconImageId = id;
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
