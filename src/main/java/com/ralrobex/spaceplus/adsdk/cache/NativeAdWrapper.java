/*
 * Adapts one ad object from any of several native-ad SDKs to the AdItem interface. wrap hands the
 * raw object to the constructor, which stores it in the one field matching its runtime class, or
 * only sets the interstitial flag, and leaves the others null. Each getter then checks the fields
 * in a fixed order and reads from whichever one is set. Where a source lacks the data, a getter
 * substitutes an empty string, a marker string or null. Equality and hashing use the ad title, so
 * a collection treats two wrappers with the same title as one ad.
 */
package com.ralrobex.spaceplus.adsdk.cache;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ralrobex.spaceplus.adsdk.AdHelper;
import com.duapps.ad.DuNativeAd;
import com.etap.Ad;
import com.etap.EtapNative;
import com.facebook.ads.AdChoicesView;
import com.flurry.android.ads.FlurryAdNative;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.zalvilor.android.adsdk.ads.HkInterstitialAd;
import com.zalvilor.android.adsdk.ads.model.ImageInfo;
import com.zalvilor.android.adsdk.ads.nativ.HawkNativeAd;
import com.mopub.nativeads.NativeAd;
import com.my.target.nativeads.banners.NativePromoBanner;
import com.my.target.nativeads.models.ImageData;

import java.util.List;

/**
 * 统一封装各家第三方原生广告
 */
class NativeAdWrapper implements AdItem {
    /**
     * Log tag shared with AdHelper, used by equals.
     */
    private static final String tag = AdHelper.TAG;

    /**
     * Set when the wrapped object is an HkInterstitialAd; that object is not kept, so only
     * getDataType reflects it.
     */
    private boolean interstitial;

    /**
     * FB第三方广告
     */
    private com.facebook.ads.NativeAd facebookAd;
    /**
     * AdMob广告之一，具体参见 Content Ad
     */
    private NativeContentAd adMobContentAd;
    /**
     * AdMob广告之一，具体参见 Install Ad
     */
    private NativeAppInstallAd adMobInstallAd;
    /**
     * 百度广告
     */
    private DuNativeAd baiduAd;
    /**
     * Hawk广告
     */
    private HawkNativeAd hawkAd;
    /**
     * mopub ad
     */
    private NativeAd mopubAd;

    /**
     * MyTarget ad
     */
    private NativePromoBanner myTargetBanner;

    /**
     * Flurry ad
     */
    private FlurryAdNative flurryAd;

    /**
     * BatMob ad
     */
    private EtapNative batmobiAd;

    /**
     * Exactly one branch runs, so at most one field is set; null or an object of any other class
     * leaves everything unset, and the wrapper then reports DATA_DEFAULT. Tests run top to bottom,
     * so an object matching several classes takes the first.
     */
    private NativeAdWrapper(Object ad) {
        if (ad instanceof com.facebook.ads.NativeAd) {
            this.facebookAd = (com.facebook.ads.NativeAd) ad;
        } else if (ad instanceof NativeAppInstallAd) {
            this.adMobInstallAd = (NativeAppInstallAd) ad;
        } else if (ad instanceof NativeContentAd) {
            this.adMobContentAd = (NativeContentAd) ad;
        } else if (ad instanceof HawkNativeAd) {
            this.hawkAd = (HawkNativeAd) ad;
        } else if (ad instanceof NativeAd) {
            // NativeAd in this file is the MoPub type imported above; the Facebook NativeAd is
            // always written with its full package name.
            this.mopubAd = (NativeAd) ad;
        } else if (ad instanceof DuNativeAd) {
            this.baiduAd = (DuNativeAd) ad;
        } else if (ad instanceof NativePromoBanner) {
            this.myTargetBanner = (NativePromoBanner) ad;
        } else if (ad instanceof FlurryAdNative) {
            this.flurryAd = (FlurryAdNative) ad;
        } else if (ad instanceof HkInterstitialAd) {
            this.interstitial = true;
        } else if (ad instanceof EtapNative) {
            this.batmobiAd = (EtapNative) ad;

        }
    }

