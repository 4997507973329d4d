/*
 * Both methods use one fixed file, app.apk in the app-specific external Downloads directory.
 * downloadFileDM queues the download to that path, and installApk later offers the file to the
 * installer through a FileProvider URI. Because the path is shared, each new download deletes the
 * previous APK, so only one download may be in flight at a time.
 */
package tracker.wiseapps.waassure.Utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Downloads an app's APK with DownloadManager and hands the finished file to the package installer.
 */
public class Downloadutils {

    private static final String APK_NAME = "app.apk";

    public void downloadFileDM(Context context, String url) {
        // DownloadManager renames rather than overwrites, so the previous download goes first.
        apkFile(context).delete();
        // The id returned by enqueue is not kept here, so completion has to be matched to this
        // download by a receiver elsewhere.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, APK_NAME);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
    }

    public static void installApk(Context context) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile(context));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets this start from a non-activity context such as a broadcast receiver. The
        // read grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    private static File apkFile(Context context) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), APK_NAME);
    }
}
