/*
 * Sends one GET request reporting a URL and whether feedback was given. It sends the current
 * milliseconds, the device id, a 1/0 flag and the Base64 of the URL's bytes under the keys T, ID,
 * W and U. The response is only logged, and only when debug logging is on; nothing is returned to
 * the caller.
 */
package com.ralrobex.spaceplus.browser.independent.hotUrl;

import com.ralrobex.spaceplus.browser.independent.b.Base64Util;
import com.ralrobex.spaceplus.browser.independent.b.HttpClient;
import com.ralrobex.spaceplus.browser.independent.b.Logger;
import com.zalvilor.android.browser.util.AdSwitchUtil;

public class HotUrlReporter {

    /**
     * One client shared by all reports.
     */
    private static final HttpClient client = new HttpClient();

    static void reportFeedback(String url, boolean withFeedback) {
        HttpClient.RequestParams params = new HttpClient.RequestParams();
        params.put("T", "" + System.currentTimeMillis());
        params.put("ID", AdSwitchUtil.getDeviceId());
        params.put("W", withFeedback ? "1" : "0");
        // String.getBytes() uses the platform default charset, which is UTF-8 on Android.
        params.put("U", Base64Util.encode(url.getBytes()));
        client.get(HotUrlHost.resolve("https://api.example/page.html"), params, new HttpClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                if (Logger.isDebug()) {
                    Logger.logMessage("热门URL上报反馈结果: -------->>  " + response);
                }
            }

            @Override
            public void onFailure() {
                if (Logger.isDebug()) {
                    Logger.logMessage("============热门URL上报反馈失败============");
                }
            }
        });
    }
}
