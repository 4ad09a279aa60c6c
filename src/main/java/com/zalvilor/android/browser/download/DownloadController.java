/*
 * Starts downloads through Android's DownloadManager, keeps a record of each one in the app's
 * database and in downloadList, and follows them until they finish. startDownload sets the
 * destination, refuses a path that is already recorded, enqueues the request, then saveEntity
 * stores a STATUS_NEW record and startObserving registers a ContentObserver on the downloads
 * provider. Every provider change runs refreshProgress over downloadList, which reads progress and
 * status from DownloadManager, writes the finish time and final path to the database once, and
 * reports each record to the single DownloadListener. removeDownload deletes the record, the
 * DownloadManager entry and the file, and one shared instance is reached through getInstance.
 */
package com.zalvilor.android.browser.download;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalvilor.android.browser.Browser;
import com.zalvilor.android.browser.DatabaseManager;
import com.zalvilor.android.browser.PrefsHolder;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.bean.DownloadUrlEntity;
import com.zalvilor.android.browser.util.FileUtils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class DownloadController {

    /**
     * Local status codes kept in the records. refreshProgress maps DownloadManager statuses onto
     * FINISHED, FAILED, WAITING, DOWNLOADING and PAUSED; NEW is set only by saveEntity, and
     * REMOVED is only passed to the listener by removeDownload.
     */
    public static final int STATUS_NEW = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_FINISHED = 2;
    public static final int STATUS_PAUSED = 3;
    public static final int STATUS_WAITING = 4;
    public static final int STATUS_FAILED = 5;
    public static final int STATUS_REMOVED = 6;

    /**
     * The provider URI the observer watches; it is registered with notifyForDescendants true, so a
     * change to any single download row also triggers it.
     */
    private final Uri downloadsUri = Uri.parse("content://downloads/my_downloads");
    /**
     * Fetched lazily from whichever path first needs it; refreshProgress skips every entity while
     * it is still null.
     */
    private DownloadManager downloadManager;
    private DownloadObserver observer;
    /**
     * loadDownloads replaces this list with whatever the database returns, and saveEntity adds new
     * records to it.
     */
    private List<DownloadUrlEntity> downloadList;
    /**
     * Holds one listener at a time; stopObserving clears it only when given a DownloadActivity.
     */
    private DownloadListener listener;

    /**
     * Does nothing when context is null. The file name is guessed from the URL alone, and an
     * IllegalArgumentException from the Request constructor, such as for a scheme other than http
     * or https, is printed and nothing is enqueued.
     */
    public void download(Context context, String url) {
        if (context != null) {

            final String guessedName = FileUtils.guessFileName(url, null, null);
            Uri resource = Uri.parse(url);

            final DownloadManager.Request request;
            try {
                request = new DownloadManager.Request(resource);
                startDownload(context, request, guessedName,null);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The caller builds the request; the name is guessed from the URL, Content-Disposition and
     * mime type, and the mime type is stored with the record.
     */
    public void downloadWithName(final Context context, final DownloadManager.Request request, String url, String contentDisposition, String mimetype) {
        startDownload(context, request, FileUtils.guessFileName(url, contentDisposition, mimetype) , mimetype);
    }


    private void startDownload(final Context context, final DownloadManager.Request request, String fileName, String mimeType) {
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle(context.getString(R.string.download));
        request.setDescription(context.getString(R.string.application_name) + context.getString(R.string.downloading));
        // A request keeps only its last destination, so one of the two destination calls below
        // replaces this one.
        request.setDestinationInExternalPublicDir(FileUtils.getDownloadDirType(), fileName);

        String downloadDir = PrefsHolder.getInstance().getDownloadPath();
        // The path of this file URI is what gets stored as the record's url and compared for
        // duplicates; a download dir of /storage/emulated/0/Download and a name of a.pdf give
        // /storage/emulated/0/Download/a.pdf.
        final Uri uri = Uri.withAppendedPath(Uri.fromFile(new File(downloadDir)), fileName);

        if (downloadList == null)
            downloadList = new ArrayList<>();

        // loadDownloads reloads downloadList from the database first. A record with the same path
        // means the same name in the same dir, so a toast is shown and nothing is enqueued; the
        // toast is posted to the main looper, so it shows whatever thread calls this.
        for (DownloadUrlEntity entity : DownloadController.getInstance().loadDownloads()) {
            if (entity.getUrl().equals(uri.getPath())) {
                Looper mainLooper = context.getMainLooper();
                final Handler handler = new Handler(mainLooper);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context ,R.string.file_is_exit, Toast.LENGTH_LONG).show();
                    }
                });
                return;
            }
        }

        // When the configured path is not under the external storage root, the file goes to the
        // app-specific external "Download" dir instead of uri.
        String sdPath = Environment.getExternalStorageDirectory().getPath();
        if (!PrefsHolder.getInstance().getDownloadPath().startsWith(sdPath)) {
            request.setDestinationInExternalFilesDir(context, "/Download/", fileName);
        } else {
            request.setDestinationUri(uri);
        }

        // This id is the key later used to query, match and remove the download.
        final long refrence = downloadManager.enqueue(request);

        // The stored url is the uri path even when the file goes to the app-specific dir;
        // refreshProgress and refreshDownload later replace it with DownloadManager's local
        // filename when FileUtils.comparePaths returns -1.
        saveEntity(context, refrence, uri.getPath(), mimeType);
        startObserving();

    }

    /**
     * Steps run in order: the record goes to downloadList and the database, the listener hears
     * STATUS_NEW, then the preference flag is set, a local broadcast is sent and a toast is posted
     * to the main thread.
     */
    private void saveEntity(final Context context, Long refrence, String url, String mimeType) {
        if (downloadList == null) {
            downloadList = new ArrayList<>();
        }

        DownloadUrlEntity entity = new DownloadUrlEntity();
        entity.setStatus(STATUS_NEW);
        entity.setUrl(url);
        entity.setRefrence(refrence.intValue());
        entity.setMimetype(mimeType);
        downloadList.add(entity);
        DatabaseManager.getInstance().insert(entity);
        if (listener != null)
            listener.onStatusChanged(entity, STATUS_NEW);

        SharedPreferences downloads = context.getSharedPreferences("browser", Context.MODE_PRIVATE);
        // commit writes the flag synchronously, so it is stored before the broadcast below goes
        // out.
        downloads.edit().putBoolean("is_new_download", true).commit();

        // Receivers must register for this exact action string to hear about a new download.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.zalvilor_privacy_browser.local_broadcast"));

        Looper mainLooper = context.getMainLooper();
        final Handler handler = new Handler(mainLooper);
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context ,R.string.download_start, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Marks one download finished by its reference without reading DownloadManager's status
     * column. The database is updated only when the row exists, the entity is in the in-memory
     * downloadList and the local filename is not empty; the entity object itself is updated only
     * when a listener is set.
     */
    public void refreshDownload(long refrence) {
        if (downloadManager == null) {
            downloadManager = (DownloadManager) Browser.getInstance().getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        }

        if (downloadManager != null) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(refrence);
            Cursor cursor = downloadManager.query(query);
            if (cursor.moveToFirst()) {
                int filePathIdx = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                String filePath = cursor.getString(filePathIdx);

                long now = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP));
                // A zero last-modified timestamp falls back to the current time.
                if (now == 0) {
                    now = System.currentTimeMillis();
                }

                ContentValues values = new ContentValues();
                values.put("status", STATUS_FINISHED);
                values.put("time", String.valueOf(now));

                DownloadUrlEntity entity = findEntityByRefrence(refrence);
                int pathDiff = 0;
                if (entity != null) {
                    String sdPath = Environment.getExternalStorageDirectory().getPath();
                    // The paths are compared only when the external storage root does not start
                    // with the stored url; a result of -1 puts the local filename into the
                    // database values and, below, into the entity.
                    if (!sdPath.startsWith(entity.getUrl())) {
                        pathDiff = FileUtils.comparePaths(filePath, entity.getUrl());
                        if (pathDiff == -1) {
                            values.put("url", filePath);
                        }
                    }

                }

                if (entity != null && !TextUtils.isEmpty(filePath)) {

                    DatabaseManager.getInstance().updateById(DownloadUrlEntity.class, values, entity.getId());

                    if (listener != null) {
                        entity.setStatus(STATUS_FINISHED);
                        entity.setTime(String.valueOf(now));
                        if (pathDiff == -1)
                            entity.setUrl(filePath);
                        listener.onStatusChanged(entity, STATUS_FINISHED);
                    }
                }
            }
            // Closed whether or not a row was found.
            cursor.close();
        }
    }

    /**
     * Once an observer exists, calling this again does nothing, so each enqueue can call it.
     */
    public void startObserving() {
        if (downloadManager == null) {
            downloadManager = (DownloadManager) Browser.getInstance().getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        }
        if (observer == null) {
            observer = new DownloadObserver(new Handler(Looper.getMainLooper()));
            Browser.getInstance().getContentResolver().registerContentObserver(downloadsUri, true, observer);
        }
    }

    /**
     * For each entity, queries DownloadManager by reference and stores progress, total size and
     * bytes done on the entity in memory only. The database is written only for a successful
     * download whose time is still "0", so the finish time and path are saved on the first success
     * seen and later changes skip the write.
     */
    public void refreshProgress(List<DownloadUrlEntity> downloadEntities) {
        if (downloadEntities != null && downloadEntities.size() > 0) {
            for (DownloadUrlEntity entity : downloadEntities) {
                if (downloadManager != null) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(entity.getRefrence());
                    Cursor cursor = downloadManager.query(query);
                    if (cursor != null && cursor.moveToFirst()) {
                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        int reasonIdx = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
                        int titleIdx = cursor.getColumnIndex(DownloadManager.COLUMN_TITLE);
                        int sizeIdx = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                        int downloadedIdx = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                        String title = cursor.getString(titleIdx);
                        long size = cursor.getLong(sizeIdx);
                        long downloaded = cursor.getLong(downloadedIdx);
                        int reason = cursor.getInt(reasonIdx);
                        StringBuilder sb = new StringBuilder();
                        String filePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));

                        // Percentage = downloaded * 100 / size, rounded up. The result keeps
                        // downloadBig's scale of 0, so 50 of 300 bytes gives 5000 / 300 = 16.67,
                        // which becomes 17. When size is 0 or below, no division happens and
                        // progress is set to size itself.
                        BigDecimal downloadBig = new BigDecimal(downloaded).multiply(new BigDecimal(100));
                        BigDecimal sizeBig = new BigDecimal(size);
                        if (size > 0) {
                            sizeBig = downloadBig.divide(new BigDecimal(size), RoundingMode.CEILING);
                        }



                        entity.setProgress(sizeBig.intValue());
                        entity.setSize(size);
                        entity.setDownsize(downloaded);

                        // Besides the status, the time and, when comparePaths returns -1, the
                        // local filename replace the entity's values, matching what was written to
                        // the database.
                        if (status == DownloadManager.STATUS_SUCCESSFUL && entity.getTime().equals("0")) {
                            long now  = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP));
                            ContentValues values = new ContentValues();
                            values.put("status", STATUS_FINISHED);
                            values.put("time", String.valueOf(now));

                            int pathDiff = 0;
                            String sdPath = Environment.getExternalStorageDirectory().getPath();
                            if (!sdPath.startsWith(entity.getUrl())) {
                                pathDiff = FileUtils.comparePaths(filePath, entity.getUrl());
                                if (pathDiff == -1) {
                                    values.put("url", filePath);
                                }
                            }

                            DatabaseManager.getInstance().updateById(DownloadUrlEntity.class, values, entity.getId());

                            entity.setTime(String.valueOf(now));
                            if (pathDiff == -1)
                                entity.setUrl(filePath);


                        }


                        // Map the DownloadManager status to the local status
                        switch (status) {
                            case DownloadManager.STATUS_SUCCESSFUL:
                                entity.setStatus(STATUS_FINISHED);
                                break;
                            case DownloadManager.STATUS_FAILED:
                                entity.setStatus(STATUS_FAILED);
                                break;
                            case DownloadManager.STATUS_PENDING:
                                entity.setStatus(STATUS_WAITING);
                                break;
                            case DownloadManager.STATUS_RUNNING:
                                entity.setStatus(STATUS_DOWNLOADING);
                                break;
                            case DownloadManager.STATUS_PAUSED:
                                entity.setStatus(STATUS_PAUSED);
                                break;
                        }

                        // Called for every queried entity on every provider change, even when
                        // nothing in it changed; a DownloadManager status outside the switch
                        // leaves the entity's status as it was.
                        if (listener != null)
                            listener.onStatusChanged(entity, entity.getStatus());
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }

    }

    /**
     * Unregisters through the given context's resolver and drops the observer, so a later
     * startObserving registers a new one. Only a DownloadActivity context also clears the
     * listener; other callers keep it.
     */
    public void stopObserving(Context context) {
        if (context != null && observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }

        if (context instanceof DownloadActivity) {
            listener = null;
        }
    }

    /**
     * Replaces downloadList with the database's records and returns that same list.
     */
    public List<DownloadUrlEntity> loadDownloads() {
        downloadList = DatabaseManager.getInstance().findAll(DownloadUrlEntity.class);
        return downloadList;
    }

    /**
     * Searches only the in-memory list, comparing the int reference with the long's int value;
     * returns null when the list is null, empty or has no match.
     */
    private  DownloadUrlEntity findEntityByRefrence(Long refrence) {
        if (downloadList != null && downloadList.size() > 0) {
            for (DownloadUrlEntity entity : downloadList) {
                if (entity.getRefrence() == refrence.intValue()) {
                    return entity;
                }
            }
        }

        return null;
    }

    /**
     * Does nothing unless the entity is non-null and a listener is set, and downloadList must
     * already be loaded. A STATUS_NEW record has no file deleted; any later status, such as FAILED
     * (5), also deletes the file at the stored url.
     */
    public void removeDownload(DownloadUrlEntity entity) {
        if (entity != null && listener != null) {
            if (downloadManager == null) {
                downloadManager = (DownloadManager) Browser.getInstance().getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
            }


            downloadList.remove(entity);

            DatabaseManager.getInstance().deleteById(DownloadUrlEntity.class, entity.getId());

            // Cancels the download in DownloadManager if it is still running and drops its entry
            // there.
            downloadManager.remove(entity.getRefrence());
            listener.onStatusChanged(entity, STATUS_REMOVED);
            if (entity.getStatus() > STATUS_NEW) {
                FileUtils.deleteFile(entity.getUrl());
            }

        }
    }

    /**
     * Class initialization creates the instance once, on the first getInstance call.
     */
    public static class InstanceHolder {
        static final DownloadController instance = new DownloadController();
    }

    public static DownloadController getInstance() {

        return InstanceHolder.instance;
    }

    /**
     * Setting sourceDir and publicSourceDir to the archive path lets PackageManager load the label
     * from a file that is not installed; an empty string is returned when the archive cannot be
     * parsed.
     */
    public String getApkLabel(String path, Context context) {
        String appName = "";

        PackageManager pm = context.getPackageManager();
        PackageInfo pkgInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        if (pkgInfo != null) {
            ApplicationInfo appInfo = pkgInfo.applicationInfo;
            appInfo.sourceDir = path;
            appInfo.publicSourceDir = path;
            appName = pm.getApplicationLabel(appInfo).toString();// 得到应用名
            String packageName = appInfo.packageName; // 得到包名
            String versionName = pkgInfo.versionName; // 得到版本信息
            Drawable icon = pm.getApplicationIcon(appInfo);// 得到图标信息
            Drawable d = appInfo.loadIcon(pm);

        }

        return appName;
    }

    /**
     * Same archive lookup as getApkLabel; returns null when the archive cannot be parsed.
     */
    public Drawable getApkIcon(String apkPath, Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
            return pm.getApplicationIcon(appInfo);// 得到图标信息
        }
        return null;
    }

    public interface DownloadListener {
        void onStatusChanged(DownloadUrlEntity entity, int status);
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Registered with a main-thread handler, so onChange runs on the main thread, where the list is
     * added to, removed from and reloaded. Every change to any download row refreshes the whole
     * downloadList.
     */
    class DownloadObserver extends ContentObserver {

        public DownloadObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            refreshProgress(downloadList);
        }

    }
}
