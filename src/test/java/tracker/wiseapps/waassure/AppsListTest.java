/*
 * Robolectric tests of the apps screen against the server that ServerTest provides. openList
 * grants permissions, stores the activation code and marks the torch app as installed. It then
 * opens the apps fragment from MainActivity's menu, waits for the adapter and lays out the list so
 * its rows exist as children. The tests click those rows and check the launch, uninstall, download
 * and install intents that result.
 */
package tracker.wiseapps.waassure;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import tracker.wiseapps.waassure.ServerUtils.CheckDownloadComplete;
import tracker.wiseapps.waassure.Utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppsListTest extends ServerTest {

    private static final String TORCH = "tracker.wiseapps.torch";

    private RecyclerView openList() throws Exception {
        grant(PERMISSIONS);
        WASharedPrefs.storeActivationCode(app, CODE);
        PackageInfo torch = new PackageInfo();
        torch.packageName = TORCH;
        // Only torch is installed, so of the two apps served, one is installed and one is missing.
        shadowOf(app.getPackageManager()).installPackage(torch);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.menu_apps);
        // The fragment transaction is committed asynchronously. Idling the main looper runs it, so
        // fal_apps exists before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.fal_apps);
        idleUntil(() -> list.getAdapter() != null);
        // A RecyclerView creates child rows only after measure and layout. A 1000 by 2000 area is
        // large enough for both rows, so getChildAt(0) and getChildAt(1) return real views.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Clears anything started while opening, so each test sees only the intents its own clicks
        // start.
        shadowOf(app).clearNextStartedActivities();
        return list;
    }

    @Test
    public void installedAppLaunchesFromItsRowAndUninstallsFromItsIcon() throws Exception {
        RecyclerView list = openList();
        assertEquals(2, list.getAdapter().getItemCount());
        // Rows follow the server's order: row 0 is the calculator and row 1 is torch.
        View torchRow = list.getChildAt(1);

        torchRow.findViewById(R.id.card_layout).performClick();
        Intent launch = shadowOf(app).getNextStartedActivity();
        // The launch target is the package plus the activity name from the server, flattened to
        // the form package/.TorchActivity.
        assertEquals(TORCH + "/.TorchActivity", launch.getComponent().flattenToShortString());

        assertEquals(View.VISIBLE, torchRow.findViewById(R.id.ra_delete).getVisibility());
        torchRow.findViewById(R.id.ra_delete).performClick();
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + TORCH, uninstall.getDataString());
    }

    @Test
    public void missingAppDownloadsOneAtATimeThenOpensInstaller() throws Exception {
        RecyclerView list = openList();
        View calculatorRow = list.getChildAt(0);
        // The delete icon is hidden for an app that is not installed.
        assertEquals(View.GONE, calculatorRow.findViewById(R.id.ra_delete).getVisibility());

        calculatorRow.findViewById(R.id.card_layout).performClick();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDownloads = shadowOf(downloads);
        assertEquals(1, shadowDownloads.getRequestCount());
        android.database.Cursor queued = downloads.query(new DownloadManager.Query());
        queued.moveToFirst();
        long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        assertEquals(server.baseUrl() + "apks/calculator.apk", shadowOf(shadowDownloads.getRequest(id)).getUri().toString());
        // A second click while the first download is still outstanding only shows a toast. It
        // queues nothing, so the request count stays at 1.
        calculatorRow.findViewById(R.id.card_layout).performClick();
        assertEquals("We are downloading another app. Please wait", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowDownloads.getRequestCount());

        // Marks the download as successful and passes its id to the completion receiver, as the
        // system would. The receiver must clear Utils.isDownloading and start the installer.
        shadowOf(shadowDownloads.getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        new CheckDownloadComplete().onReceive(app, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        assertTrue(!Utils.isDownloading);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The expected URI is the FileProvider authority, then the provider's path name, then the
        // fixed APK file name.
        assertEquals("content://tracker.wiseapps.waassure.fileprovider/downloads/app.apk", install.getDataString());
    }
}
