/*
 * Contract for analytics destinations that accept events and a user id.
 */
package com.ralrobex.spaceplus.browser.stats.event.sink;

import com.ralrobex.spaceplus.browser.stats.event.BaseEvent;

public interface EventSink {
    void setUserId(String uid);

    boolean send(BaseEvent event);
}