    /**
     * Each call creates a new wrapper; wrappers of the same ad compare by title, not identity.
     */
    public static AdItem wrap(Object ad) {
        return new NativeAdWrapper(ad);
    }

    @Override
    public View createAdView(Context context) {
        View view = null;
        if (this.facebookAd != null) {
            view = new AdChoicesView(context, facebookAd, true);
        } else if (this.mopubAd != null) {
            view = mopubAd.createAdView(context, null);
            this.mopubAd.prepare(view);
            this.mopubAd.renderAdView(view);
        }

        return view;
    }

    @Override
    public Object getAdObject() {
        // Returns the one stored SDK object; for an interstitial or an unrecognised ad all fields
        // are null, so the chain ends at batmobiAd and yields null.
        return facebookAd != null ? facebookAd : (adMobContentAd != null ? adMobContentAd : (adMobInstallAd != null ? adMobInstallAd : (baiduAd != null ? baiduAd : (hawkAd != null ? hawkAd : (myTargetBanner != null ? myTargetBanner : (mopubAd != null ? mopubAd : (flurryAd != null ? flurryAd : batmobiAd)))))));
    }

    @Override
    public CharSequence getTitle() {
        // Starts from an empty string, so flurryAd, an interstitial, an unknown ad or a null first
        // batmobi ad give "" rather than null.
        CharSequence title = "";
        if (facebookAd != null) {
            title = facebookAd.getAdTitle();
        } else if (adMobContentAd != null) {
            title = adMobContentAd.getHeadline();
        } else if (adMobInstallAd != null) {
            title = adMobInstallAd.getHeadline();
        } else if (hawkAd != null) {
            title = hawkAd.getAdTitle();
        } else if (baiduAd != null) {
            title = baiduAd.getTitle();
        } else if (myTargetBanner != null) {
            title = myTargetBanner.getTitle();
        } else if (mopubAd != null) {
            title = "";
        } else if (batmobiAd != null) {
            // Only the first ad in batmobiAd's list is read; every batmobiAd branch below uses the
            // same first-entry rule.
            Ad adBatMobi = batmobiAd.getAds().get(0);
            if (adBatMobi != null) {
                return adBatMobi.getName();
            }
        }
        return title;
    }

    @Override
    public CharSequence getDescription() {
        // Unlike getTitle the default is null, so flurryAd, an interstitial or an unknown ad give
        // null, while mopubAd gives an empty string.
        CharSequence description = null;
        if (facebookAd != null) {
            description = facebookAd.getAdBody();
        } else if (adMobContentAd != null) {
            description = adMobContentAd.getBody();
        } else if (adMobInstallAd != null) {
            description = adMobInstallAd.getBody();
        } else if (hawkAd != null) {
            description = hawkAd.getAdDescription();
        } else if (baiduAd != null) {
            description = baiduAd.getShortDesc();
        } else if (myTargetBanner != null) {
            description = myTargetBanner.getDescription();
        } else if (mopubAd != null) {
            description = "";
        } else if (batmobiAd != null) {
            Ad adBatMobi = batmobiAd.getAds().get(0);
            if (adBatMobi != null) {
                return adBatMobi.getDescription();
            }
        }
        return description;
    }

