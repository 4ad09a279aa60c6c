/*
 * Builds and drives the main browser screen. It inflates the custom_screen layout into the
 * activity content, moves each tab's WebView and container in and out of the main content area,
 * and lays fullscreen video over the decor view. Tab, page and lifecycle events come in from the
 * UiController and tab manager and are passed on to the toolbar, the navigation state and two
 * slide-up ad bars at the bottom. Ad views come from AdHelper by numeric page id. The shared
 * callback adverCallback and the fields pageFinished, viewMode, privacyAdDismissed and
 * privacyAdShowCount decide when a bar is filled and shown. The constructor binds every view
 * field, so it must finish before any other member is used; the class is abstract and leaves
 * several callback hooks empty.
 */
package com.zalvilor.android.browser;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrobex.spaceplus.adsdk.AdHelper;
import com.zalvilor.android.browser.advertisement.dynamic.DynamicGiftView;
import com.zalvilor.android.browser.bean.event.BrowserEventHandle;
import com.zalvilor.android.browser.bean.event.BrowserPageEvent;
import com.zalvilor.android.browser.download.DownloadNotifier;
import com.zalvilor.android.browser.homepages.HomepageManager;
import com.zalvilor.android.browser.homepages.HomepageView;
import com.zalvilor.android.browser.record.UrlRecorder;
import com.zalvilor.android.browser.search.SearchEngineManager;
import com.zalvilor.android.browser.util.AdSwitchUtil;
import com.zalvilor.android.browser.util.DisplayUtil;
import com.zalvilor.android.browser.util.PrefUtils;
import com.zalvilor.android.browser.util.StartupTracker;
import com.zalvilor.android.browser.util.ToastUtil;
import com.zalvilor.android.browser.util.WindowUtil;
import com.zalvilor.android.browser.video.FullscreenVideoController;
import com.zalvilor.android.browser.video.JsInterfaceInject;
import com.zalvilor.android.browser.video.VideoController;
import com.zalvilor.android.browser.view.CircleImageView;
import com.zalvilor.android.browser.view.ScrollFrameLayout;
import com.zalvilor.android.browser.widget.BrowserWebView;
import com.zalvilor.android.browser.widget.ObservableScrollView;
import com.zalvilor.android.browser.widget.SlideBottomLayout;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Acts as the view callback the UiController talks to, and also as the homepage-click,
 * search-engine, scroll and slide listener. The search, scroll and slide listeners are registered
 * in the constructor; the homepage click listener is set only when fillPrivacyAdViews creates its
 * fallback HomepageView.
 */
