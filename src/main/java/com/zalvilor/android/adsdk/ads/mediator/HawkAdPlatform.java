/*
 * Maps the integer network ids of the mediation config to the adapter classes that serve each ad
 * format. A caller resolves an id with fromId and then calls newAdapter, which builds a fresh
 * adapter by reflection through the shared create helper. Interstitial/banner and native formats
 * have separate enums, and the rewarded-video enum carries ids only. An id missing from an enum
 * gives null rather than an error, so callers must check the results of both fromId and
 * newAdapter.
 */
package com.zalvilor.android.adsdk.ads.mediator;

import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkBaseAdapter;
import com.zalvilor.android.adsdk.ads.mediator.iadapter.HawkNativeAdapter;
import com.zalvilor.android.adsdk.ads.mediator.implAdapter.admob.AdmobAdapter;
import com.zalvilor.android.adsdk.ads.mediator.implAdapter.admob.AdmobNativeAdapter;
import com.zalvilor.android.adsdk.ads.mediator.implAdapter.baidu.DuNativeAdapter;
import com.zalvilor.android.adsdk.ads.mediator.implAdapter.facebook.FacebookNativeAdapter;
import com.zalvilor.android.adsdk.ads.mediator.implAdapter.flurry.FlurryAdapter;
import com.zalvilor.android.adsdk.ads.mediator.implAdapter.flurry.FlurryNativeAdapter;
import com.zalvilor.android.adsdk.ads.mediator.implAdapter.mopub.MoPubAdapter;
import com.zalvilor.android.adsdk.ads.mediator.implAdapter.mopub.MoPubNativeAdapter;
import com.zalvilor.android.adsdk.ads.mediator.implAdapter.ruvk.RuVkAdapter;
import com.zalvilor.android.adsdk.ads.mediator.implAdapter.ruvk.RuVkNativeAdapter;

/**
 * Ad networks by the "id" of a levSdk config entry. One network has the same id in all three
 * lists: ADMOB 1, FACEBOOK 2, MOPUB 3, FLURRY 4, RUVK 5, BAIDU (DU) 6, Vungle 7.
 */
public class HawkAdPlatform {

    /**
     * Interstitial and banner networks, with their adapter and the server-parameter key the
     * adapter reads its unit id from. BAIDU has no interstitial adapter.
     */
    public enum PlatForms {
        ADMOB(1, AdmobAdapter.class, "ad_unit"),
        MOPUB(3, MoPubAdapter.class, "adUnitId"),
        FLURRY(4, FlurryAdapter.class, "placementId"),
        RUVK(5, RuVkAdapter.class, "placementId"),
        /**
         * BAIDU keeps its id so that fromId(6) resolves to it, but its newAdapter returns null and
         * its unitKey is null; callers must handle both.
         */
        BAIDU(6, null, null);

        public final int id;
        /**
         * Private, so instances are made only through newAdapter.
         */
        private final Class<? extends HawkBaseAdapter> adapterClass;
        public final String unitKey;

        PlatForms(int id, Class<? extends HawkBaseAdapter> adapterClass, String unitKey) {
            this.id = id;
            this.adapterClass = adapterClass;
            this.unitKey = unitKey;
        }

        /**
         * Null for an unknown id.
         */
        public static PlatForms fromId(int id) {
            // Linear scan over the five constants. FACEBOOK has no entry here, so fromId(2)
            // returns null in this enum even though NativePlatForms.fromId(2) resolves.
            for (PlatForms platForm : values()) {
                if (platForm.id == id) {
                    return platForm;
                }
            }
            return null;
        }

        /**
         * A new adapter, or null when the network has none.
         */
        public HawkBaseAdapter newAdapter() {
            // Each call builds a new instance; adapters are neither shared nor cached.
            return create(adapterClass);
        }
    }

    /**
     * Native adapters by network id. Unlike PlatForms, every constant has a class, so a resolved
     * constant's newAdapter never returns null, although create can still throw.
     */
    public enum NativePlatForms {
        ADMOB(1, AdmobNativeAdapter.class),
        FACEBOOK(2, FacebookNativeAdapter.class),
        MOPUB(3, MoPubNativeAdapter.class),
        FLURRY(4, FlurryNativeAdapter.class),
        RUVK(5, RuVkNativeAdapter.class),
        BAIDU(6, DuNativeAdapter.class);

        public final int id;
        private final Class<? extends HawkNativeAdapter> adapterClass;

        NativePlatForms(int id, Class<? extends HawkNativeAdapter> adapterClass) {
            this.id = id;
            this.adapterClass = adapterClass;
        }

        /**
         * Same scan as PlatForms.fromId; an id outside 1 to 6, such as 7 (Vungle), gives null.
         */
        public static NativePlatForms fromId(int id) {
            for (NativePlatForms platForm : values()) {
                if (platForm.id == id) {
                    return platForm;
                }
            }
            return null;
        }

        public HawkNativeAdapter newAdapter() {
            return create(adapterClass);
        }
    }

    /**
     * Rewarded-video networks carry only an id; this enum defines no adapter class, no fromId and
     * no newAdapter.
     */
    public enum RewardVedioPlatForms {
        ADMOB(1),
        FACEBOOK(2),
        BAIDU(6),
        Vungle(7);

        public final int id;

        RewardVedioPlatForms(int id) {
            this.id = id;
        }
    }

    /**
     * Shared factory for both adapter enums. A null class maps to null. Otherwise
     * Class.newInstance calls the public no-argument constructor, and the checked reflection
     * failures are rethrown as an unchecked IllegalStateException, so newAdapter needs no throws
     * clause. Exceptions thrown inside the constructor itself propagate unwrapped.
     */
    private static <T> T create(Class<? extends T> adapterClass) {
        if (adapterClass == null) {
            return null;
        }
        try {
            return adapterClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
