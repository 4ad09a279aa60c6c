/* Stand-in for Facebook Audience Network SDK (not the real SDK): ad settings (AdSettings); a() adds test device ids. */
package com.facebook.ads;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class g {
    static final Set<String> testDevices = new HashSet<String>();

    public static void a(Collection<String> deviceIds) {
        if (deviceIds != null) {
            testDevices.addAll(deviceIds);
        }
    }
}
