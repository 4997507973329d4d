/*
 * Calls SimChangedReceiver directly with a SIM_STATE_CHANGED intent after setting the shadow
 * subscriber id, then reads the last SMS the shadow SmsManager recorded. With SIM security on and
 * a stored SIM, inserting a different subscriber id texts the stored phone number; the same id, or
 * nothing stored, sends no text.
 */
package tracker.wiseapps.waassure;

import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;

import tracker.wiseapps.waassure.DbUtils.WADatabaseHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SimChangedReceiverTest extends ServerTest {

    private void storeSim() {
        WASharedPrefs.setSimSecurity(app, true);
        WASharedPrefs.putPhoneNum(app, "+919800000009");
        // The second value matches the subscriber id that sameSimSendsNothing inserts, while
        // otherSimTextsStoredNumber inserts one ending in 2.
        new WADatabaseHelper(app).insertSimInfo("8991", "404450000000001", "40445", "Airtel", "Airtel", "+919800000001");
    }

    /** Inserts a SIM with this subscriber id and returns the SMS sent, if any. */
    private ShadowSmsManager.TextSmsParams insert(String subscriberId) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(subscriberId);
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams(); // the manager outlives a test
        new SimChangedReceiver().onReceive(app, new Intent("android.intent.action.SIM_STATE_CHANGED"));
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    @Test
    public void otherSimTextsStoredNumber() {
        storeSim();
        ShadowSmsManager.TextSmsParams sms = insert("404450000000002");
        assertEquals("+919800000009", sms.getDestinationAddress());
        assertTrue(sms.getText().startsWith("Wise App Security Track & Recovery Alert!"));
    }

    @Test
    public void sameSimSendsNothing() {
        storeSim();
        assertNull(insert("404450000000001"));
    }

    @Test
    public void noStoredSimSendsNothingAndDoesNotThrow() {
        // Without storeSim, this test stores no SIM and sets no number, and onReceive must still
        // return normally with no SMS.
        assertNull(insert("404450000000002"));
    }
}
