/*
 * Shows native ads as a rotating banner: a ViewPager whose pages are built from DuNativeAd
 * objects, plus a description line switcher and a half-hour refill after failure. The
 * constructor's initAd starts a load and builds the pager, and start() calls autoPlay, which runs
 * FetchAdTask 3 s later and then every refreshInterval ms on a background executor. FetchAdTask
 * hands a cached ad to the handler as message 1; the handler, on the thread that constructed the
 * view, adds a page, restarts the switch timer and schedules showing. If no ad arrives after one
 * retry, fetching and switching stop, the view is hidden (message 4), and RefillTask posts message
 * 3 every 30 minutes to run autoPlay again. The three executors are created and shut down under
 * the view's lock, and the destroyed flag stops new ones from being created.
 */
package com.duapps.ad.banner;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.duapps.ad.AdStateListener;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.R;
import com.duapps.ad.banner.view.BannerPageTransformer;
import com.duapps.ad.banner.view.ShimmerLJYFrameLayout;
import com.duapps.ad.base.AdConfig;
import com.duapps.ad.base.LogUtil;
import com.duapps.ad.base.image.BitmapUtils;
import com.duapps.ad.base.image.ImageLoadListener;
import com.duapps.ad.base.image.ImageLoader;
import com.duapps.ad.common.util.DisplayUtils;
import com.duapps.ad.stats.StatsReporter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Banner广告视图。
 */
public class BannerAdView extends RelativeLayout {

	private int placementId;
	private int adSlot;
	private Context context;
	private BannerPagerAdapter adapter;
	private BannerAdViewPager viewPager;
	/**
	 * Delay in ms between FetchAdTask runs; autoPlay overwrites this default with the value from
	 * AdConfig.
	 */
	private int refreshInterval = 10 * 1000;
	private DuNativeAd nativeAd;
	/**
	 * The same list instance is given to the adapter, so adding to it and calling
	 * notifyDataSetChanged creates a page.
	 */
	private List<DuNativeAd> adList = new ArrayList<DuNativeAd>();
	private TextSwitcher descSwitcher;
	private TextView switcherTextView;
	/**
	 * Lines of the current description as laid out by switcherTextView; null or empty means
	 * message 2 splits them again.
	 */
	private ArrayList<String> descList;
	/**
	 * Counter that, taken modulo descList size, picks the next line to show; reset to 0 when a new
	 * ad arrives.
	 */
	private int switcherCount = 0;
	/**
	 * Counts load() calls since the last loaded ad; FetchAdTask allows one retry before giving up.
	 */
	private int retryCount = 0;
	private BannerStyle bgStyle = BannerStyle.STYLE_BLUE;
	private CloseStyle closeStyle = CloseStyle.STYLE_BOTTOM;
	private ImageView closeIcon;
	private ScheduledExecutorService adFetchExecutor;
	private ScheduledExecutorService switchExecutor;
	private ScheduledExecutorService refillExecutor;
	private TextView descTextView;
	private View currentItemView;
	/**
	 * Cleared when the banner is hidden, so a pending show message (5) does not make it visible
	 * again; autoPlay sets it back.
	 */
	private boolean visible = true;
	/**
	 * Set by every stopSwitch; message 2 restarts the switch timer when it finds this set and more
	 * than one line.
	 */
	private boolean switchPaused = false;
	private boolean destroyed = false;
	private BannerAdListener loadListener = null;
	/**
	 * Once a load callback has been sent, later ones are skipped; only initAd resets it.
	 */
	private boolean callbackDone = false;

	/**
	 * Instantiates a new Banner ad view.
	 *
	 * @param context the context
	 */
	public BannerAdView(Context context, int pid, int slot, BannerAdListener listener) {
		super(context);
		this.context = context;
		this.placementId = pid;
		this.adSlot = slot;
		this.loadListener = listener;
		initAd();
	}

	/**
	 * Instantiates a new Banner ad view.
	 *
	 * @param context  the context
	 * @param attrs    the attrs
	 * @param defStyle the def style
	 */
	public BannerAdView(Context context, AttributeSet attrs, int defStyle, int pid, int slot, BannerAdListener listener) {
		super(context, attrs, defStyle);
		this.context = context;
		this.placementId = pid;
		this.adSlot = slot;
		this.loadListener = listener;
		initAd();
	}

