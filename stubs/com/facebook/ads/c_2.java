/* Stand-in for Facebook Audience Network SDK (not the real SDK): AdChoices view (AdChoicesView). */
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class c_2 extends TextView {
    public c_2(Context context, q ad, boolean expandable) {
        super(context);
        setText("AdChoices");
    }
}
