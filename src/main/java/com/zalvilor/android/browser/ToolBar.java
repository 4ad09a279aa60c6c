/*
 * Wires the browser toolbar once inflation finishes. The title, tabs, bookmarks, history and more
 * buttons each call the UiController or open a popup menu. setUiController and setBackHomeView
 * must be called before any tap or refresh, because the handlers and refresh call through them.
 * The controller's page load callbacks update the progress bar and title only for the foreground
 * tab. refresh redraws the tab count, the new mark on more, the back-home button and the title.
 */
package com.zalvilor.android.browser;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvilor.android.browser.config.ClipboardQuickSearch;
import com.zalvilor.android.browser.config.majorRecommend.MajorRecommendManager;
import com.zalvilor.android.browser.download.DownloadActivity;
import com.zalvilor.android.browser.search.SearchEngineManager;
import com.zalvilor.android.browser.view.CircleImageView;

import java.util.List;

/**
 * The browser's bar: the title (a tap opens the URL/search input), tabs, bookmarks, history, and
 * the load progress under them.
 */
public class ToolBar extends LinearLayout {
    /**
     * Menu ids start at 1000, above every tab item, because tab items use their list index as id
     * and at most 8 tabs (index 0 to 7) exist.
     */
    private static final int MENU_NEW_TAB = 1000;
    private static final int MENU_NEW_PRIVATE_TAB = 1001;
    private static final int MENU_CLOSE_TAB = 1002;
    private static final int MENU_DOWNLOADS = 1003;
    private static final int MENU_MAJOR = 1004;
    private static final int MENU_QUICK_SEARCH = 1005;

    /**
     * Set through setUiController; every click handler and refresh reads it.
     */
    private UiController uiController;
    private BrowserController.WebviewScrollerListener scrollerListener;
    private View backHome;
    private TextView title;
    private TextView tabs;
    private TextView more;
    private ProgressBar progress;

