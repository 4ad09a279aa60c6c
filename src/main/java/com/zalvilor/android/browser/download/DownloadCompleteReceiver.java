/*
 * Answers the DownloadManager completion broadcast. It loads the controller's records first, so
 * they are present even when no list screen loaded them, and then refreshes the record with the
 * reported id.
 */
package com.zalvilor.android.browser.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Finishes the record of a download DownloadManager reports complete, also when no list screen
 * is open.
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 stands for a broadcast without a download id, which is ignored.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (id != -1) {
            DownloadController controller = DownloadController.getInstance();
            controller.loadDownloads();
            controller.refreshDownload(id);
        }
    }
}