	/**
	 * Instantiates a new Banner ad view.
	 *
	 * @param context  the context
	 * @param attrs    the attrs
	 * @param defStyleAttr the def style attr
	 * @param defStyleRes the def style res
	 */
	public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int pid, int slot, BannerAdListener listener) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.context = context;
		this.placementId = pid;
		this.adSlot = slot;
		this.loadListener = listener;
		initAd();
	}

	/**
	 * Instantiates a new Banner ad view.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public BannerAdView(Context context, AttributeSet attrs, int pid, int slot, BannerAdListener listener) {
		super(context, attrs);
		this.context = context;
		this.placementId = pid;
		this.adSlot = slot;
		this.loadListener = listener;
		initAd();
	}

	private void initAd() {
		callbackDone = false;
		nativeAd = new DuNativeAd(context, placementId, adSlot);
		// If the ad already reports loaded, load, inflation and pager setup are all skipped;
		// autoPlay builds them later because adapter is still null.
		if (nativeAd != null && !nativeAd.isAdLoaded()) {
			nativeAd.load();
			inflateLayout();
			setupPager();
		}

		if (nativeAd != null) {
			nativeAd.setAdStateListener(adListener);
		}
	}

	private void inflateLayout() {
		View parent = LayoutInflater.from(context).inflate(
				R.layout.duapps_ad_banner_layout, null);

		viewPager = (BannerAdViewPager) parent.findViewById(R.id.viewpager);
		viewPager.setPagingEnabled(false);

		addView(parent);
	}

	/**
	 * Appends the ad and refreshes the adapter; since getItemPosition returns POSITION_NONE, pages
	 * are rebuilt and currentItemView holds the page last built by instantiateItem.
	 */
	private void addAd(Message msg) {
		adList.add((DuNativeAd) msg.obj);
		adapter.notifyDataSetChanged();
		if (adList != null && adList.size() > 0 && currentItemView != null && adListener != null) {
			DuNativeAd ad = adList.get(adList.size() - 1);
			if (ad != null) {
				ad.registerViewForInteraction(currentItemView.findViewById(R.id.banner_rl));
				ad.setAdStateListener(adListener);
			}
		}
		// Moves to the newest ad; the move uses the 3000 ms scroller and BannerPageTransformer set
		// up in setupPager.
		viewPager.setCurrentItem(adList.size() - 1);
	}

	/**
	 * Clears the shared list and attaches a fresh adapter over it, so pages from any earlier setup
	 * are dropped.
	 */
	private void setupPager() {
		viewPager.removeAllViews();
		adList.clear();
		adapter = new BannerPagerAdapter(adList, viewPager);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);

		viewPager.setPageTransformer(true, new BannerPageTransformer());
		// Stretches each page change to 3 s by swapping in ViewPagerScroller.
		setScrollDuration(viewPager, 3000);
	}

	/**
	 * Start showing banner.
	 */
	public void start() {
		autoPlay();
	}

	/**
	 * Sets background style.
	 *
	 * @param bgStyle the bg style
	 */
	public void setBgStyle(BannerStyle bgStyle) {
		switch (bgStyle) {
			case STYLE_BLUE:
				this.bgStyle = BannerStyle.STYLE_BLUE;
				break;
			case STYLE_GREEN:
				this.bgStyle = BannerStyle.STYLE_GREEN;
				break;
			default:
				this.bgStyle = BannerStyle.STYLE_BLUE;
				break;
		}
	}

	/**
	 * Sets close button style.
	 *
	 * @param closeStyle the close style
	 */
	public void setCloseStyle(CloseStyle closeStyle) {
		switch (closeStyle) {
			case STYLE_TOP:
				this.closeStyle = CloseStyle.STYLE_TOP;
				break;
			case STYLE_BOTTOM:
				this.closeStyle = CloseStyle.STYLE_BOTTOM;
				break;
			default:
				this.closeStyle = CloseStyle.STYLE_BOTTOM;
				break;
		}
	}

	/**
	 * The TextSwitcher calls the factory for each child it creates, so switcherTextView ends up as
	 * the last child made; both start with the full description that splitLines later measures.
	 */
	private void setupSwitcher(TextSwitcher switcher, final String text) {
		this.descSwitcher = switcher;
		switcher.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				switcherTextView = new TextView(context);
				switcherTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
				switcherTextView.setTextColor(getResources().getColor(R.color.banner_desc_text_color));
				switcherTextView.setMaxLines(1);
				switcherTextView.setText(text);
				return switcherTextView;
			}
		});
		switcher.setInAnimation(context, R.anim.banner_enter_bottom);
		switcher.setOutAnimation(context, R.anim.banner_leave_top);
	}

	/**
	 * Synchronized with destroy and the stop methods; resets retry and visibility, and replaces
	 * any running fetch executor so only one fetch loop runs.
	 */
	private synchronized void autoPlay() {
		LogUtil.debug("BannerAdView", "autoPlay");
		retryCount = 0;
		visible = true;
		if (adapter == null) {
			inflateLayout();
			setupPager();
		}
		refreshInterval = AdConfig.getRefreshInterval(context);
		stopFetch();
		if (!destroyed) {
			adFetchExecutor = Executors.newScheduledThreadPool(1);
			adFetchExecutor.scheduleWithFixedDelay(new FetchAdTask(), 3000, refreshInterval, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * Returns each visual line of the laid-out text; if the view has no layout yet, the list is
	 * empty. Example: "abcdef" wrapped as "abc" and "def" gives line offsets 0–3 and 3–6, so two
	 * entries.
	 */
	private List<String> splitLines(TextView tv) {
		List<String> lines = new ArrayList<String>();
		if (tv != null) {
			Layout layout = tv.getLayout();
			int lineCount = tv.getLineCount();
			StringBuilder text = new StringBuilder(tv.getText().toString());
			if (layout != null) {
				for (int i = 0; i < lineCount; i++) {
					int start = layout.getLineStart(i);
					int end = layout.getLineEnd(i);
					lines.add(text.subSequence(start, end).toString());
				}
			}
		}
		return lines;
	}

	/**
	 * 设置viewPager的滚动速度。
	 */
	private void setScrollDuration(ViewPager vp, int duration) {
		try {
			Field scrollerField;
			scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			ViewPagerScroller scroller = new ViewPagerScroller(
					vp.getContext(), new OvershootInterpolator(0.6f));
			scrollerField.set(vp, scroller);
			scroller.setDuration(duration);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the banner after 3 s, but only if no hide (message 4) cleared visible before then.
	 */
	private void scheduleShow() {
		Message msg = Message.obtain();
		msg.what = 5;
		handler.sendMessageDelayed(msg, 3000);
	}

	/**
	 * Runs SwitchTask at once and then every 3 s after each run; each run posts message 2 with a 2
	 * s delay, so the first line change comes about 2 s after start.
	 */
	private synchronized void startSwitchTimer() {
		if(switchExecutor != null) {
			switchExecutor.shutdown();
			switchExecutor = null;
		}
		
		if(!destroyed) {
			switchExecutor = Executors.newScheduledThreadPool(1);
			switchExecutor.scheduleWithFixedDelay(
					new SwitchTask(), 0, 3000, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * Drops the previous ad's lines so the next message 2 splits the new description.
	 */
	private void clearDescList() {
		descList.clear();
		descList = null;
		descSwitcher.setText("");
		switcherTextView.setText("");
		switcherCount = 0;
	}

	/**
	 * Runs on the fetch executor's thread, so loadListener callbacks from here arrive off the
	 * handler's thread.
	 */
	private class FetchAdTask implements Runnable {
		@Override
		public void run() {
			if (nativeAd == null) {
				LogUtil.debug("BannerAdView", "nativeAd==null");
				if (null != loadListener && !callbackDone) {
					loadListener.onError("nativead is null");
					callbackDone = true;
				}
			}
			if (nativeAd != null && nativeAd.isAdLoaded()) {
				retryCount = 0;
				DuNativeAd cachedAd = nativeAd.getCacheAd();
				if (null != cachedAd) {
					if (null != loadListener && !callbackDone) {
						loadListener.onAdLoaded();
						callbackDone= true;
					}
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = cachedAd;
					handler.sendMessage(msg);
				} else {
					if (null != loadListener && !callbackDone) {
						loadListener.onError("no ad");
						callbackDone = true;
					}
				}
			} else if (retryCount < 1 && nativeAd != null) {
				LogUtil.debug("BannerAdView", "拉取广告");
				retryCount++;
				nativeAd.load();
			} else {
				if (nativeAd != null) {
					if (null != loadListener && !callbackDone) {
						loadListener.onError("no ad");
						callbackDone = true;
					}
					// The executors are also started and stopped on the main thread: the view's lock
					// keeps destroy from running between these steps.
					synchronized (BannerAdView.this) {
						stopFetch();
						stopSwitch();
						if (!destroyed) {
							// Reuses an existing refill executor; the refill runs every 1,800,000
							// ms (30 min) until stopRefill or destroy shuts it down.
							if (refillExecutor == null) {
								LogUtil.debug("BannerAdView", "没有广告了，半小时后再拉取");
								refillExecutor = Executors.newScheduledThreadPool(1);
								refillExecutor.scheduleWithFixedDelay(new RefillTask(),
										60 * 30 * 1000, 60 * 30 * 1000,
										TimeUnit.MILLISECONDS);
							}

							Message msg = Message.obtain();
							msg.what = 4;
							handler.sendMessage(msg);
						}
					}
				}
			}
		}
	}

	/**
	 * Message codes: 1 add a fetched ad, 2 show the next description line, 3 restart fetching, 4
	 * hide, 5 show if still visible; 6 and 7 take no action.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if (null != descList && descList.size() > 0) {
					clearDescList();
				}
				addAd(msg);

				stopSwitch();
				startSwitchTimer();

				scheduleShow();
			} else if (msg.what == 2) {
				// Splits lazily because the text view has laid out its lines only after it has
				// been measured.
				if ((descList == null || descList.size() <= 0)) {
					descList = (ArrayList<String>) splitLines(switcherTextView);
				}
				if (null != descList && descList.size() > 0) {
					LogUtil.debug("BannerAdView", "mSwitcherCount:" + switcherCount
							+ ",mDescStrList.size():" + descList.size());
					switcherCount++;

					// Example with 3 lines: switcherCount 1, 2, 3 picks index 1, 2, 0; with a
					// single line the timer is stopped instead.
					if (descList.size() > 1) {
						if (descSwitcher != null) {
							descSwitcher.setText(descList.get(switcherCount
									% descList.size()));
						}
						// message 1 calls stopSwitch before startSwitchTimer, which leaves
						// switchPaused set, so the first switch message after a new ad restarts
						// the timer again.
						if (switchPaused) {
							switchPaused = false;
							startSwitchTimer();
						}
					} else {
						stopSwitch();
					}
				}
			} else if (msg.what == 3) {
				LogUtil.debug("BannerAdView", "refill ad");
				autoPlay();
			} else if (msg.what == 4) {
				visible = false;
				setVisibility(View.GONE);
			} else if (msg.what == 5) {
				if (visible) {
					setVisibility(View.VISIBLE);
				}
			} else if(msg.what == 6) {
			} else if(msg.what == 7) {
			}
		}
	};

	private class RefillTask implements Runnable {
		@Override
		public void run() {
			// Restarting goes through message 3 so autoPlay runs on the handler's thread.
			handler.sendEmptyMessageDelayed(3, 2000);
		}
	}

	private class SwitchTask implements Runnable {
		@Override
		public void run() {
			handler.sendEmptyMessageDelayed(2, 2000);
		}
	}

	/**
	 * Shutting down a scheduled executor cancels its pending delayed runs; destroyed keeps
	 * autoPlay, startSwitchTimer and FetchAdTask from creating new executors.
	 */
	public synchronized void destroy() {
		destroyed = true;

		stopFetch();
		stopSwitch();
		stopRefill();
	}

	private synchronized void stopRefill() {
		if (refillExecutor != null) {
			refillExecutor.shutdown();
			refillExecutor = null;
		}
	}

	private synchronized void stopFetch() {
		if (adFetchExecutor != null) {
			adFetchExecutor.shutdown();
			adFetchExecutor = null;
		}
	}

	private synchronized void stopSwitch() {
		// Flag is set even when no timer is running; message 2 uses it to know a restart is
		// needed.
		switchPaused = true;

		if (switchExecutor != null) {
			switchExecutor.shutdown();
			switchExecutor = null;
		}
	}

	/**
	 * Builds one page per ad; returning POSITION_NONE from getItemPosition makes every
	 * notifyDataSetChanged recreate all pages.
	 */
	private class BannerPagerAdapter extends PagerAdapter implements OnClickListener {

		List<DuNativeAd> ads = null;
		ViewPager pager = null;

		BannerPagerAdapter(List<DuNativeAd> data, ViewPager pager) {
			this.ads = data;
			this.pager = pager;
		}

		@Override
		public int getCount() {
			return ads.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView icon;
			TextView title;
			TextSwitcher desc;
			TextView action;
			View blur;
			final ShimmerLJYFrameLayout shimmerLayout;
			// A null entry yields no page and returns null.
			final DuNativeAd ad = ads.get(position);

			if (null != ad) {
				currentItemView = LayoutInflater.from(context).inflate(
						R.layout.duapps_ad_banner_item, null);

				RelativeLayout bannerLayout = (RelativeLayout)currentItemView.findViewById(R.id.banner_rl);

				if(bgStyle == BannerStyle.STYLE_GREEN) {
					bannerLayout.setBackgroundResource(R.drawable.banner_ad_green_bg_selector);
				} else {
					bannerLayout.setBackgroundResource(R.drawable.banner_ad_bg_selector);
				}

				// Only the chosen close icon is shown and receives the close click; the other is
				// hidden.
				if(closeStyle == CloseStyle.STYLE_TOP) {
					closeIcon = (ImageView) currentItemView.findViewById(R.id.banner_close_top_iv);
					closeIcon.setVisibility(View.VISIBLE);
					currentItemView.findViewById(R.id.banner_close_bottom_iv).setVisibility(View.GONE);
				} else {
					closeIcon = (ImageView) currentItemView.findViewById(R.id.banner_close_bottom_iv);
					closeIcon.setVisibility(View.VISIBLE);
					currentItemView.findViewById(R.id.banner_close_top_iv).setVisibility(View.GONE);
				}

				closeIcon.setOnClickListener(closeClickListener);

				icon = (ImageView) currentItemView.findViewById(R.id.banner_icon);
				title = (TextView) currentItemView.findViewById(R.id.banner_title);
				descTextView = (TextView) currentItemView.findViewById(R.id.banner_desc);
				action = (TextView) currentItemView.findViewById(R.id.banner_btn);
				blur = currentItemView.findViewById(R.id.banner_blur);
				descTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
				desc = (TextSwitcher) currentItemView.findViewById(R.id.banner_desc_ts);
				shimmerLayout = (ShimmerLJYFrameLayout) currentItemView.findViewById(R.id.banner_shimmer);
				shimmerLayout.setDuration(2000);
				shimmerLayout.setRepeatMode(ValueAnimator.RESTART);

				//加载广告图标图片
				ImageLoader.getInstance().displayImage(ad.getIconUrl(), icon,
						new ImageLoadListener() {
							@Override
							public void onLoadStart(String url, View view) {
							}

							@Override
							public void onLoadFail(String url, View view, int reason) {
								icon.setVisibility(View.GONE);
							}

							@Override
							public void onLoadComplete(String url, View view, Bitmap bitmap) {
								icon.setVisibility(View.VISIBLE);
								Bitmap blurBitmap = null;
								try {
									blurBitmap = BitmapUtils.blur(bitmap, DisplayUtils.dip2px(context, 8.0f));
								} catch (Exception e) {
									e.printStackTrace();
								}
								if(blurBitmap != null) {
									blur.setVisibility(View.VISIBLE);
									blur.setBackgroundDrawable(new BitmapDrawable(context.getResources(), blurBitmap));
								} else {
									blur.setVisibility(View.GONE);
								}
							}
						});
				title.setText(ad.getTitle());
				descTextView.setText(ad.getShortDesc());
				action.setText(ad.getCallToAction());

				// Hands the description to the switcher so the visible line can rotate every few
				// seconds.
				setupSwitcher(desc, ad.getShortDesc());

				shimmerLayout.startShimmerAnimation();

				shimmerLayout.setOnClickListener(this);

				// Uses the page position as the view id, so ids repeat across adapters but are
				// unique within one pager.
				currentItemView.setId(position);
				container.addView(currentItemView);
				return currentItemView;
			}
			return null;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public void onClick(View view) {

		}
	}

	/**
	 * Reports the close, hides the banner and destroys it; since destroyed is never reset, the
	 * banner stays stopped.
	 */
	private OnClickListener closeClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			StatsReporter.reportCloseClick(context, placementId);
			Message msg = Message.obtain();
			msg.what = 4;
			handler.sendMessage(msg);
			destroy();
		}
	};

	/**
	 * Forwards ad state changes to the handler as codes 6 and 7.
	 */
	private AdStateListener adListener = new AdStateListener() {
		@Override
		public void onAdReady() {
			Message msg = Message.obtain();
			msg.what = 6;
			handler.sendMessage(msg);
		}
		
		@Override
		public void onAdClosed() {
			Message msg = Message.obtain();
			msg.what = 7;
			handler.sendMessage(msg);
		}
	};

}
