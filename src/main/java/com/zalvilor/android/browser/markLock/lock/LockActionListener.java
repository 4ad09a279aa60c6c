/*
 * Receives the outcome of LockActionPopup's dialog: confirm then complete on success, cancel
 * otherwise.
 */
package com.zalvilor.android.browser.markLock.lock;

/**
 * isFirst: no lock was set when the popup opened.
 */
public interface LockActionListener {
    void onConfirm(boolean isFirst);

    void onCancel(boolean isFirst);

    void onComplete(boolean isFirst);
}
