package tracker.wiseapps.waassure.AppUtil;

import android.content.Context;
import android.telephony.SmsManager;
import android.util.Log;

public class SMSSender {

    /**
     * Sends one plain SMS with no sent or delivery intents, so a failure after handing it over
     * goes unnoticed.
     */
    public static void sendSMS(Context context, String number, String text) {
        try {
            SmsManager.getDefault().sendTextMessage(number, null, text, null, null);
        } catch (Exception e) {
            // An empty number or a phone without SMS service must not stop the caller.
            Log.e("SMSSender", "SMS not sent to " + number, e);
        }
    }
}
