/*
 * Base type for analytics events: subclasses turn their fields into a Bundle that a sink such as
 * FacebookEventSink logs, or into JSON through the shared Gson instance.
 */
package com.ralrobex.spaceplus.browser.stats.event;

import android.os.Bundle;

import org.json.JSONObject;

public abstract class BaseEvent {

  /**
   * convert event to json format string
   */
  public String toJson() {
    // Passing the runtime class lets Gson look at subclass fields, not only those of BaseEvent.
    return GsonProvider.getGson().toJson(this, getClass());
  }

  /**
   * convert event to bundle
   */
  public Bundle toBundle() {
    return null;
  }

  /**
   * convert event to JSONObject
   */
  public JSONObject toJsonObject() {
    JSONObject object;
    try {
      // If toJson returns null or text that is not JSON, the constructor throws, and an empty
      // object is returned instead.
      object = new JSONObject(toJson());
    } catch (Exception e) {
      object = new JSONObject();
    }
    return object;
  }

  public void putIfNotNull(Bundle bundle, String key, String value) {
    if (key != null && value != null && bundle != null) {
      bundle.putString(key, value);
    }
  }
}
