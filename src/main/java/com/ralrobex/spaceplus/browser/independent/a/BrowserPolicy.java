/*
 * Sets a named BrowserConfig flag when the browser policy is accepted, and offers a static
 * acceptance check that returns true.
 */
package com.ralrobex.spaceplus.browser.independent.a;

import com.zalvilor.android.browser.config.BrowserConfig;

public class BrowserPolicy {

    private static final boolean enabled = false;

    public static void markPolicyAccepted() {
        BrowserConfig.setFlag("_browser_user_policy_accept_");
    }

    public static boolean isPolicyAccepted() {
        return true;
    }
}
