/*
 * Bridge object that a WebView exposes to page script, together with the script that drives it.
 * TOGGLE_SCRIPT flips the page's first video element between playing and paused, then calls
 * onStateChanged with whether it now plays. onStateChanged hops to the main thread before telling
 * the listener. On a page with no video element the script does nothing and no callback fires.
 */
package com.zalvilor.android.browser.video;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * JS bridge of the page's video, added to a WebView as NAME. TOGGLE_SCRIPT plays or pauses the
 * first video and reports the new state back through onStateChanged.
 */
public class JsInterfaceInject {
    public static final String NAME = "browserVideo";
    /**
     * The script reaches the bridge by NAME, so the object must be added to the WebView under
     * exactly that name or the call throws inside the page.
     */
    public static final String TOGGLE_SCRIPT = "(function(){var v=document.querySelector('video');"
            + "if(v){if(v.paused){v.play();}else{v.pause();}" + NAME + ".onStateChanged(!v.paused);}})()";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoController.JsListener listener;

    public void setListener(VideoController.JsListener listener) {
        this.listener = listener;
    }

    /** Runs on the WebView's JS thread; the listener hears it on the main thread. */
    @JavascriptInterface
    public void onStateChanged(final boolean playing) {
        // The listener is read when the posted task runs, not when the call arrives, so a listener
        // cleared in between hears nothing.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoStateChanged(playing);
                }
            }
        });
    }
}
