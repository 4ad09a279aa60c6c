/*
 * Robolectric tests that drive the download feature through its public entry points and check the
 * effects at every sink: requests queued in the shadow DownloadManager, DownloadUrlEntity rows
 * read back from DatabaseManager, toasts, preferences, local broadcasts, listener calls and the
 * rows of DownloadActivity's list. DownloadController.download is the common start: it creates a
 * request and a record that the later tests push through status changes, the completion broadcast,
 * display, opening and removal. Work that reaches the code through the main looper (observer
 * callbacks, broadcasts, dialog and list updates) is only seen after idle(), so each test calls it
 * between acting and asserting.
 */
package com.zalvilor.android.browser.download;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.spaceplus.browser.CleanStartApplication;
import com.zalvilor.android.browser.BrowserActivity;
import com.zalvilor.android.browser.DatabaseManager;
import com.zalvilor.android.browser.PrefsHolder;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.bean.DownloadUrlEntity;
import com.zalvilor.android.browser.markLock.lock.LockManager;
import com.zalvilor.android.browser.util.ViewFinder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = CleanStartApplication.class)
public class DownloadJobsTest {

    /**
     * These three are set again by setUp before each test, so every test gets the shadow of that
     * test's own DownloadManager service.
     */
    private Application app;
    private DownloadController controller;
    private ShadowDownloadManager downloads;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        controller = DownloadController.getInstance();
        // The shadow keeps every enqueued request, so tests can count them and read a request back
        // by the id stored in a record.
        downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /**
     * Runs every task queued on the main looper. Without it, callbacks the code under test posts
     * would not have run when the assertions read their results.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Tests index into this list (get(0), get(1)), so they rely on rows coming back in insertion
     * order and on the table holding only rows the test made.
     */
    private List<DownloadUrlEntity> records() {
        return DatabaseManager.getInstance().findAll(DownloadUrlEntity.class);
    }

