/*
 * Single-method handle; callers stop a pending call through cancel.
 */
package com.ralrobex.spaceplus.browser.independent.common;

/**
 * A running request that can be cancelled; HttpClient hands one out per call.
 */
public interface RequestHandle {
    void cancel();
}