    @Override
    public String getImageUrl() {
        // These are separate if blocks rather than else-if, and only one field is set. When an
        // AdMob or hawkAd image list is null or empty, control falls through the later checks to
        // the final null.
        if (this.facebookAd != null) {
            return this.facebookAd.getAdCoverImage().getUrl();
        }

        if (this.adMobContentAd != null) {
            List<com.google.android.gms.ads.formats.NativeAd.Image> images = adMobContentAd.getImages();
            if (images != null && images.size() > 0) {
                return images.get(0).getUri().toString();
            }
        }

        if (this.adMobInstallAd != null) {
            List<com.google.android.gms.ads.formats.NativeAd.Image> images = adMobInstallAd.getImages();
            if (images != null && images.size() > 0) {
                return images.get(0).getUri().toString();
            }
        }

        if (this.hawkAd != null) {
            List<ImageInfo> images = this.hawkAd.getAdImages();
            if (images != null && images.size() > 0) {
                return images.get(0).getUrl();
            }
        }

        if (this.baiduAd != null) {
            return this.baiduAd.getImageUrl();
        }

        if (this.myTargetBanner != null && this.myTargetBanner.getImage() != null) {
            return myTargetBanner.getImage().getUrl();
        }

        // mopubAd and flurryAd return the literal strings "mopub" and "flurry" instead of a URL,
        // so a non-null result is not always an image address.
        if (mopubAd != null) {
            return "mopub";
        }

        if (flurryAd != null) {
            return "flurry";
        }
        if (batmobiAd != null) {
            Ad ad = batmobiAd.getAds().get(0);
            if (ad != null) {
                // Prefers the 1200x627 creatives and tries 320x200 only when that list is null or
                // empty. For example, with no large creatives and two small ones, the first small
                // creative's URL is returned.
                List<String> creatives = ad.getCreatives(Ad.AD_CREATIVE_SIZE_1200x627);
                if (creatives == null || creatives.size() == 0) {
                    creatives = ad.getCreatives(Ad.AD_CREATIVE_SIZE_320X200);
                }
                if (creatives != null && creatives.size() > 0) {
                    return creatives.get(0);
                }
            }
        }
        return null;
    }

    @Override
    public String getIconUrl() {
        // For icons the content ad contributes its logo and the install ad its icon; hawkAd takes
        // the first entry of its icon list.
        if (facebookAd != null) {
            com.facebook.ads.NativeAd.Image icon = facebookAd.getAdIcon();
            if (icon != null) {
                return icon.getUrl();
            }
        }

        if (adMobContentAd != null) {
            com.google.android.gms.ads.formats.NativeAd.Image icon = adMobContentAd.getLogo();
            if (icon != null) {
                return icon.getUri().toString();
            }
        }

        if (adMobInstallAd != null && adMobInstallAd.getIcon() != null) {
            com.google.android.gms.ads.formats.NativeAd.Image icon = adMobInstallAd.getIcon();
            if (icon != null) {
                return icon.getUri().toString();
            }
        }

        if (hawkAd != null) {
            List<ImageInfo> images = hawkAd.getAdIcons();
            if (images != null && images.size() > 0) {
                return images.get(0).getUrl();
            }
        }
        if (baiduAd != null) {
            return baiduAd.getIconUrl();
        }

        if (myTargetBanner != null && myTargetBanner.getIcon() != null) {
            return myTargetBanner.getIcon().getUrl();
        }

        // mopubAd yields an empty string, while flurryAd, an interstitial or an unknown ad reach
        // the final null.
        if (mopubAd != null) {
            return "";
        }
        if (batmobiAd != null) {
            Ad ad = batmobiAd.getAds().get(0);
            if (ad != null) {
                return ad.getIcon();
            }
        }

        return null;
    }

    @Override
    public boolean isValid() {
        // Only a Facebook ad is checked for being loaded; every other wrapper, including one
        // holding nothing, counts as valid.
        return facebookAd != null ? facebookAd.isAdLoaded() : true;
    }

    @Override
    public int hashCode() {
        // Uses the title's hash, which matches equals. Every source without a title branch gets ""
        // from getTitle and so the same hash.
        return this.getTitle().hashCode();

    }

    @Override
    public boolean equals(Object o) {
        boolean equal;
        if (o instanceof NativeAdWrapper) {
            Log.d(tag, "池内现有广告标题：" + this.getTitle());
            // Returns false whenever this wrapper's title is empty, so untitled ads are never
            // matched as duplicates. Otherwise titles from any two sources are compared, so a
            // Facebook ad and an AdMob ad with the same headline count as equal.
            if (TextUtils.isEmpty(this.getTitle())) {
                equal = false;
            } else {
                equal = this.getTitle().equals(((NativeAdWrapper) o).getTitle());
            }
        } else {
            // Objects that are not wrappers fall back to identity comparison.
            equal = super.equals(o);
        }

        return equal;
    }