    @Test
    public void startQueuesRecordsAndAnnounces_refusesKnownFileAndNonHttp() {
        // Collects each intent sent on the app's local broadcast action, so the test can assert
        // that exactly one announcement went out.
        final List<Intent> local = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                local.add(intent);
            }
        }, new IntentFilter("com.zalvilor_privacy_browser.local_broadcast"));
        // the Download folder of external storage (Robolectric keeps the public folders elsewhere)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("download_path",
                new File(Environment.getExternalStorageDirectory(), "Download").getPath()).commit();

        // The last path segment, report.pdf, becomes the file name under the configured download
        // path; the record keeps that local path, not the web address.
        controller.download(app, "http://127.0.0.1/files/report.pdf");
        idle();

        assertEquals(1, downloads.getRequestCount());
        DownloadUrlEntity record = records().get(0);
        assertEquals(PrefsHolder.getInstance().getDownloadPath() + "/report.pdf", record.getUrl());
        // The time stays "0" until the completion broadcast stores one;
        // progressAndCompletionReachListenerAndRecord checks that step.
        assertEquals("0", record.getTime());
        assertEquals(DownloadController.STATUS_NEW, record.getStatus());
        // The record's refrence holds the DownloadManager id, which is the key for reading the
        // request back from the shadow.
        DownloadManager.Request request = downloads.getRequest(record.getRefrence());
        assertEquals(app.getString(R.string.download), shadowOf(request).getTitle().toString());
        // the download path is under external storage, so the file goes there
        assertEquals(record.getUrl(), shadowOf(request).getDestination().getPath());
        // The flag is written to the "browser" preferences file, not to the default preferences
        // used for download_path.
        assertTrue(app.getSharedPreferences("browser", Context.MODE_PRIVATE).getBoolean("is_new_download", false));
        assertEquals(1, local.size());
        assertEquals(app.getString(R.string.download_start), ShadowToast.getTextOfLatestToast());

        // Same file name from another address: already recorded.
        controller.download(app, "http://127.0.0.1/other/report.pdf");
        idle();
        // The duplicate is caught by file name alone: the address differs only in its folder, and
        // both map to the same local path.
        assertEquals(app.getString(R.string.file_is_exit), ShadowToast.getTextOfLatestToast());
        // A scheme DownloadManager refuses.
        controller.download(app, "ftp://127.0.0.1/files/data.zip");
        // The count is still 1 after both the duplicate and the ftp call, so neither of them
        // enqueued anything.
        assertEquals(1, downloads.getRequestCount());
        assertEquals(1, records().size());
    }

    @Test
    public void pageDownloadLinkIsQueuedUnderItsName() {
        // The VIEW intent with an http address gives the activity a page to load, so its WebView
        // is set up as it would be at run time.
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/page"));
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, page).setup().get();
        // Walks the decor view tree and takes the first WebView found; the activity has to have
        // installed its download listener on it.
        WebView webView = (WebView) ViewFinder.findViews((ViewGroup) browser.getWindow().getDecorView(),
                v -> v instanceof WebView, 1).get(0);
        shadowOf(webView).getDownloadListener().onDownloadStart("http://127.0.0.1/get?id=7", "UA",
                "attachment; filename=\"tool.apk\"", "application/vnd.android.package-archive", 10);

        assertEquals(1, downloads.getRequestCount());
        assertTrue(records().get(0).getUrl().endsWith("/tool.apk"));
    }

    @Test
    public void progressAndCompletionReachListenerAndRecord() {
        final List<Integer> statuses = new ArrayList<>();
        controller.setListener(new DownloadController.DownloadListener() {
            @Override
            public void onStatusChanged(DownloadUrlEntity entity, int status) {
                statuses.add(status);
            }
        });
        controller.download(app, "http://127.0.0.1/files/song.mp3");
        // No idle is needed here, because the record is already readable right after download
        // returns.
        long id = records().get(0).getRefrence();
        Uri row = Uri.parse("content://downloads/my_downloads/" + id);

        // Changing the status on the shadow alone notifies nobody; the notifyChange on the row's
        // URI that follows is what makes the controller query the status again.
        shadowOf(downloads.getRequest(id)).setStatus(DownloadManager.STATUS_RUNNING);
        app.getContentResolver().notifyChange(row, null);
        idle();
        shadowOf(downloads.getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.getContentResolver().notifyChange(row, null);
        idle();

        assertTrue(statuses.contains(DownloadController.STATUS_DOWNLOADING));
        // The cast unboxes the Integer, so JUnit's long overload is chosen; assertEquals(int,
        // Integer) would be ambiguous and would not compile.
        assertEquals(DownloadController.STATUS_FINISHED, (int) statuses.get(statuses.size() - 1));
        // The update by id reaches the row that was inserted.
        assertEquals(DownloadController.STATUS_FINISHED, records().get(0).getStatus());

        // The system's completion broadcast (manifest receiver) stores the finish time.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        assertNotEquals("0", records().get(0).getTime());
    }

    @Test
    public void listShowsRowsOpensFinishedFileRemovesAndOffersLock() throws Exception {
        File file = new File(app.getFilesDir(), "notes.txt");
        FileWriter w = new FileWriter(file);
        w.write("hello");
        w.close();
        DownloadUrlEntity done = new DownloadUrlEntity();
        done.setUrl(file.getPath());
        // The id 500 is only needed to give this row a refrence; nothing queues a request under
        // it, and the row comes from a direct insert instead of download.
        done.setRefrence(500);
        done.setStatus(DownloadController.STATUS_FINISHED);
        done.setTime("1700000000000");
        DatabaseManager.getInstance().insert(done);
        controller.download(app, "http://127.0.0.1/files/broken.zip");
        // Index 1 is broken.zip, because the finished row was inserted first.
        shadowOf(downloads.getRequest(records().get(1).getRefrence())).setStatus(DownloadManager.STATUS_FAILED);

        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.download_list);
        // Lets the activity's posted list work finish, so rows for both records are bound before
        // the views are looked up.
        idle();
        View first = list.getLayoutManager().findViewByPosition(0);
        View second = list.getLayoutManager().findViewByPosition(1);
        // Newest first: the failed download, then the finished file.
        assertEquals(app.getString(R.string.download_failed), text(first, R.id.download_apk_size));
        assertEquals("notes.txt", text(second, R.id.download_apk_name));
        // The file holds "hello", five bytes, so the size text ends in " 5 B".
        assertTrue(text(second, R.id.download_apk_size).endsWith(" 5 B"));
        // Only the first row's lock notice is checked; it must be visible while no lock is set.
        assertEquals(View.VISIBLE, first.findViewById(R.id.bookmark_item_notice).getVisibility());

        second.performClick();
        // The click on the finished row starts an ACTION_VIEW activity; the test reads the started
        // intent from the application's shadow.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(file), open.getData());

        second.findViewById(R.id.apk_remove_btn).performClick();
        idle();
        // Removing the finished row leaves only broken.zip in both the adapter and the table, and
        // the removal also deletes the file on disk.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, records().size());
        assertFalse(file.exists());

        // The row view is looked up again, because the removal changed the adapter and position 0
        // may now be a different view.
        first = list.getLayoutManager().findViewByPosition(0);
        first.findViewById(R.id.bookmark_item_notice).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("1234");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(LockManager.getInstance().isLockSet());
        // Measures with spec 0 (UNSPECIFIED) and lays the list out again, so row 0 is bound again
        // after the lock was set and its notice reflects the new lock state.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(View.GONE, list.getLayoutManager().findViewByPosition(0)
                .findViewById(R.id.bookmark_item_notice).getVisibility());
    }

    @Test
    public void recycledRowTakesTheFileIconBackFromAnApp() {
        DownloadUrlEntity apk = new DownloadUrlEntity();
        apk.setUrl(new File(app.getFilesDir(), "tool.apk").getPath());
        apk.setStatus(DownloadController.STATUS_FINISHED);
        apk.setTime("1700000000000");
        DownloadUrlEntity running = new DownloadUrlEntity();
        running.setUrl(new File(app.getFilesDir(), "song.mp3").getPath());
        running.setStatus(DownloadController.STATUS_DOWNLOADING);
        // Neither record is inserted into the database; the adapter is given the list directly.
        DownloadAdapter adapter = new DownloadAdapter(new ArrayList<>(Arrays.asList(apk, running)));
        DownloadAdapter.DownloadViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        // Binding one holder to two positions in turn copies what RecyclerView does when it reuses
        // a row. The assert checks that the second binding sets the file icon again instead of
        // keeping what the apk row put there.
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        // getCreatedFromResId tells which drawable resource the ImageView's current drawable was
        // made from.
        assertEquals(R.drawable.icon_downloaded_file, shadowOf(((ImageView) row.itemView.findViewById(R.id.app_icon)).getDrawable()).getCreatedFromResId());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void connectivityChangeReachesListeners() {
        // A one-element array lets the anonymous listener change the count, since captured locals
        // must be effectively final.
        final int[] heard = {0};
        NetworkStateMonitor.ConnectivityListener l = new NetworkStateMonitor.ConnectivityListener() {
            @Override
            public void onConnectivityChanged() {
                heard[0]++;
            }
        };
        NetworkStateMonitor monitor = NetworkStateMonitor.getInstance();
        monitor.addListener(l);
        // Registering with the app context is what sends connectivity broadcasts to the monitor.
        // Without it, the broadcast below would reach no listener.
        monitor.register(app);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // Unregistering and removing the listener keep them from staying on the instance
        // getInstance returns once this test ends.
        monitor.unregister(app);
        monitor.removeListener(l);
        // One broadcast was sent, so exactly one call is expected.
        assertEquals(1, heard[0]);
    }
}
