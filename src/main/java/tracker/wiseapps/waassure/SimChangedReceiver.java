/*
 * Reads the current SIM's details whenever the broadcast arrives and asks the local database
 * whether they match the saved default SIM. If the SIM security preference is on and they differ,
 * it texts the serial number, subscriber id and operator details to the stored phone number. The
 * toast with the comparison result shows on every broadcast, whatever the preference.
 */
package tracker.wiseapps.waassure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import tracker.wiseapps.waassure.AppUtil.SMSSender;
import tracker.wiseapps.waassure.AppUtil.SimCardFetcher;
import tracker.wiseapps.waassure.DbUtils.WADatabaseHelper;
import tracker.wiseapps.waassure.Models.SIMInfoModel;

/* Broadcast Listner for automatic SMS */

public class SimChangedReceiver extends BroadcastReceiver {

    /**
     * Overwritten on each broadcast with the SIM that was just read.
     */
    SIMInfoModel newSimInfo;

    @Override
    public void onReceive(Context context, Intent intent) {

        newSimInfo = SimCardFetcher.getSimDetails(context);
        WADatabaseHelper helper = new WADatabaseHelper(context);
        boolean isSimSame = helper.checkSimIfDefault(newSimInfo);

        Toast.makeText(context, "In SimStateChanged - sim default - " + isSimSame,Toast.LENGTH_SHORT).show();

        // Only the preference decides whether an alert goes out; the comparison above runs
        // regardless.
        if (WASharedPrefs.getSimSecurity(context) == true) {
            if (!isSimSame) {

                StringBuilder sb = new StringBuilder();

                sb.append("Serial no: ").append(newSimInfo.getSerialNo());
                sb.append("\nSubscriber ID: ").append(newSimInfo.getSubscriberId());
                sb.append("\nNetwork Operator: ").append(newSimInfo.getNetworkOpr());
                sb.append("\nNetwork Operator Name: ").append(newSimInfo.getNetworkOprName());
                sb.append("\nCarrier Name: ").append(newSimInfo.getCarrierName());

                // The recipient is read from preferences at send time.
                SMSSender.sendSMS(context, WASharedPrefs.getPhoneNum(context), "Wise App Security Track & Recovery Alert! Someone insert the new SIM on our phone!\n" + sb);
            }
        }
    }

}