public abstract class BrowserUiBase implements AdCallback, BrowserViewCallback, HomepageView.ClickListener,
    SearchEngineManager.Listener, ScrollFrameLayout.ScrollListener, SlideBottomLayout.SlideListener {

  /**
   * Immersive sticky plus fullscreen hides the status bar and lets it return only briefly after a
   * swipe. setFullscreenFlags applies these flags to whichever view is on top.
   */
  private static final int SYSTEM_UI_FULLSCREEN_FLAGS =
      View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;
  public static final String EXTRA_URL = "url";
  public static final String EXTRA_INCOGNITO = "incognito";
  public static final String SEARCH_HOME_URL = "http://m.search.example/";
  public static final String HOME_MARKER = "VENDOR-HOME";
  private LinearLayout errorConsole = null;
  /**
   * Maps each WebView to the JavaScript bridge registered for it. enterFullscreenVideo looks up
   * the current WebView here to decide whether the video controller gets JS control. The map is
   * created in the constructor.
   */
  private Map<BrowserWebView, JsInterfaceInject> jsInterfaces =
          null;
  private View customView;
  private WebChromeClient.CustomViewCallback customViewCallback;
  protected FrameLayout fullscreenContainer;
  private int savedOrientation;
  /**
   * Set at the start of showCustomView, even when the new view is refused, and cleared by
   * hideCustomView. isFullscreen reports it, independent of whether customView is set.
   */
  private boolean fullscreenMode = false;
  private Toast stoppingToast;
  /**
   * Counts global layout passes of the content view; only the second pass reports to
   * StartupTracker.
   */
  private int layoutPassCount = 0;
  private int counter = 0;
  /**
   * Set when the user taps the privacy bar's delete icon. It stops automatic showing until
   * refreshPrivacyAd sees enough later page loads.
   */
  private boolean privacyAdDismissed = false;
  /**
   * Counts finished page loads while the privacy bar was hidden; refreshPrivacyAd resets it to 0
   * whenever it lets the bar show.
   */
  private int privacyAdShowCount = 0;
  /**
   * Share of the screen height given to the privacy ad scroll area when its container holds more
   * than one view.
   */
  private double bottomAdHeightRatio = 0.55;

  /**
   * Reused for each full-size child this class adds to mainContent or to the fullscreen video
   * container.
   */
  protected static final FrameLayout.LayoutParams FULLSCREEN_LAYOUT_PARAMS =
      new FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT);
  private Bitmap defaultVideoPoster;
  private View videoLoadingView;
  private boolean stopped;
  private boolean switchingTab;
  protected VideoController videoHelper;
  protected BrowserTab currentTab;
  private DynamicGiftView dynamicGiftView;
  private DynamicGiftView.Callback dynamicGiftCallback;
  protected boolean privateMode;
  private boolean privacyAdFilled = false;
  protected BrowserController.WebviewScrollerListener scrollerListener;
  protected boolean firstLaunch = false;
  private boolean pageFinished = false;
  /**
   * Both ad bars show only in VIEW_WEBVIEW. The starting value keeps them hidden until the mode is
   * switched to VIEW_WEBVIEW.
   */
  protected BrowserViewCallback.ViewMode viewMode = BrowserViewCallback.ViewMode.VIEW_HIDE_NATIVE_PAGER;
  /**
   * Used with matches(), so the whole string must fit. That means an optional scheme or "www",
   * then characters that are neither whitespace nor CJK ideographs, a dot with one of six
   * suffixes, and more such characters. Text containing a space fails. A dotted word whose suffix
   * is merely followed by letters, such as one ending in ".company", still matches because of the
   * trailing run.
   */
  public final Pattern urlPattern = Pattern.compile("(http://|ftp://|https://|www){0,1}[^\u4E00-\u9FA5\\s]*?\\.(com|net|cn|me|tw|fr)[^\u4E00-\u9FA5\\s]*");

  /**************************** facebook ad ***************************/
  private ObservableScrollView facebookScrollView;
  private LinearLayout facebookAdContainer;
  private ImageView facebookHandleUp;
  private SlideBottomLayout facebookBar;
  private ImageView facebookDelete;
  private RelativeLayout facebookHandle;
  /**************************** facebook ad ***************************/

  /**************************** private ad ***************************/
  private ObservableScrollView privacyAdScroll;
  private LinearLayout privacyAdContainer;
  private ImageView privacyAdHandleUp;
  /**************************** private ad ***************************/



  private HomepageView homepageView;


  /**
   * Registered with AdHelper in the constructor and removed in onDestroy. It handles clicks and
   * successful loads for every page id.
   */
  private AdHelper.AdverCallback adverCallback = new AdHelper.AdverCallback() {
    @Override
    public void onAdverClick(int pageId) {
      // In text-ad mode a click records adClicked and the page id, and starts a fresh load for
      // that id. When the user comes back, onResume swaps the reloaded ad into the same slot. In
      // the other mode the page-26 ad is requested again.
      if(AdSwitchUtil.isTextAdMode()) {
        adClicked = true;
        Log.e("facebookad===>", "click three ad");
        clickedAdPosition = pageId;
        loadAdForPage(pageId);
      } else {
        Log.e("facebookad===>", "request facebook ad");
        requestFacebookAd();
      }
      BrowserPageEvent.reportActionEvent("e026", "4");
    }

    @Override
    public void onSuccess(int pageId) {
      if(AdSwitchUtil.isTextAdMode()) {
          Log.e("facebookad===>", "广告请求成功");
          // The privacy bar is shown only when it was not dismissed, the current page finished
          // loading and the WebView is in front. Skipping an already visible bar avoids rebuilding
          // its content while the user is looking at it.
          if (!privacyAdDismissed && pageFinished && viewMode == ViewMode.VIEW_WEBVIEW) {

              if (privacyAdSlide.getVisibility() != View.VISIBLE) {
                  Log.e("facebookad===>", "show facebook bar");
                  refreshPrivacyAd();
              }
          }
      } else {
          Log.e("facebookad===>", "show facebook bar");
        // The page-26 bar becomes visible at once. Its content is built here only if it was
        // already loaded since the last page load; onPageLoadFinished clears that flag before
        // requesting, so the content is normally built on the first touch of the bar's handle.
        if(facebookBar != null) {
          facebookBar.setVisibility(View.VISIBLE);
        }
        if(facebookAdLoaded && viewMode == ViewMode.VIEW_WEBVIEW) {
            Log.e("facebookad===>", "load facebook view");
            showFacebookAdView();
        }
      }
    }

    @Override
    public void onFailed(int pageId, String errorMsg) {

    }
  };

  /**
   * Root of the fullscreen video overlay. It swallows touches that reach it, blocks BACK and MENU
   * while the key guard is on, and sends touch events only to its topmost child.
   */
  static class FullscreenVideoLayout extends FrameLayout implements VideoController.KeyGuardHost {

    private boolean keyGuardEnabled = false;

    public FullscreenVideoLayout(Context context) {
      super(context);
      setBackgroundColor(context.getResources().getColor(R.color.black));
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
      // Returning true keeps touches from falling through to the browser views under the overlay.
      return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
      // Consuming BACK and MENU here keeps them from reaching the activity, so the user cannot
      // leave the video while the guard is enabled by the controller.
      if (keyGuardEnabled && (event.getKeyCode() == KeyEvent.KEYCODE_BACK
              || event.getKeyCode() == KeyEvent.KEYCODE_MENU)) {
        return true;
      }
      return super.dispatchKeyEvent(event);
    }

    @Override
    public void setKeyGuardEnabled(boolean enabled) {
      this.keyGuardEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
      // Touches go straight to the last-added child. In enterFullscreenVideo that child is the
      // controller view, added after the video view, so the video view gets no touch events
      // directly. With no children the normal dispatch runs.
      return getChildCount() == 0 ? super.dispatchTouchEvent(ev)
              : getChildAt(getChildCount() - 1).dispatchTouchEvent(ev);
    }
  }

  /**
   * Taken from the UiController in the constructor; the save, restore, flush and persist helpers
   * below all go through it.
   */
  protected final NavigationState navigationState;
  Activity activity;
  UiController uiController;
  TabManager tabManager;
  private InputMethodManager inputMethodManager;
  private Drawable secureIcon;
  private Drawable partialSecureIcon;
  private ScrollFrameLayout scrollLayout;
  private SlideBottomLayout privacyAdSlide;
  private ImageView privacyAdDelete;
  private RelativeLayout privacyAdHandle;

  protected FrameLayout mainContent;
  protected FrameLayout fullscreenContent;
  protected Drawable defaultIcon;
  protected ToolBar toolBar;
  private FrameLayout mainControllerContent;
  private TextView bottomButton;
  private WebViewBinder webViewBinder;

  private ClipboardManager clipboardManager;

  /**********************************************************************************************
   * init
   */

  public BrowserUiBase(Activity activity, UiController uiController) {
    this.navigationState = uiController.getNavigationState();
    this.activity = activity;
    this.uiController = uiController;
    // Registers this instance as the controller's UI before any view field below is bound.
    this.uiController.setUi(this);
    this.tabManager = uiController.getTabManager();

    Resources res = this.activity.getResources();
    inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
    secureIcon = res.getDrawable(R.drawable.ic_secure_holo_dark);
    partialSecureIcon = res.getDrawable(R.drawable.ic_secure_partial_holo_dark);
    FrameLayout decor = this.activity.getWindow().getDecorView().findViewById(android.R.id.content);
    // Inflates the whole screen into android.R.id.content. Every findViewById that follows depends
    // on ids from this layout, so the lookups must come after the inflate.
    LayoutInflater.from(this.activity).inflate(R.layout.custom_screen, decor);
    scrollLayout = decor.findViewById(R.id.custom_screen);
    privacyAdSlide = decor.findViewById(R.id.privacy_browser_ad_slideLayout);
    privacyAdSlide.setSlideListener(this);
    privacyAdDelete = decor.findViewById(R.id.privacy_browser_ad_delete);
    privacyAdHandle = decor.findViewById(R.id.privacy_browser_ad_handle);
    privacyAdScroll = decor.findViewById(R.id.privacy_browser_ad_content_layout);
    privacyAdContainer = decor.findViewById(R.id.layout_ad_privacy_browser);
    privacyAdHandleUp = decor.findViewById(R.id.privacy_browser_ad_handle_up);
    // Deleting hides the privacy bar and sets the dismissal flag that refreshPrivacyAd checks on
    // later page loads.
    privacyAdDelete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        privacyAdSlide.setVisibility(View.GONE);
        privacyAdDismissed = true;
        BrowserPageEvent.reportActionEvent("e026", "3");
      }
    });
    scrollLayout.setUiController(this.uiController);
    homepageContainer = decor.findViewById(R.id.homepage_container);
    mainContent = decor.findViewById(R.id.main_content);
    fullscreenContent = decor.findViewById(R.id.fullscreen_custom_content);
    errorConsole = decor.findViewById(R.id.error_console);
    defaultIcon = res.getDrawable(R.drawable.app_web_browser_sm);
    View bottomBar = decor.findViewById(R.id.bottom_bar);
    toolBar = bottomBar.findViewById(R.id.tool_bar);
    mainControllerContent = decor.findViewById(R.id.main_controller_content);
    // Pushes mainControllerContent down by 56 dp, converted to pixels for the current density.
    setHomepageTopMargin(DisplayUtil.dpToPx(this.activity, 56.0F));
    toolBar.setUiController(this.uiController);
    CircleImageView backHome = decor.findViewById(R.id.back_home);
    toolBar.setBackHomeView(backHome);
    bottomButton = decor.findViewById(R.id.btn_bottom);

    webViewBinder = new WebViewBinder(this);
    jsInterfaces =
            new ArrayMap<BrowserWebView, JsInterfaceInject>();

    // The listener stays attached for good. The counter keeps rising, but it equals 2 only once,
    // so StartupTracker is told exactly once.
    decor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        ++layoutPassCount;
        if(layoutPassCount == 2) {
          StartupTracker.onLayoutReady();
        }
      }
    });
    SearchEngineManager.setContext(this.activity);
    SearchEngineManager.addListener(this);
    if(scrollLayout != null) {
      scrollLayout.setScrollListener(this);
    }
    // Paired with unRegisterCallback in onDestroy.
    AdHelper.registerCallback(adverCallback);
    // Lets the first finished page load set the entry type exactly once in updateEntryType.
    firstLaunch = true;
    // Must be assigned before showQuickVisitIfNeeded, which reads it on the next line.
    clipboardManager = (ClipboardManager)this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
    showQuickVisitIfNeeded();

    bindFacebookViews(decor);

    // Locks the screen to portrait. Only showCustomView switches to landscape, and hideCustomView
    // returns to portrait.
    this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    // With ads disabled the gift view is never bound, so dynamicGiftView stays null and
    // resumeGiftView and pauseGiftView do nothing.
    if (!AdSwitchUtil.isAdDisabled(Browser.getInstance())) {
      initGiftView(decor);
    }
  }

  /**
   * Binds the page-26 ad bar, which shares this instance as slide listener with the privacy bar.
   */
  private void bindFacebookViews(FrameLayout decor) {
    facebookBar = decor.findViewById(R.id.privacy_browser_facebook_slideLayout);
    facebookBar.setSlideListener(this);
    facebookDelete = decor.findViewById(R.id.privacy_browser_facebook_delete);
    facebookHandle = decor.findViewById(R.id.privacy_browser_facebook_handle);
    facebookHandle.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The first touch after each page load builds the bar's content. Returning false lets the
        // handle's own touch handling still run the drag.
        if(!facebookAdLoaded) {
          Log.e("facebookad===>", "load facebook ad");
          fillFacebookAdView();
        }
        return false;
      }
    });
    facebookScrollView = decor.findViewById(R.id.privacy_browser_facebook_content_layout);
    facebookAdContainer = decor.findViewById(R.id.layout_facebook_privacy_browser);
    facebookHandleUp = decor.findViewById(R.id.privacy_browser_facebook_handle_up);
    facebookDelete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Log.e("hidefacebook","==delete==");
        facebookBar.setVisibility(View.GONE);
        BrowserPageEvent.reportActionEvent("e026", "3");
      }
    });
  }

  /**
   * Starts a page-26 load unless ads are disabled; the result arrives through
   * adverCallback.onSuccess.
   */
  private void requestFacebookAd() {
    if (!AdSwitchUtil.isAdDisabled(Browser.getInstance())) {
        Log.e("facebookad===>", "request facebook ad");
      AdHelper.loadAdByPage(activity.getApplicationContext(), 26);
    }
  }

  private boolean adClicked = false;
  private boolean facebookAdLoaded = false;

  private void showFacebookAdView() {
    fillFacebookAdView();
  }

  /**
   * Rebuilds the page-26 content from scratch. The bar is made visible only if AdHelper returned a
   * view, but the loaded flag is set either way. A missing ad is therefore not retried on later
   * handle touches until the next page load clears the flag.
   */
  private void fillFacebookAdView() {
    facebookAdContainer.removeAllViews();
    ViewGroup.LayoutParams adParams = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    adParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
    adParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
    View ad = getNativeAd(26);
    facebookScrollView.getLayoutParams().height = DisplayUtil.getDimensionPx(Browser.getInstance(), R.dimen.privacy_browser_bottom_ad_height);
    if(ad != null) {
      facebookAdContainer.addView(ad, adParams);
      facebookBar.setVisibility(View.VISIBLE);
    }
    facebookAdLoaded = true;
  }

  private void initGiftView(final FrameLayout decor) {
    dynamicGiftCallback = new DynamicGiftView.Callback() {

      // Set once an interstitial has been shown, so later ticks stop trying; onStart clears it for
      // a new run.
      boolean giftHidden = false;

      @Override
      public void onStart() {
        giftHidden = false;
        // Preloads page 24, the interstitial that onTick later tries to show.
        AdHelper.loadAdByPage(Browser.getInstance(), 24);
        BrowserPageEvent.reportActionEvent("e001", "30");
      }

      @Override
      public void onTick(int secondsShown) {
        if (dynamicGiftView != null && !giftHidden) {
          // From the view's minimum show time onward, each tick tries the interstitial and hides
          // the gift as soon as one is shown; at the maximum it is hidden regardless. With a
          // minimum of 5 and a maximum of 10 seconds, ticks 5 to 9 try the ad and tick 10 hides
          // the view.
          if (secondsShown >= dynamicGiftView.getMaxShowTime()) {
            dynamicGiftView.setVisibility(View.GONE);
            dynamicGiftView.setStop(true);
          } else if (secondsShown >= dynamicGiftView.getMinShowTime()) {
            if (showInterstitialAd()) {
              giftHidden = true;
              dynamicGiftView.setVisibility(View.GONE);
              dynamicGiftView.setStop(true);
            }
          }
        }
      }

      @Override
      public void onFinish() {

      }

    };
    dynamicGiftView = decor.findViewById(R.id.private_browser_ad_dynamicgifview);
    dynamicGiftView.setDynamicCallback(dynamicGiftCallback);
  }

  public void resumeGiftView() {
    if (dynamicGiftView != null) {
      dynamicGiftView.start();
    }
  }

  /**
   * Stops and releases the view; resumeGiftView calls start on it again.
   */
  public void pauseGiftView() {
    if (dynamicGiftView != null) {
      dynamicGiftView.setStop(true);
      dynamicGiftView.release();
    }
  }

  private boolean showInterstitialAd() {
    return AdHelper.showIntertitialAd(24, "e001");
  }


  /**
   * The clipboard bar appears only when a clip exists, ads are enabled, it has not been shown
   * today, the activity is not finishing and the "browser" preference flag read here is true.
   */
  private void showQuickVisitIfNeeded() {
    if (clipboardManager.hasPrimaryClip() && !AdSwitchUtil.isAdDisabled(activity)) {
      if(!isQuickVisitShownToday() && activity != null && !activity.isFinishing()) {

        SharedPreferences sp = activity.getSharedPreferences("browser",
                Context.MODE_PRIVATE);
        boolean openViaUrl = sp.getBoolean("is_frist_use_broser", false);
        if(openViaUrl) {
          showQuickVisitBar();
        }
      }
    }
  }

  /**
   * Adds a 40 dp bar to the homepage container, inset 21 dp at the sides and 23 dp above the
   * bottom. It offers to open the text of the first clipboard item.
   */
  private void showQuickVisitBar() {
    final View quickVisitBar = View.inflate(activity, R.layout.layout_quick_visit, null);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,DisplayUtil.dp(40));
    params.leftMargin = params.rightMargin = DisplayUtil.dp(21);
    params.bottomMargin = DisplayUtil.dp(23);
    params.gravity = Gravity.BOTTOM | Gravity.CENTER;
    final View quickVisitWrapper = quickVisitBar.findViewById(R.id.quick_visit_wrapper);
    final TextView quickVisitPrefix = quickVisitBar.findViewById(R.id.quick_visit_prefix);
    final View quickVisitClose = quickVisitBar.findViewById(R.id.quick_visit_close);
    if(clipboardManager.getPrimaryClip()!= null && clipboardManager.getPrimaryClip().getItemCount() > 0) {
      final ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);
      if(item != null && item.getText() != null) {
        final String clipText = item.getText().toString();
        // URL-like text gets the visit wording, anything else the search wording. In both cases
        // the text is HTML-escaped before it is wrapped in the colour tag, so markup inside the
        // clip shows literally instead of being parsed by Html.fromHtml.
        if(urlPattern.matcher(clipText).matches()) {
          quickVisitPrefix.setText(Html.fromHtml(activity.getResources().getString(R.string.privacy_browsing_quick_visit) +
                  "："+"<font color = #02C192>" + TextUtils.htmlEncode(clipText) + "</font>"));
        } else {
          quickVisitPrefix.setText(Html.fromHtml(activity.getResources().getString(R.string.privacy_browsing_quick_search) + "："+"<font color = #02C192>" + TextUtils.htmlEncode(clipText) + "</font>"));
        }
        reportQuickVisitEvent(0);
        homepageContainer.addView(quickVisitBar, params);
        // Storing the show time is what makes isQuickVisitShownToday return true for the rest of
        // the day.
        saveQuickVisitTime(System.currentTimeMillis());
        quickVisitClose.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            removeQuickVisitBar();
          }
        });
        quickVisitWrapper.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if(uiController != null && uiController.getCurrentTab() != null) {
              reportQuickVisitEvent(1);
              // The raw clip text is passed unchanged to loadUrl, whichever wording was shown.
              uiController.loadUrl(uiController.getCurrentTab(), clipText);
              removeQuickVisitBar();
            }
          }
        });
        // Because the interval equals the total time, onTick does nothing useful; onFinish removes
        // the bar after 3 seconds.
        CountDownTimer quickVisitHide = new CountDownTimer(3000,3000) {
          @Override
          public void onTick(long millisUntilFinished) {

          }

          @Override
          public void onFinish() {
            removeQuickVisitBar();
          }
        };
        quickVisitHide.start();
      }
    }
  }

  private void reportQuickVisitEvent(int operate) {
    BrowserEventHandle.getInstance().postPageEvent("","e001","24",String.valueOf(operate));
  }

  /**
   * Reached from the close button, the visit click and the timer, so it may run after the bar is
   * already gone; the null and visibility checks cover that.
   */
  private void removeQuickVisitBar() {
    if(homepageContainer != null) {
      View quickVisitBar = homepageContainer.findViewById(R.id.quick_visit_wrapper);
      if(quickVisitBar != null && quickVisitBar.getVisibility() == View.VISIBLE) {
        homepageContainer.removeView(quickVisitBar);
      }
    }
  }

  private void saveQuickVisitTime(long time) {
    PreferenceManager.getDefaultSharedPreferences(Browser.getInstance()).edit().putLong("home_quick_visit_time",time).apply();
  }

  private long loadQuickVisitTime() {
    return PreferenceManager.getDefaultSharedPreferences(Browser.getInstance()).getLong("home_quick_visit_time",0);
  }

  /**
   * Compares the year, month and day of month of the stored time and now, in the default time
   * zone. A stored 0 means never shown and returns false. A bar shown at 23:59 and checked at
   * 00:01 the next day returns false.
   */
  private boolean isQuickVisitShownToday() {
    long lastShownTime = loadQuickVisitTime();
    boolean shownToday = false;
    if (lastShownTime > 0L) {
      try {
        Date lastShown = new Date(lastShownTime);
        Date today = new Date();
        if (lastShown.getYear() == today.getYear() && lastShown.getMonth() == today.getMonth()
                && lastShown
                .getDate() == today.getDate()) {
          shownToday = true;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return shownToday;
  }

  public TextView getBottomButton() {
    return bottomButton;
  }

  @Override
  public View getScrollLayout() {
    return scrollLayout;
  }
  private FrameLayout homepageContainer;
  public View getHomepageContainer() {
    return homepageContainer;
  }

  /**
   * Also clears the reference, so onTabLoading always builds a new toast.
   */
  private void cancelStoppingToast() {
    if (stoppingToast != null) {
      stoppingToast.cancel();
      stoppingToast = null;
    }
  }

  protected ViewGroup getHomepageViewGroup() {
    return homepageContainer;
  }


  /**
   * A fullscreen custom view is hidden on pause, so video fullscreen never stays up in the
   * background. stopped is read through isStopped.
   */
  @Override
  public void onPause() {
    if (isCustomViewShown()) {
      hideCustomView();
    }
    cancelStoppingToast();
    stopped = true;
  }

  /**
   * Loads the three privacy-bar slots, pages 19 to 21, whose cache showAdContainer checks.
   * Exceptions are ignored so an ad load failure does not interrupt onResume.
   */
  private void preloadAds() {
    try {
      AdHelper.loadAdByPage(activity.getApplicationContext(), 19);
      AdHelper.loadAdByPage(activity.getApplicationContext(), 20);
      AdHelper.loadAdByPage(activity.getApplicationContext(), 21);
    } catch (Exception ignored) {

    }
  }

  private void loadAdForPage(int pageId) {
    try {
      AdHelper.loadAdByPage(activity.getApplicationContext(), pageId);
    } catch (Exception ignored) {

    }
  }

  @Override
  public void onResume() {
    stopped = false;

    BrowserTab tab = tabManager.getCurrentTab();
    // Only web pages are reattached through switchToTab here; native pages are left as they are.
    if (null != tab && !tab.isNativePage()) {
      switchToTab(tab);
    }
    navigationState.onResume();

    // Window fullscreen follows the status-bar preference on every resume.
    setFullscreenFlags(!PrefsHolder.getInstance().isStatusBarShown());
    if (null != toolBar) {
      toolBar.refresh();
    }

    // A clicked privacy ad is replaced only while the bar is still visible. adClicked is not
    // cleared here; refreshPrivacyAd clears it.
    if(adClicked) {
      if(privacyAdSlide.getVisibility() ==  View.VISIBLE) {
        refreshAdAt(clickedAdPosition);
      }
    }
    preloadAds();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    if (null != toolBar) {
      toolBar.onConfigurationChanged(newConfig);
    }
  }


  protected boolean isStopped() {
    return stopped;
  }

  public Activity getActivity() {
    return activity;
  }

  /**
   * Priority runs: an expanded privacy bar collapses first, then a custom view is hidden through
   * the controller. Returning false hands BACK to the caller.
   */
  @Override
  public boolean onBackPressed() {
    boolean handled = true;
    if (null != privacyAdSlide && privacyAdSlide.isExpanded()) {
      privacyAdSlide.collapse();
    } else if (customView != null) {
      uiController.hideCustomView();
    } else {
      handled = false;
    }
    return handled;
  }


  @Override
  public void onToolbarVisibility(boolean visible) {

  }

  @Override
  public boolean isInteractive()
  {
    return false;
  }

  @Override
  public void setPrivateMode(boolean privateMode) {
    this.privateMode = privateMode;
    updateWebViewBinding();
  }

  @Override
  public void onTabFocused(BrowserTab tab)
  {
    resetTabFlags(tab);
    updateSecurityIcon(tab);
    updateTabToolbar(tab);
    updateProgress(tab);
    uiController.updateMenuState();

    if (null != toolBar) {
      toolBar.setUrlTitle(tab);
    }
  }

  @Override
  public void updateProgress(BrowserTab tab)
  {
    int progress = tab.getProgress();
    if (tab.inForeground()) {
      if (null != toolBar) {
        toolBar.setProgress(progress);
      }
    }
  }

  @Override
  public void pauseTab(BrowserTab tab)
  {
    if (tab.inForeground()) {
      tab.pause();
    }
  }


  /**
   * The previous toast is cancelled and its field cleared first, so each foreground load creates
   * and shows a fresh toast.
   */
  @Override
  public void onTabLoading(BrowserTab tab)
  {
    cancelStoppingToast();
    if (tab.inForeground()) {
      if (null == stoppingToast) {
        stoppingToast = ToastUtil
                .makeText(activity, R.string.stopping,
                        Toast.LENGTH_SHORT);
      }
      stoppingToast.show();
    }
  }

  @Override
  public boolean onDrawerOpened() {
    return true;
  }

  @Override
  public void onTabClosed(BrowserTab browserTab) {

  }

  /**
   * switchingTab stays true for the whole switch and is what isSwitchingTab() reports. The old tab
   * is detached and its WebView touch listener cleared before the new tab is prepared and attached.
   * Focus and onTabFocused then run in that order.
   */
  @Override
  public void switchToTab(BrowserTab tab) {
    if(tab != null) {
      switchingTab = true;
      if (tab != currentTab) {
        if (currentTab != null) {
          detachTabView(currentTab);
          BrowserWebView currentWebView = currentTab.getWebView();
          if (currentWebView != null) {
            // Remove the touch listener
            currentWebView.setOnTouchListener(null);
          }
        }
      }
      currentTab = tab;
      currentTab.getWebView();
      prepareTabView(tab, uiController.getCurrentTopWebView());
      attachTabView(tab);
      if (!tab.isNativePage()) {
        if (currentTab.getTopWindow() != null) {
          currentTab.getTopWindow().requestFocus();
        }
      }
      onTabFocused(tab);
      updateProgress(tab);
      switchingTab = false;
    }
  }



  /**
   * Binds the current WebView only when binding is enabled in preferences, private mode is off and
   * a WebView exists. Every other case passes null to unbind.
   */
  protected void updateWebViewBinding() {
    BrowserWebView webView = null;
    if (currentTab != null) {
      webView = currentTab.getWebView();
    }

    if (!PrefsHolder.getInstance().isWebViewBindingEnabled()) {
      webViewBinder.bind(null);

    } else if (!privateMode && webView != null) {
      webViewBinder.bind(webView);
    } else {
      webViewBinder.bind(null);
    }
  }

  BrowserTab getCurrentTab() {
    return currentTab;
  }

  @Override
  public void onTabsChanged(List<BrowserTab> tabs) {

  }

  /**
   * Acts only when the removed tab is current. currentTab becomes null, so getCurrentWebView
   * returns null until the next switch.
   */
  @Override
  public void removeTab(BrowserTab tab)
  {
    if (currentTab == tab) {
      detachTabView(tab);
      currentTab = null;
    }
  }

  @Override
  public void onTabHidden(BrowserTab tab) {
    detachTabView(tab);
  }

  @Override
  public void onTabShown(BrowserTab tab) {
    attachTabView(tab);
  }

  /**
   * Reparents the WebView into the container's webview_wrapper, and the container into
   * mainContent, each only when not already there. The old parent must let go first, because
   * ViewGroup.addView throws when a child already has a parent.
   */
  protected void attachTabView(BrowserTab tab) {
    if (null == tab || null == tab.getWebView()) {
      return;
    }

    View container = tab.getViewContainer();
    BrowserWebView mainView = tab.getWebView();
    FrameLayout webViewWrapper = container
            .findViewById(R.id.webview_wrapper);
    ViewGroup wvParent = (ViewGroup) mainView.getParent();
    if (wvParent != webViewWrapper) {
      if (wvParent != null) {
        wvParent.removeView(mainView);
      }
      webViewWrapper.addView(mainView);
    }

    // Attach the container that contains the main WebView and any other UI
    // associated with the tab.
    ViewGroup parent = (ViewGroup) container.getParent();
    if (parent != mainContent) {
      if (parent != null) {
        parent.removeView(container);
      }
      mainContent.addView(container, FULLSCREEN_LAYOUT_PARAMS);
    }
    mainContent.setVisibility(View.VISIBLE);

    uiController.onTabAttached(tab);
  }

  /**
   * Reverses attachTabView: it removes the WebView from its wrapper and the container from
   * mainContent, notifies the controller, and removes the tab's error console view from the
   * console area.
   */
  private void detachTabView(BrowserTab tab) {
    if (null != tab) {
      BrowserWebView mainView = tab.getWebView();
      View container = tab.getViewContainer();
      if (null != container) {
        FrameLayout webViewWrapper = container
                .findViewById(R.id.webview_wrapper);
        if ((null != webViewWrapper) && (null != mainView)) {
          webViewWrapper.removeView(mainView);
        }
        if (null != mainContent) {
          mainContent.removeView(container);
        }
      }
      uiController.onMainViewRemoved();
      uiController.onTabDetached(tab);
      ErrorConsoleView errorConsole = tab.getErrorConsole(false);
      if (null != this.errorConsole && null != errorConsole) {
        this.errorConsole.removeView(errorConsole);
      }
    }
  }

  /**
   * Inflates the tab container on first use. mainContent is passed only for layout params, with
   * attach false, since attachTabView adds the container later. When the tab's WebView differs
   * from the given top WebView, it is pulled out of the wrapper.
   */
  @Override
  public void prepareTabView(BrowserTab tab, BrowserWebView webView) {
    View container = tab.getViewContainer();
    if (null == container) {
      container = activity.getLayoutInflater().inflate(R.layout.tab, mainContent, false);
      tab.setViewContainer(container);
    }
    if (tab.getWebView() != webView) {
      FrameLayout webViewWrapper = container
              .findViewById(R.id.webview_wrapper);
      webViewWrapper.removeView(tab.getWebView());
    }
  }

  /**
   * Builds the subwindow container but does not attach it; the tab keeps both the WebView and the
   * container. The close button asks the WebView's WebChromeClient to close the window.
   */
  @Override
  public void addSubwindow(BrowserTab tab, final BrowserWebView webView) {
    // Create subwindow container and attach
    View container = activity.getLayoutInflater().inflate(R.layout.browser_subwindow,
            null);
    ViewGroup insertPoint = container
            .findViewById(R.id.inner_container);
    insertPoint.addView(webView, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
    ImageButton cancel = container
            .findViewById(R.id.subwindow_close);
    cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        BaseWebView baseWebView = webView
                .getBaseWebView();
        if (baseWebView != null && baseWebView.getWebChromeClient() != null) {
          baseWebView.getWebChromeClient().onCloseWindow(baseWebView);
        }
      }
    });
    tab.setSubWebView(webView);
    tab.setSubViewContainer(container);
  }

  @Override
  public void removeMainView(View v) {
    mainContent.removeView(v);
    uiController.onMainViewRemoved();
  }

  @Override
  public void addMainView(View v)
  {
    // Detaches the view from any previous parent, since addView throws for a view that still has
    // one.
    if( v.getParent() != null )
    {
      ((ViewGroup)v.getParent()).removeView(v);
    }
    mainContent.addView(v, FULLSCREEN_LAYOUT_PARAMS);
  }

  protected void invalidateWebView()
  {
    BrowserWebView wv = getCurrentWebView();
    if (null != wv) {
      wv.invalidate();
    }
  }

  public View getMainContent()
  {
    return mainContent;
  }

  /**
   * History opens with the history menu id, any other type with the bookmarks id. The current
   * tab's URL is sent when a tab exists, and the result returns under request code 1.
   */
  @Override
  public void openComboView(BrowserViewCallback.ComboViewType initialView, Bundle extras) {
    Intent bmIntent = new Intent(activity,
            ComboViewActivity.class);
    bmIntent.putExtra("initial_view",
            initialView.name());
    bmIntent.putExtra("combo_args", extras);
    int menuId = R.id.bookmarks_button_id;
    if(initialView.name().equals(BrowserViewCallback.ComboViewType.History.name())) {
      menuId = R.id.history_button_id;
    }
    bmIntent.putExtra("menu_id",menuId);
    BrowserTab tab = getCurrentTab();
    if (tab != null) {
      bmIntent.putExtra("url", tab.getUrl());
    }
    activity.startActivityForResult(bmIntent,
            1);
  }



  @Override
  public void showCustomView(View view, int requestedOrientation,
                               WebChromeClient.CustomViewCallback callback)
  {
    // if a view already exists then immediately terminate the new one
    fullscreenMode = true;
    if (customView != null) {
      callback.onCustomViewHidden();
      return;
    }
    // The orientation is recorded before landscape is forced further down.
    savedOrientation = activity.getRequestedOrientation();
    // enterFullscreenVideo runs before customView is assigned, and setFullscreenFlags after. That
    // order makes the system UI flags land on the custom view rather than on mainContent.
    enterFullscreenVideo(view);
    customView = view;
    setFullscreenFlags(true);
    if(getCurrentWebView() != null) {
      // Hides the page behind the video; hideCustomView makes it visible again.
      getCurrentWebView().setVisibility(View.INVISIBLE);
    }
    customViewCallback = callback;
    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
  }

  @Override
  public void hideCustomView() {
    // The WebView is made visible again even when no custom view is showing.
    fullscreenMode = false;
    if(getCurrentWebView() != null) {
      getCurrentWebView().setVisibility(View.VISIBLE);
    }
    if (customView == null) {
      return;
    }
    // Runs while customView is still set, so the restored flags apply to the custom view;
    // exitFullscreenVideo clears customView afterwards.
    setFullscreenFlags(!PrefsHolder.getInstance().isStatusBarShown());
    exitFullscreenVideo();
    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
  }

  @Override
  public boolean isCustomViewShown() {
    return customView != null;
  }

  protected void hideKeyboard()
  {
    // Uses mainContent's window token, so this works whichever child currently holds focus.
    if (inputMethodManager.isActive()) {
      inputMethodManager.hideSoftInputFromWindow(mainContent.getWindowToken(), 0);
    }
  }

  @Override
  public boolean isCustomViewHidden() {
    return customView == null;
  }

  protected void updateTabToolbar(BrowserTab tab) {
  }

  protected void updateSecurityIcon(BrowserTab tab) {
    if (null != tab) {
      if (tab.inForeground()) {
        applySecurityIcon(tab.getSecurityState());
      }
    }
  }

  private void applySecurityIcon(BrowserTab.SecurityState level) {
    Drawable d = null;
    if (level == BrowserTab.SecurityState.SECURITY_STATE_SECURE) {
      d = secureIcon;
    } else if (level == BrowserTab.SecurityState.SECURITY_STATE_MIXED ||
            level == BrowserTab.SecurityState.SECURITY_STATE_BAD_CERTIFICATE) {
      d = partialSecureIcon;
    }
  }

  /**
   * Only a foreground tab has its state reset.
   */
  protected void resetTabFlags(BrowserTab tab) {
    if(tab.inForeground()) {
      tab.resetState();
    }
  }

  /**
   * When isGood, the console is shown minimized if it has errors, otherwise with SHOW_NONE, and then
   * re-added at the end of the console area. Otherwise it is removed.
   */
  @Override
  public void updateErrorConsole(BrowserTab tab, boolean isGood) {
    // The console is created on demand by getErrorConsole(true), so it is never null here.
    if (null != tab) {
      ErrorConsoleView errorConsole = tab.getErrorConsole(true);
      if (isGood) {
          if (errorConsole.getErrorCount() > 0)
              errorConsole.showConsole(ErrorConsoleView.SHOW_MINIMIZED);
          else
              errorConsole.showConsole(ErrorConsoleView.SHOW_NONE);

          if (errorConsole.getParent() != null)
              this.errorConsole.removeView(errorConsole);

          this.errorConsole.addView(errorConsole,
                  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                          LinearLayout.LayoutParams.WRAP_CONTENT));
      } else
          this.errorConsole.removeView(errorConsole);
    }
  }

  @Override
  public Bitmap getDefaultVideoPoster() {
    // Decoded once and cached for later calls.
    if (null == defaultVideoPoster) {
      defaultVideoPoster = BitmapFactory.decodeResource(activity
              .getResources(), R.drawable.default_video_poster);
    }
    return defaultVideoPoster;
  }

  @Override
  public View getVideoLoadingView() {
    // Inflated once without a parent and reused for every video.
    if (null == videoLoadingView) {
      videoLoadingView = LayoutInflater.from(activity).inflate(
              R.layout.video_loading_progress, null);
    }
    return videoLoadingView;
  }

  @Override
  public void showMaxTabsWarning() {
    ToastUtil.show(activity, R.string.max_tabs_warning);
  }

  public BrowserWebView getCurrentWebView() {
    return currentTab == null ? null : currentTab.getWebView();
  }

  public BaseWebView getCurrentBaseWebView() {
    return currentTab == null ? null : currentTab.getBaseWebView();
  }

  protected Menu getMenu()
  {
    return null;
  }

  @Override
  public void onPrepareTabMenu(BrowserTab current, Menu menu) {

  }

  @Override
  public void onKeyboardVisibility(boolean visible)
  {

  }

  @Override
  public void onShowMenu()
  {

  }

  @Override
  public void onHideMenu()
  {
  }

  /**
   * Toggles FLAG_FULLSCREEN on the window. The system UI flags go to the custom view when one is
   * shown, otherwise to mainContent. The attributes only take effect through setAttributes at the
   * end.
   */
  public void setFullscreenFlags(boolean isFullscreen)
  {
    Window window = activity.getWindow();
    WindowManager.LayoutParams winParams = window.getAttributes();
    if (isFullscreen) {
      winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
      winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
      if( customView != null ) {
        customView.setSystemUiVisibility(SYSTEM_UI_FULLSCREEN_FLAGS);
      } else {
        mainContent.setSystemUiVisibility(SYSTEM_UI_FULLSCREEN_FLAGS);
      }
    } else {
      winParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
      if( customView != null ) {
        customView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
      } else {
        mainContent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
      }
    }
    window.setAttributes(winParams);
  }

  @Override
  public void onDrawerClosed(boolean viewChanged)
  {
  }

  @Override
  public void onFullscreenToggled(boolean activate)
  {
  }

  /**
   * Stacks three layers: black, white inset by 1 px and the icon inset by 2 px. The result is a 1
   * px black border around a 1 px white ring. A null favicon falls back to defaultIcon.
   */
  public Drawable createSiteIcon(Bitmap favicon)
  {
    Drawable[]
            iconDrawables = new Drawable[3];
    iconDrawables[0] = new PaintDrawable(Color.BLACK);
    iconDrawables[1] = new PaintDrawable(Color.WHITE);
    if (favicon == null) {
      iconDrawables[2] = defaultIcon;
    } else {
      iconDrawables[2] = new BitmapDrawable(favicon);
    }
    LayerDrawable siteIcon = new LayerDrawable(iconDrawables);
    siteIcon.setLayerInset(1, 1, 1, 1, 1);
    siteIcon.setLayerInset(2, 2, 2, 2, 2);
    return siteIcon;
  }

  public boolean hasActiveTab() {
    return (null!= currentTab && currentTab.isActive());
  }

  @Override
  public boolean onCreateMenu(Menu menu)
  {
    return true;
  }

  @Override
  public void onMenuClosed(Menu menu) {

  }

  @Override
  public boolean onMenuItemSelected(MenuItem menuItem) {
    return false;
  }

  @Override
  public void onMenuVisibility(Menu menu, boolean visible)
  {

  }

  @Override
  public void onOptionsMenuChanged(boolean hasDefaultMenu)
  {

  }

  public void setContentTopMargin(int topMargin) {
    // The cast requires mainContent's parent to be a LinearLayout. Params are only set again when
    // the margin changes, which avoids a needless layout pass.
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainContent.getLayoutParams();
    if(params.topMargin != topMargin) {
      params.topMargin = topMargin;
      mainContent.setLayoutParams(params);
    }
  }

  @Override
  public void onSearchStarted()
  {
  }

  @Override
  public void onSearchEnded()
  {
  }

  @Override
  public void onPrivacyToggled(boolean privacy) {
    // Switching privacy mode always leaves fullscreen video.
    uiController.hideCustomView();
  }

  @Override
  public boolean isSwitchingTab()
  {
    return switchingTab;
  }

  @Override
  public void onUrlChanged(String url) {

  }

  protected boolean canRestoreState() {
    return navigationState.canRestoreState();
  }

  protected void flushState() {
    // Flushes only when writes are pending.
    if (navigationState.getPendingCount() != 0) {
      navigationState.flush();
    }
  }

  protected void saveTabState(BrowserTab tab) {
    // The order is set the tab, save, then commit.
    navigationState.setTab(tab);
    navigationState.save();
    navigationState.commit();
  }

  public void onHomeShown(){
  }

  protected void persistTab(BrowserTab tab) {
    navigationState.persist(tab);
  }


  /*
   * Enter fullscreen for video
   */
  protected void enterFullscreenVideo(View view) {

    // Readies the window for fullscreen before the overlay is built.
    WindowUtil.prepareFullscreen(activity);

    FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
    // The key-guard host container must be focusable and focused so its dispatchKeyEvent sees BACK
    // and MENU.
    fullscreenContainer = new FullscreenVideoLayout(activity);
    fullscreenContainer.setFocusable(true);
    fullscreenContainer.setFocusableInTouchMode(true);
    fullscreenContainer.requestFocus();
    videoHelper = new FullscreenVideoController(this);
    videoHelper.setVideoView(view);
    videoHelper.setKeyGuardHost((VideoController.KeyGuardHost)fullscreenContainer);
    // The cast requires the controller to also be a download listener. The listener is removed
    // again in exitFullscreenVideo.
    DownloadNotifier.getInstance().addListener(
            (DownloadNotifier.Listener)videoHelper);
    // JS control is enabled only when a bridge was registered for the current WebView through
    // registerJsInterface.
    if (getCurrentWebView() != null) {
      JsInterfaceInject jsInterface = jsInterfaces.get(getCurrentWebView());
      if (jsInterface != null) {
        jsInterface.setListener((VideoController.JsListener)videoHelper);
        videoHelper.enableJsControl();
      }
    }
    // The video goes in first and the controller second; FullscreenVideoLayout sends touches only
    // to its last child, the controller.
    fullscreenContainer.addView(view, FULLSCREEN_LAYOUT_PARAMS);
    fullscreenContainer.addView(videoHelper.getControllerView(), FULLSCREEN_LAYOUT_PARAMS);
    fullscreenContainer.setKeepScreenOn(true);
    // Added to the decor view rather than mainContent, so it covers the toolbar and the ad bars.
    decor.addView(fullscreenContainer, FULLSCREEN_LAYOUT_PARAMS);
  }

  /**
   * Expects fullscreen to be active. hideCustomView returns early when customView is null, so it
   * only calls this with video showing.
   */
  protected void exitFullscreenVideo() {

    FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
    videoHelper.release();
    // Tells the page that the custom view is gone.
    customViewCallback.onCustomViewHidden();
    if (null != videoHelper
            && null != videoHelper.getControllerView()) {
      fullscreenContainer.removeView(videoHelper.getControllerView());
    }
    if (null != customView) {
      fullscreenContainer.removeView(customView);
    }
    if (null != fullscreenContainer) {
      fullscreenContainer.setKeepScreenOn(false);
    }
    decor.removeView(fullscreenContainer);
    DownloadNotifier.getInstance()
            .removeListener((DownloadNotifier.Listener) videoHelper);
    // Clearing these makes isCustomViewShown false and stops onKeyDown from forwarding keys.
    videoHelper = null;
    customView = null;
    fullscreenContainer = null;
    HomepageManager.getInstance().refresh();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Keys go to the video controller only while fullscreen video is up.
    if(null != videoHelper) {
      return videoHelper.onKeyDown(keyCode, event);
    }
    return false;
  }

  @Override
  public void registerJsInterface(JsInterfaceInject jsInterface,
                                  boolean canOverwrite) {
    // Keyed on the current WebView. An existing entry is kept unless canOverwrite, and the call is
    // ignored when there is no current WebView.
    BrowserWebView webView = getCurrentWebView();
    if (webView != null && jsInterfaces != null) {
      if (!jsInterfaces.containsKey(webView)) {
        jsInterfaces.put(webView, jsInterface);
      } else if (canOverwrite) {
        jsInterfaces.remove(webView);
        jsInterfaces.put(webView, jsInterface);
      }
    }
  }

  @Override
  public void unregisterJsInterface(BrowserTab tab) {
    if(tab != null && jsInterfaces != null) {
      BrowserWebView webView = tab.getWebView();
      if(webView != null) {
        if(jsInterfaces.containsKey(webView)) {
          jsInterfaces.remove(webView);
        }
      }
    }

  }

  public void openNewTab() {
    uiController.openNewTab();
  }

  public UiController getUiController() {
    return uiController;
  }

  public boolean isFullscreen()
  {
    return fullscreenMode;
  }

  @Override
  public void openUrlSearch(String url)
  {
    Intent openUrlSearch = new Intent(activity, UrlSearchActivity.class);
    openUrlSearch.putExtra(EXTRA_URL, url);
    // Incognito is taken from the tab manager's current tab and is false when there is none. The
    // result returns under request code 7.
    boolean isPrivate = (null != tabManager && null != tabManager
            .getCurrentTab())
            ? tabManager.getCurrentTab().isPrivateBrowsingEnabled() : false;
    openUrlSearch.putExtra(EXTRA_INCOGNITO, isPrivate);
    activity.startActivityForResult(openUrlSearch, 7);
    activity.overridePendingTransition(R.anim.url_search_input_enter, R.anim.url_search_input_exit);
  }

  public void onPageLoadStarted(BrowserTab tab) {
    // Hides and resets both bars at each new load. pageFinished is cleared below, which makes
    // fillPrivacyAdViews return early until the load finishes.
    hidePrivacyAd();
    Log.e("hidefacebook","==onPageLoadStarted==");
    hideFacebookAd();
    if(toolBar != null) {
      toolBar.onPageLoadStarted(tab);
    }
    pageFinished = false;
  }

  public void hidePrivacyAd() {
    if(privacyAdSlide != null) {
      privacyAdSlide.setVisibility(View.GONE);
      privacyAdSlide.reset();
    }
  }

  public void hideFacebookAd() {
    Log.e("hidefacebook","==1==");
    if(facebookBar != null) {
      facebookBar.setVisibility(View.GONE);
      facebookBar.reset();
    }
  }

  public void onPageLoadFinished(BrowserTab tab) {
    // Set first so ad fills triggered later in this method pass fillPrivacyAdViews' pageFinished
    // check.
    pageFinished = true;
    if(tab != null) {
      UrlRecorder.getInstance().record((tab.getUrl()));
      updateEntryType();
      // Page-view events fire only for web pages. The entry is marked e003, which showAdContainer
      // checks before reporting.
      if(uiController != null && uiController.getCurrentTab() != null && !uiController.getCurrentTab().isNativePage()) {
        BrowserPageEvent.reportPV("e003");
        BrowserPageEvent.entryTypeEvent("2");
        BrowserPageEvent.currentPageEntry = "e003";
      }
    }
    if(toolBar != null) {
      toolBar.onPageLoadFinished(tab);
    }
    reportGsearchHome();
    // In text-ad mode the count rises only while the bar is hidden, then refreshPrivacyAd decides
    // whether to show it. In the other mode the loaded flag is cleared so the next handle touch
    // rebuilds, and a new page-26 ad is requested.
    if (AdSwitchUtil.isTextAdMode()) {
        if(privacyAdSlide.getVisibility() != View.VISIBLE) {
            privacyAdShowCount = privacyAdShowCount + 1;
            refreshPrivacyAd();
        }
    } else {
        facebookAdLoaded = false;
        requestFacebookAd();
    }
  }

  private void reportGsearchHome() {
    if (uiController != null && uiController.getCurrentTab() != null) {
      String currentUrl = uiController.getCurrentTab().getUrl();
      // Reports only when the current URL contains both SEARCH_HOME_URL and HOME_MARKER.
      if (currentUrl != null && currentUrl.contains(SEARCH_HOME_URL) && currentUrl.contains(HOME_MARKER)) {
        BrowserPageEvent.reportActionEvent("e026", "20");
      }
    }
  }

  private void refreshPrivacyAd() {
    // Any pending click slot is dropped, so refreshAdAt ignores it later.
    clickedAdPosition = 0;
    if (!AdSwitchUtil.isAdDisabled(Browser.getInstance()) && viewMode == ViewMode.VIEW_WEBVIEW) {
      // After a dismissal the bar stays away for one finished load and returns on the second. The
      // flow is: dismiss, then the next load raises the count to 1, which does not show; the
      // following load raises it to 2, which shows. Showing resets the count and the dismissal
      // even if showAdContainer then finds no cached ad.
      if(!privacyAdDismissed || privacyAdShowCount > 1) {
        privacyAdShowCount = 0;
        privacyAdDismissed = false;
        showAdContainer(privacyAdSlide);
      }
      adClicked = false;
    }
  }

  private void showAdContainer(ViewGroup adContainer) {
    if(adContainer != null) {
      // The bar is shown only if at least one of pages 19, 20 or 21 has a cached ad.
      boolean adFill = AdHelper.hasCachedAdver(19) || AdHelper.hasCachedAdver(20)
              || AdHelper.hasCachedAdver(21);
      if( adFill) {
        adContainer.setVisibility(View.VISIBLE);
        fillPrivacyAdViews();
        if(BrowserPageEvent.currentPageEntry.equals("e003")) {
          BrowserPageEvent.reportPV("e026");
        }
      }
    }
  }

  private void fillPrivacyAdViews() {
    if (AdSwitchUtil.isAdDisabled(Browser.getInstance())) {
      return;
    }
    // Returns early while a page is still loading, since onPageLoadStarted cleared pageFinished.
    if(privacyAdContainer == null || !pageFinished) {
      return;
    }
    privacyAdFilled = false;
    privacyAdContainer.removeAllViews();
    ViewGroup.LayoutParams adParams = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    adParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
    adParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
    // Slots are added in page order 19, 20, 21, and missing ones are skipped. privacyAdFilled
    // becomes true only when page 21 returned a view.
    View adOne = getNativeAd(19);
    View adTwo = getNativeAd(20);
    View adThree = getNativeAd(21);
    privacyAdScroll.getLayoutParams().height = DisplayUtil.getDimensionPx(Browser.getInstance(), R.dimen.privacy_browser_bottom_ad_height);
    if(privacyAdScroll != null) {
      privacyAdScroll.scrollTo(0,0);
    }


    if(adOne != null) {
      privacyAdContainer.addView(adOne, adParams);
    }
    if(adTwo != null) {
      privacyAdContainer.addView(adTwo, adParams);
    }
    if(adThree != null) {
      privacyAdContainer.addView(adThree, adParams);
      privacyAdFilled = true;
    }
    // With no ads, a single HomepageView is created on first need and reused as the bar's content.
    if (privacyAdContainer.getChildCount() == 0) {
      if(null == homepageView) {
        homepageView = new HomepageView(getActivity());
        homepageView.setClickListener(this);
      }

      privacyAdContainer.addView(homepageView);
      BrowserPageEvent.reportActionEvent("e026", "5","1");
    } else if(privacyAdContainer.getChildCount() > 1) {
      privacyAdScroll.getLayoutParams().height = (int) (DisplayUtil.getScreenHeight(Browser.getInstance()) * bottomAdHeightRatio);
      privacyAdScroll.postInvalidate();
    }

    privacyAdContainer.postInvalidate();
    privacyAdSlide.postInvalidate();
    privacyAdSlide.setVisibility(View.VISIBLE);
  }

  /**
   * Page ids 19, 20 and 21 map to child indexes 0, 1 and 2. A slot is replaced only when a new ad
   * exists and the container has that many children. Any other id, such as the 0 left by
   * refreshPrivacyAd, does nothing.
   */
  private void refreshAdAt(int clickedAdPosition) {
    ViewGroup.LayoutParams adParams = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    adParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
    adParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
    if(clickedAdPosition == 19) {
      View adOne = getNativeAd(19);
      if(adOne != null && privacyAdContainer.getChildCount() >= 1) {
        privacyAdContainer.removeViewAt(0);
        privacyAdContainer.addView(adOne, 0, adParams);
      }
    } else if(clickedAdPosition == 20) {
      View adTwo = getNativeAd(20);
      if(adTwo != null && privacyAdContainer.getChildCount() >= 2) {
        privacyAdContainer.removeViewAt(1);
        privacyAdContainer.addView(adTwo, 1, adParams);
      }
    } else if(clickedAdPosition == 21) {
      View adThree = getNativeAd(21);
      if(adThree != null && privacyAdContainer.getChildCount() >= 3) {
        privacyAdContainer.removeViewAt(2);
        privacyAdContainer.addView(adThree, 2, adParams);
      }
    }
  }

  @Override
  public void loadUrlInCurrentTab(String url) {
    uiController.loadUrl(uiController.getCurrentTab(),url);
  }

  private int clickedAdPosition = 0;

  private View getNativeAd(int pageId) {
    // Every slot goes through this with the same fixed arguments; null means no ad is available.
    return AdHelper.getNativeAdView(pageId,9,
            "e003");
  }

  public void onTabLoadFinished(BrowserTab tab) {
    if(toolBar != null) {
      toolBar.onTabLoadFinished(tab);
    }
  }

  public void refreshToolbar() {
    if(toolBar != null) {
      toolBar.refresh();
    }
  }

  @Override
  public void onHomepageShown() {

  }

  @Override
  public void onDestroy() {
    if(null != navigationState) {
      navigationState.onDestroy();
    }
    // Undoes the listener and callback registrations made in the constructor.
    SearchEngineManager.setContext(activity);
    SearchEngineManager.removeListener(this);
    AdHelper.unRegisterCallback(adverCallback);
  }

  @Override
  public void onHomepageHidden() {

  }

  public ToolBar getToolBar() {
    return toolBar;
  }

  public boolean isSearchResultPage() {
    return toolBar != null && toolBar.isSearchResultPage();
  }

  public void setPrivacyAdVisibleOld(boolean visible) {
    if(privacyAdSlide != null) {
      privacyAdSlide.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  public void onPrivacyAdExpanded() {
    // Both bars switch their handle icon and delete button, because they share this instance as
    // slide listener.
    privacyAdHandleUp.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.privacy_brower_bottom_ad_up));
    privacyAdDelete.setVisibility(View.VISIBLE);

    facebookHandleUp.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.privacy_brower_bottom_ad_up));
    facebookDelete.setVisibility(View.VISIBLE);
  }

  @Override
  public void onPrivacyAdCollapsed() {
    privacyAdHandleUp.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.privacy_brower_bottom_ad_down));
    privacyAdDelete.setVisibility(View.GONE);

    facebookHandleUp.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.privacy_brower_bottom_ad_down));
    facebookDelete.setVisibility(View.GONE);
  }

  public boolean canShowPrivacyAd() {
    // Reports only the dismissal flag; the page-load and view-mode checks of refreshPrivacyAd are
    // not included.
    return !privacyAdDismissed;
  }

  protected void updateEntryType() {
    // Runs once after launch, on the first finished page, then clears firstLaunch. Stored open
    // type 3 maps to "1", 2 to "2", 1 to BrowserActivity.entryType, and anything else, including
    // the default 0, to "4".
    if (firstLaunch) {
      int openType = PrefUtils.get("browser_open_type", 0);
      if (openType == 3) {
        BrowserPageEvent.currentPageEntry = "1";
      } else {
        if (openType == 2) {
          BrowserPageEvent.currentPageEntry = "2";
        } else {
          if (openType == 1) {
            BrowserPageEvent.currentPageEntry = BrowserActivity.entryType;
          } else {
            BrowserPageEvent.currentPageEntry = "4";
          }
        }
      }
      firstLaunch = false;
    }
  }

  @Override
  public void setPrivacyAdSlideOffset(int scroll)
  {
    // The scroll amount is not used; the slide layout is only told that a scroll happened.
    if (privacyAdSlide != null) {
      privacyAdSlide.onScroll();
    }
  }

  @Override
  public void setWebviewScrollerListener(BrowserController.WebviewScrollerListener listener) {
    // Kept for notifyScroller and also handed to the toolbar.
    scrollerListener = listener;
    if(getToolBar() != null) {
      getToolBar().setWebviewScrollerListener(listener);
    }
  }

  public void notifyScroller() {
    if(scrollerListener != null) {
      scrollerListener.refresh();
    }
  }

  public void setHomepageTopMargin(int bottomBarHeight) {
    // Replaces mainControllerContent's params with new wrap_content FrameLayout params whose only
    // margin is this top margin.
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
    params.setMargins(0,bottomBarHeight,0,0 );
    if(mainControllerContent != null) {
      mainControllerContent.setLayoutParams(params);
    }
  }

  public void onHomepageShownOld() {

  }
}