    public ToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        title = findViewById(R.id.toolbar_title);
        tabs = findViewById(R.id.toolbar_tabs);
        progress = findViewById(R.id.toolbar_progress);
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserTab tab = uiController.getCurrentTab();
                // A homepage tab opens the input empty; a web page opens it with its current URL
                // to edit.
                uiController.getUi().openUrlSearch(tab.isNativePage() ? "" : tab.getUrl());
            }
        });
        tabs.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTabsMenu();
            }
        });
        findViewById(R.id.toolbar_bookmarks).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                uiController.getUi().openComboView(BrowserViewCallback.ComboViewType.Bookmarks, null);
            }
        });
        findViewById(R.id.toolbar_history).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                uiController.getUi().openComboView(BrowserViewCallback.ComboViewType.History, null);
            }
        });
        more = findViewById(R.id.toolbar_more);
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });
    }

    /** Lists the tabs to switch to, then new tab, new private tab and close tab. */
    private void showTabsMenu() {
        PopupMenu popup = new PopupMenu(getContext(), tabs);
        // A live read-only list held as final, so the click handler maps an item id back to an
        // index in this same list.
        final List<BrowserTab> list = uiController.getTabManager().getTabs();
        Menu menu = popup.getMenu();
        for (int i = 0; i < list.size(); i++) {
            BrowserTab tab = list.get(i);
            // Each tab item uses its index as both id and order. Homepage tabs and tabs without a
            // URL show the homepage string instead.
            menu.add(0, i, i, tab.isNativePage() || tab.getUrl() == null
                    ? getContext().getString(R.string.homepage) : tab.getUrl());
        }
        menu.add(0, MENU_NEW_TAB, MENU_NEW_TAB, R.string.new_tab);
        menu.add(0, MENU_NEW_PRIVATE_TAB, MENU_NEW_PRIVATE_TAB, R.string.new_private_tab);
        menu.add(0, MENU_CLOSE_TAB, MENU_CLOSE_TAB, R.string.close_tab);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == MENU_NEW_TAB) {
                    uiController.openNewTab(false);
                } else if (id == MENU_NEW_PRIVATE_TAB) {
                    uiController.openNewTab(true);
                } else if (id == MENU_CLOSE_TAB) {
                    uiController.closeTab(uiController.getCurrentTab());
                } else if (id < list.size()) {
                    uiController.switchToTab(list.get(id));
                }
                return true;
            }
        });
        popup.show();
    }

    /** Downloads, the major-browser entry while it is enabled, and the clipboard quick search switch. */
    private void showMoreMenu() {
        PopupMenu popup = new PopupMenu(getContext(), more);
        Menu menu = popup.getMenu();
        menu.add(0, MENU_DOWNLOADS, MENU_DOWNLOADS, R.string.downloads_title);
        // The major-browser item exists only while MajorRecommendManager reports it enabled, and
        // it carries the new mark while its menu entry is pending.
        if (MajorRecommendManager.isEnabled()) {
            menu.add(0, MENU_MAJOR, MENU_MAJOR,
                    withNewMark(R.string.major_desc_title, MajorRecommendManager.isMenuPending()));
        }
        // The quick search item is checkable and shows the current on or off state; it carries the
        // new mark while ClipboardQuickSearch asks for a menu hint.
        menu.add(0, MENU_QUICK_SEARCH, MENU_QUICK_SEARCH, withNewMark(R.string.clipboard_quick_search,
                ClipboardQuickSearch.shouldShowMenuHint())).setCheckable(true).setChecked(ClipboardQuickSearch.isEnabled());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == MENU_DOWNLOADS) {
                    getContext().startActivity(new Intent(getContext(), DownloadActivity.class));
                } else if (id == MENU_MAJOR) {
                    MajorRecommendManager.markMenuClicked();
                    MajorRecommendManager.openDesc(getContext(), MajorRecommendManager.SOURCE_MENU);
                } else if (id == MENU_QUICK_SEARCH && ClipboardQuickSearch.isEnabled()) {
                    ClipboardQuickSearch.disable();
                } else if (id == MENU_QUICK_SEARCH) {
                    ClipboardQuickSearch.enable();
                }
                // Recomputes the more button's mark after any choice, so it follows whatever state
                // the choice changed.
                refreshMoreMark();
                return true;
            }
        });
        popup.show();
        // Showing the popup records that both the menu hint and the more hint have been seen;
        // refreshMoreMark then redraws the button from that updated state.
        ClipboardQuickSearch.markMenuShown();
        ClipboardQuickSearch.markMoreShown();
        refreshMoreMark();
    }

    private void refreshMoreMark() {
        more.setText(withNewMark(R.string.browser_more,
                ClipboardQuickSearch.shouldShowMoreHint() || MajorRecommendManager.isMenuPending()));
    }

    private String withNewMark(int textId, boolean mark) {
        String text = getContext().getString(textId);
        // browser_new_mark is a format string that takes the plain text as its argument.
        return mark ? getContext().getString(R.string.browser_new_mark, text) : text;
    }

    public void setUiController(UiController controller) {
        uiController = controller;
    }

    public void setBackHomeView(CircleImageView view) {
        backHome = view;
        // The back-home button always goes through the controller to show the homepage.
        backHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                uiController.showHomepage();
            }
        });
    }

    public void setWebviewScrollerListener(BrowserController.WebviewScrollerListener listener) {
        scrollerListener = listener;
    }

    public void refresh() {
        BrowserTab tab = uiController.getCurrentTab();
        // The tab button shows the number of open tabs, from 1 to MAX_TABS.
        tabs.setText(String.valueOf(uiController.getTabManager().getTabs().size()));
        refreshMoreMark();
        // Back-home is shown only while a web page is in front; it is hidden on the homepage or
        // when there is no tab.
        backHome.setVisibility(tab != null && !tab.isNativePage() ? VISIBLE : GONE);
        setUrlTitle(tab);
    }

    public void onConfigurationChanged(Configuration config) {
        refresh();
    }

    public void setUrlTitle(BrowserTab tab) {
        if (tab == null || tab.isNativePage()) {
            title.setText(R.string.search_or_type_url);
        } else {
            // Falls back to the URL while the page has no title yet.
            title.setText(TextUtils.isEmpty(tab.getTitle()) ? tab.getUrl() : tab.getTitle());
        }
    }

    public void setProgress(int value) {
        progress.setProgress(value);
        // The bar hides at 100 or more and shows for any lower value, for example 35 while
        // loading.
        progress.setVisibility(value < 100 ? VISIBLE : GONE);
    }

    public void onPageLoadStarted(BrowserTab tab) {
        if (tab.inForeground()) {
            // scrollerListener must be set before the first foreground page load starts.
            scrollerListener.refresh();
            setProgress(tab.getProgress());
            setUrlTitle(tab);
        }
    }

    public void onPageLoadFinished(BrowserTab tab) {
        if (tab.inForeground()) {
            refresh();
        }
    }

    public void onTabLoadFinished(BrowserTab tab) {
        if (tab.inForeground()) {
            // Forces 100 so the bar hides even if the last progress report was lower.
            setProgress(100);
            refresh();
        }
    }

    public boolean isSearchResultPage() {
        BrowserTab tab = uiController.getCurrentTab();
        // True only for a web page whose URL SearchEngineManager recognises as a search result
        // page.
        return tab != null && !tab.isNativePage()
                && SearchEngineManager.isSearchResultUrl(tab.getUrl());
    }
}
