/*
 * Base state and default behaviour for fullscreen video controls: the view that plays the video,
 * the host that guards keys while locked, and the jsControl and locked flags that subclasses read
 * to decide which buttons show. By default there is no controller view, and only BACK and MENU are
 * consumed, and only while locked. release unlocks first, which also turns the host's key guard
 * off, and then drops the references.
 */
package com.zalvilor.android.browser.video;

import android.view.KeyEvent;
import android.view.View;

/**
 * Base of the controls over a fullscreen video: the video view, the key-guard host of the lock,
 * and whether the page's video can be driven through JS.
 */
public class VideoController {
    protected View videoView;
    protected KeyGuardHost keyGuardHost;
    protected boolean jsControl;
    protected boolean locked;

    public interface KeyGuardHost {
        void setKeyGuardEnabled(boolean enabled);
    }

    /** Called back by the page (through JsInterfaceInject) when its video plays or pauses. */
    public interface JsListener {
        void onVideoStateChanged(boolean playing);
    }

    public void setVideoView(View view) {
        videoView = view;
    }

    public void setKeyGuardHost(KeyGuardHost host) {
        keyGuardHost = host;
    }

    public void enableJsControl() {
        jsControl = true;
    }

    /** The lock swallows BACK and MENU through the key-guard host. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        // Without a host only the flag changes, yet onKeyDown still swallows BACK and MENU because
        // it reads the flag.
        if (keyGuardHost != null) {
            keyGuardHost.setKeyGuardEnabled(locked);
        }
    }

    public View getControllerView() {
        return null;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return locked && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU);
    }

    public void release() {
        // Unlocking runs before keyGuardHost is cleared, so the host still receives
        // setKeyGuardEnabled(false); swapping these lines would leave its guard on.
        setLocked(false);
        videoView = null;
        keyGuardHost = null;
    }
}
