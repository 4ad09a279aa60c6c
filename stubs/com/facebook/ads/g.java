/* Stand-in for Facebook Audience Network SDK (not the real SDK): ad settings (AdSettings); a() adds test device ids (ignored). */
package com.facebook.ads;

import java.util.Collection;

public class g {
    public static void a(Collection<String> deviceIds) {
    }
}
