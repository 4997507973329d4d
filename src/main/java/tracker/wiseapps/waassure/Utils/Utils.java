/*
 * Static helpers for device facts: the version code string, Firebase token, IMEIs, connectivity
 * and installed packages. It also holds three static fields that screens share as process-wide
 * state. These fields last only as long as the process and are not persisted here.
 */
package tracker.wiseapps.waassure.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.google.firebase.iid.FirebaseInstanceId;

import tracker.wiseapps.waassure.Models.CustomerDetailsModel;
import tracker.wiseapps.waassure.R;

public class Utils {

    /**
     * "dash" while the dashboard is shown, "" on any other fragment.
     */
    public static String currentFrag = "";
    /**
     * Set while an app download runs, so only one runs at a time.
     */
    public static boolean isDownloading = false;
    /**
     * The record of the last login.
     */
    public static CustomerDetailsModel customerDetails;

    /**
     * Read from a string resource, so the code comes back as text.
     */
    public static String getVersionCode(Context context) {
        return context.getResources().getString(R.string.version_code);
    }

    /**
     * The context argument is unused. The token can be null until Firebase has generated one.
     */
    public static String getFirebaseToken(Context context) {
        return FirebaseInstanceId.getInstance().getToken();
    }

    public static String getImei(Context context) {
        return getImei(context, 0);
    }

    /**
     * Null on a single-SIM phone or when the IMEI can't be read.
     */
    public static String getImei2(Context context) {
        return getImei(context, 1);
    }

    /**
     * Slot 0 is the first SIM slot. Only SecurityException is turned into null; any other failure
     * propagates to the caller.
     */
    private static String getImei(Context context, int slot) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm.getImei(slot);
        } catch (SecurityException e) {
            return null;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // No active network gives null and counts as offline. A connected network is reported as
        // connected even if it cannot reach the server.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isPackageInstalled(String packageName, Context context) {
        try {
            // Flags 0 ask for basic package info only. The exception is the only "not installed"
            // signal.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void uninstallApplication(String packageName, Context context) {
        // Opens the system uninstall prompt, and the user still has to confirm it.
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        context.startActivity(intent);
    }
}
