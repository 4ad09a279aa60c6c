/* Stand-in support (not a real SDK): the ad data of the ad SDK stand-ins in stubs/, read from
   stub-ads.properties next to this class and keyed by placement id, plus their shared main-thread,
   click and image helpers. */
package com.stubads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public final class StubAds {
    private static final String FILE = "stub-ads.properties";
    private static Properties data;

    /** One ad of the data file. */
    public static final class Ad {
        public final String title, body, cta, icon, image, type;

        Ad(String id, Properties p) {
            title = p.getProperty(id + ".title");
            body = p.getProperty(id + ".body", "");
            cta = p.getProperty(id + ".cta", "");
            icon = p.getProperty(id + ".icon");
            image = p.getProperty(id + ".image");
            type = p.getProperty(id + ".type", "");
        }
    }

    /** Gets the ad, or null for no fill. */
    public interface Callback {
        void onResult(Ad ad);
    }

    /** The ad for a placement, or null when the file has none. */
    private static synchronized Ad find(String placementId) {
        if (data == null) {
            data = new Properties();
            InputStream in = StubAds.class.getResourceAsStream(FILE);
            try {
                data.load(new InputStreamReader(in, "UTF-8"));
                in.close();
            } catch (IOException e) {
                Log.w("StubAds", "no stub ad data", e);
            }
        }
        return placementId != null && data.getProperty(placementId + ".title") != null ? new Ad(placementId, data) : null;
    }

    /** Answers a load later on the main thread, always: with the ad or with null (no fill). */
    public static void load(final String placementId, final Callback cb) {
        post(new Runnable() {
            @Override
            public void run() {
                cb.onResult(find(placementId));
            }
        });
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void onClick(View view, final Runnable click) {
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.run();
                }
            });
        }
    }

    public static void image(ImageView view, String url) {
        if (view != null && !TextUtils.isEmpty(url)) {
            Picasso.with(view.getContext()).load(url).into(view);
        }
    }
}
