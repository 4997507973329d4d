package tracker.wiseapps.waassure.ServerUtils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import tracker.wiseapps.waassure.Utils.Downloadutils;
import tracker.wiseapps.waassure.Utils.Utils;

/**
 * Reacts to DownloadManager completion broadcasts and installs the APK when the finished download
 * succeeded.
 */
public class CheckDownloadComplete extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Cleared for every broadcast received, whatever its action.
        Utils.isDownloading = false;
        String action = intent.getAction();
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            Utils.isDownloading = false;
            //find the download manager
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

            // A broadcast without a download ID extra queries with ID 0.
            DownloadManager.Query downloadQuery = new DownloadManager.Query();
            //set the query filter to the download whose ID came with the broadcast
            downloadQuery.setFilterById(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));
            //Query the download manager about downloads that have been requested.
            Cursor cursor = downloadManager.query(downloadQuery);
            if (cursor.moveToFirst()) {
                if (cursor.getCount() > 0) {
                    // Failed, paused or pending downloads fall through without installing.
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    //check the status of the download and perform this if it is complete
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        //download has been completed and we can successfully install now
                        Downloadutils.installApk(context);
                    }
                }
            }
            cursor.close();


        }
    }
}
