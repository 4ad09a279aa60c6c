package com.zalvilor.android.browser.homepages;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The homepage's sites and the homepage views showing them; refresh() rebuilds every live view.
 */
public class HomepageManager {
    private static final HomepageManager instance = new HomepageManager();

    static final String[][] SITES = {
            {"Google", "https://www.google.com"},
            {"Wikipedia", "https://www.wikipedia.org"},
            {"YouTube", "https://m.youtube.com"},
            {"News", "https://news.google.com"},
            {"Weather", "https://weather.com"},
            {"Maps", "https://maps.google.com"}};

    private final List<WeakReference<HomepageView>> views = new ArrayList<>();

    public static HomepageManager getInstance() {
        return instance;
    }

    void register(HomepageView view) {
        views.add(new WeakReference<>(view));
    }

    public void refresh() {
        Iterator<WeakReference<HomepageView>> it = views.iterator();
        while (it.hasNext()) {
            HomepageView view = it.next().get();
            if (view == null) {
                it.remove();
            } else {
                view.refresh();
            }
        }
    }
}
