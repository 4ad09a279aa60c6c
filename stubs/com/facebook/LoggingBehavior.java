/* Stand-in for Facebook SDK core (not the real SDK): logging behaviours. */
package com.facebook;

public enum LoggingBehavior {
    /**
     * Only one of the SDK's values.
     */
    APP_EVENTS
}
