/*
 * Container for the private-browsing analytics event. Its nine string fields are all optional and
 * go into the Bundle only when non-null.
 */
package com.ralrobex.spaceplus.browser.stats.event;

import android.os.Bundle;

public class PrivateBrowsingEvents {
  /**
   * All fields are set once in the constructor and read only by toBundle.
   */
  public static class PrivateBrowsingEvent extends BaseEvent {
    private String entry;
    private String action;
    private String userType;
    private String password;
    private String valueSize;
    private String keywords;
    private String url;
    private String name;
    private String entry1;

    public PrivateBrowsingEvent(String entry, String action, String userType, String password,
                                String valueSize, String keywords, String url, String name, String entry1) {
      this.entry = entry;
      this.action = action;
      this.userType = userType;
      this.password = password;
      this.valueSize = valueSize;
      this.keywords = keywords;
      this.url = url;
      this.name = name;
      this.entry1 = entry1;
    }

    @Override
    public Bundle toBundle() {
      Bundle bundle = new Bundle();
      // The event name is fixed and always present. Every other parameter goes through
      // putIfNotNull, so a null argument leaves its key out entirely instead of storing a null.
      // For example, passing only entry and action gives a Bundle with three keys.
      bundle.putString(EventKeys.KEY_EVENT_NAME, "space_privatebrowsing");
      putIfNotNull(bundle, EventKeys.KEY_ENTRY, entry);
      putIfNotNull(bundle, EventKeys.KEY_ACTION, action);
      putIfNotNull(bundle, EventKeys.KEY_USER_TYPE, userType);
      putIfNotNull(bundle, "password", password);
      putIfNotNull(bundle, "valuesize", valueSize);
      putIfNotNull(bundle, "keywords", keywords);
      putIfNotNull(bundle, "url", url);
      putIfNotNull(bundle, "name", name);
      putIfNotNull(bundle, "entry1", entry1);
      return bundle;
    }
  }
}