    @Override
    public CharSequence getCallToAction() {
        // Default is null; mopubAd gives an empty string, and the batmobi branch returns the first
        // ad's call-to-action directly.
        CharSequence callToAction = null;
        if (facebookAd != null) {
            callToAction = facebookAd.getAdCallToAction();
        } else if (adMobContentAd != null) {
            callToAction = adMobContentAd.getCallToAction();
        } else if (adMobInstallAd != null) {
            callToAction = adMobInstallAd.getCallToAction();
        } else if (hawkAd != null) {
            callToAction = hawkAd.getAdCallToAction();
        } else if (baiduAd != null) {
            callToAction = baiduAd.getCallToAction();
        } else if (myTargetBanner != null) {
            callToAction = myTargetBanner.getCtaText();
        } else if (mopubAd != null) {
            callToAction = "";
        } else if (batmobiAd != null) {
            Ad adBatMobi = batmobiAd.getAds().get(0);
            if (adBatMobi != null) {
                return adBatMobi.getAdCallToAction();
            }
        }
        return callToAction;
    }

    @Override
    public com.facebook.ads.NativeAd.Image getAdChoicesInfo() {
        // Reads facebookAd.getAdIcon(), the same image getIconUrl takes its URL from; null for
        // every other source.
        return this.facebookAd != null ? this.facebookAd.getAdIcon() : null;
    }

    @Override
    public AdDataType getDataType() {
        // Only one field is set by the constructor, so at most one test matches. myTargetBanner
        // maps to DATA_RUVK, the interstitial flag is tested just before batmobiAd, and a wrapper
        // holding nothing gets DATA_DEFAULT.
        return this.facebookAd != null ? AdDataType.DATA_FACEBOOK : (this.adMobContentAd != null ? AdDataType.DATA_CONTENT
                : (this.adMobInstallAd != null ? AdDataType.DATA_INSTALL : (this.hawkAd != null ? AdDataType.DATA_HAWK :
                (this.baiduAd != null ? AdDataType.DATA_BAIDU : ((this.myTargetBanner != null) ? AdDataType.DATA_RUVK :
                        (this.mopubAd != null ? AdDataType.DATA_MOPUB :
                                ((this.flurryAd != null ? AdDataType.DATA_FLURRY :
                                ((this.interstitial) ? AdDataType.DATA_INTERSTITAL :

                                        ((this.batmobiAd != null) ? AdDataType.DATA_BATMOBI : AdDataType.DATA_DEFAULT))))))))));
    }

    @Override
    public Drawable getMainImageDrawable() {
        // Only the AdMob fields supply drawables, from the first entry of their image list; any
        // other source, or an empty list, yields null.
        if (adMobContentAd != null) {
            List<com.google.android.gms.ads.formats.NativeAd.Image> images = adMobContentAd.getImages();
            if (images != null && images.size() > 0) {
                return images.get(0).getDrawable();
            }
        }

        if (adMobInstallAd != null) {
            List<com.google.android.gms.ads.formats.NativeAd.Image> images = adMobInstallAd.getImages();
            if (images != null && images.size() > 0) {
                return images.get(0).getDrawable();
            }
        }
        return null;
    }

    @Override
    public Drawable getIconDrawable() {
        // The content ad uses its logo and the install ad its icon, mirroring getIconUrl; other
        // sources return null.
        if (adMobContentAd != null) {
            com.google.android.gms.ads.formats.NativeAd.Image icon = adMobContentAd.getLogo();
            if (icon != null) {
                return icon.getDrawable();
            }
        }

        if (adMobInstallAd != null && adMobInstallAd.getIcon() != null) {
            com.google.android.gms.ads.formats.NativeAd.Image icon = adMobInstallAd.getIcon();
            if (icon != null) {
                return icon.getDrawable();
            }
        }
        return null;
    }

    @Override
    public ImageData getCoverImageData() {
        // MyTarget image data is exposed only for myTargetBanner; all other wrappers return null
        // here.
        ImageData imageData = null;
        if (myTargetBanner != null) {
            imageData = myTargetBanner.getImage();
        }
        return imageData;
    }

    @Override
    public ImageData getIconImageData() {
        // Same rule for the icon: non-null only when myTargetBanner is set.
        ImageData imageData = null;
        if (myTargetBanner != null) {
            imageData = myTargetBanner.getIcon();
        }
        return imageData;
    }
}
