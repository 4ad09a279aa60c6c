/* Stand-in for Facebook Audience Network SDK (not the real SDK): ad settings (AdSettings); test device ids are ignored. */
package com.facebook.ads;

import java.util.Collection;

public class AdSettings {
    public static void addTestDevices(Collection<String> deviceIds) {
    }
}
