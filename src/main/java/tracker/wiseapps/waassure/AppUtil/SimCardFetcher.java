/*
 * Reads SIM and network identity from TelephonyManager into a SIMInfoModel, and reports whether
 * the SIM is ready for use.
 */
package tracker.wiseapps.waassure.AppUtil;

import android.content.Context;
import android.telephony.TelephonyManager;

import tracker.wiseapps.waassure.Models.SIMInfoModel;

/**
 * Reads the current SIM from TelephonyManager; needs READ_PHONE_STATE.
 */
public class SimCardFetcher {

    /**
     * The lint check is suppressed, so the caller must hold the permission before calling. Without
     * it, the identifier getters throw SecurityException, which nothing here catches.
     */
    @SuppressWarnings("MissingPermission")
    public static SIMInfoModel getSimDetails(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        SIMInfoModel model = new SIMInfoModel();
        model.setSerialNo(tm.getSimSerialNumber());
        model.setSubscriberId(tm.getSubscriberId());
        model.setNetworkOpr(tm.getNetworkOperator());
        model.setNetworkOprName(tm.getNetworkOperatorName());
        // The SIM operator and the carrier name both come from getSimOperatorName, so the two
        // fields always hold the same value.
        model.setSimOperator(tm.getSimOperatorName());
        model.setCarrierName(tm.getSimOperatorName());
        model.setLine1number(tm.getLine1Number());
        return model;
    }

    public static boolean isSimSupport(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts as ready. Absent, locked and unknown states all return
        // false.
        return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
