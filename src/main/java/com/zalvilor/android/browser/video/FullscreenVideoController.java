/*
 * Builds the overlay shown over a fullscreen HTML5 video and keeps its buttons in step with the
 * lock and JS-control flags held in VideoController. The lock button flips the lock through
 * setLocked, which updates the base class's key guard and relabels the buttons. The play button
 * runs JsInterfaceInject.TOGGLE_SCRIPT in the current page, and the page's answer comes back
 * through onVideoStateChanged to relabel it. Play shows only after enableJsControl and while
 * unlocked, and both methods check both flags, so either call order leaves it right.
 */
package com.zalvilor.android.browser.video;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalvilor.android.browser.BrowserUiBase;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.download.DownloadNotifier;

/**
 * Controls over an HTML5 fullscreen video: lock, play/pause (only with JS control), and a notice
 * when a download starts. BACK exits unless locked.
 */
public class FullscreenVideoController extends VideoController implements DownloadNotifier.Listener,
        VideoController.JsListener {
    private final BrowserUiBase ui;
    private final View controllerView;
    private final TextView lock;
    private final TextView play;
    private final TextView notice;

    public FullscreenVideoController(final BrowserUiBase ui) {
        this.ui = ui;
        // Inflated without a parent, so whoever calls getControllerView has to add the view to a
        // container.
        controllerView = LayoutInflater.from(ui.getActivity()).inflate(R.layout.video_controller, null);
        lock = controllerView.findViewById(R.id.video_lock);
        play = controllerView.findViewById(R.id.video_play);
        notice = controllerView.findViewById(R.id.video_notice);
        lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLocked(!locked);
            }
        });
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The evaluation result is ignored. The new playing state arrives later through
                // JsInterfaceInject.onStateChanged, on the main thread, to whichever listener that
                // bridge holds.
                ui.getCurrentBaseWebView().evaluateJavascript(JsInterfaceInject.TOGGLE_SCRIPT, null);
            }
        });
    }

    @Override
    public void enableJsControl() {
        super.enableJsControl();
        // Reads locked so that a lock set before JS control arrives keeps the button hidden.
        play.setVisibility(locked ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setLocked(boolean locked) {
        super.setLocked(locked);
        lock.setText(locked ? R.string.video_unlock : R.string.video_lock);
        play.setVisibility(jsControl && !locked ? View.VISIBLE : View.GONE);
    }

    @Override
    public View getControllerView() {
        return controllerView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlocked BACK leaves fullscreen and is consumed here. Locked BACK falls through to the
        // base class, which swallows it.
        if (!locked && keyCode == KeyEvent.KEYCODE_BACK) {
            ui.getUiController().hideCustomView();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onVideoStateChanged(boolean playing) {
        play.setText(playing ? R.string.video_pause : R.string.video_play);
    }

    @Override
    public void onDownloadStarted(String url) {
        notice.setText(R.string.video_download_started);
        notice.setVisibility(View.VISIBLE);
    }
}
