/*
 * PageEvent variant built by the PageEvent.report helpers that can also render itself as a
 * hand-built JSON object; the sink still uses the Bundle from PageEvent.toBundle.
 */
package com.ralrobex.spaceplus.browser.stats.event;

import android.util.Log;

import com.zalvilor.android.browser.util.DebugUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPageEvent extends PageEvent {

    public JsonPageEvent(String entry, String page, String content, String action) {
        super(entry, page, content, action);
    }

    public JsonPageEvent(String entry, String page, String content, String action,
        String content1) {
        super(entry, page, content, action, content1);
    }

    /**
     * Gate for toJson; it returns false here, so toJson returns null unless a subclass overrides
     * this.
     */
    protected boolean isJsonEnabled() {
        return false;
    }

    @Override
    public String toJson() {
        if (!isJsonEnabled())
            return null;
        JSONObject object = new JSONObject();
        try {
            // Keys mirror the EventKeys values. A JSONException stops filling at the failing key,
            // and the partial object is still returned.
            object.put("eventname", eventName);
            object.put("entry", entry);
            object.put("page", page);
            object.put("content", content);
            object.put("content1", content1);
            object.put(EventKeys.KEY_ACTION, action);
            object.put("usertype",userType);
        } catch (JSONException e) {
            if (DebugUtil.isDebug()) {
                Log.e("Exception",""+e);
            }
        }
        if (DebugUtil.isDebug()) {
            Log.i("Exception",object.toString());
        }
        return object.toString();
    }
}
