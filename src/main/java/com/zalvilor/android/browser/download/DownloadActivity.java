/*
 * Loads the records from DownloadController, copies and reverses them for a RecyclerView adapter,
 * and keeps the list in step with the controller. onCreate sets downloadListener and starts
 * observing before it asks the controller to refresh the progress of the loaded records. Status
 * events become adapter inserts, removals or redraws. A tap on a finished record opens its file in
 * a viewer app. onDestroy ends the observation.
 */
package com.zalvilor.android.browser.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.bean.DownloadUrlEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The downloads list, newest first. Controller events may come from any thread and are applied
 * to the adapter on the UI thread.
 */
public class DownloadActivity extends AppCompatActivity {

    private DownloadAdapter adapter;

    /**
     * Maps each status to one adapter change: STATUS_NEW inserts, STATUS_REMOVED deletes, and any
     * other status redraws the existing row. The adapter field is read inside the posted Runnable,
     * after onCreate has set it.
     */
    private final DownloadController.DownloadListener downloadListener = new DownloadController.DownloadListener() {
        @Override
        public void onStatusChanged(final DownloadUrlEntity entity, final int status) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (status == DownloadController.STATUS_NEW) {
                        adapter.addItem(entity);
                    } else if (status == DownloadController.STATUS_REMOVED) {
                        adapter.removeItem(entity);
                    } else {
                        adapter.refreshItem(entity);
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        DownloadController controller = DownloadController.getInstance();
        List<DownloadUrlEntity> records = controller.loadDownloads();
        // The adapter keeps its own list: the controller changes its list before it reports.
        List<DownloadUrlEntity> items = new ArrayList<>(records);
        // loadDownloads returns records in the opposite order to the display, so reversing the
        // copy puts the newest at position 0.
        Collections.reverse(items);
        adapter = new DownloadAdapter(items);
        adapter.setItemClickListener(new DownloadAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, DownloadUrlEntity entity) {
                // Rows in any status other than finished do nothing on a tap.
                if (entity.getStatus() == DownloadController.STATUS_FINISHED) {
                    // For a finished record the url holds the local file path, which openFile
                    // turns into a file Uri.
                    openFile(entity.getUrl());
                }
            }
        });
        RecyclerView list = findViewById(R.id.download_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        // Listener and observation are in place before refreshProgress, so any status event it
        // raises for the loaded records reaches the adapter.
        controller.setListener(downloadListener);
        controller.startObserving();
        controller.refreshProgress(records);
    }

    private void openFile(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), type != null ? type : "*/*");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Detaches this screen before the activity goes, so no later event reaches its adapter.
        DownloadController.getInstance().stopObserving(this);
        super.onDestroy();
    }
}
