/*
 * Callback that receives the new value of type T each time an observed value changes.
 */
package com.zalvilor.android.browser.config.observer;

public interface ValueObserver<T> {
    void onChanged(T value);
}
