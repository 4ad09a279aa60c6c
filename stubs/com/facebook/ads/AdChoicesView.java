/* Stand-in for Facebook Audience Network SDK (not the real SDK): AdChoices view (AdChoicesView). */
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdChoicesView extends TextView {
    /**
     * The ad and expandable are ignored; it shows plain text.
     */
    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        super(context);
        setText("AdChoices");
    }
}
