/*
 * Opens TrackRecoverActivity with a shadow SIM of a chosen state and a fixed subscriber id, number
 * and serial. It then clicks the SIM security switch and checks the preference, the default SIM
 * row in WADatabaseHelper and the latest toast. With READ_PHONE_STATE and a ready SIM, one click
 * saves the current SIM and a second click removes it. An absent SIM or a missing permission
 * leaves the preference off.
 */
package tracker.wiseapps.waassure;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import tracker.wiseapps.waassure.AppUtil.SimCardFetcher;
import tracker.wiseapps.waassure.DbUtils.WADatabaseHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SimSecurityTest extends ServerTest {

    private Switch open(int simState) {
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        tm.setSimState(simState);
        tm.setSubscriberId("404450000000001");
        tm.setLine1Number("+919800000001");
        tm.setSimSerialNumber("8991000000000000001");
        // The SIM values are set before setup(), so anything the screen reads while it starts
        // already sees them.
        return Robolectric.buildActivity(TrackRecoverActivity.class).setup().get().findViewById(R.id.simSecuritySwitch);
    }

    @Test
    public void onSavesCurrentSimAndOffDeletesIt() {
        grant(Manifest.permission.READ_PHONE_STATE);
        Switch simSecurity = open(TelephonyManager.SIM_STATE_READY);
        WADatabaseHelper db = new WADatabaseHelper(app);

        simSecurity.performClick();
        assertTrue(WASharedPrefs.getSimSecurity(app));
        assertTrue(db.checkIfDefaultSimExists());
        // Compares the saved row with the SIM read now through SimCardFetcher, so the row must
        // match the shadow values set in open().
        assertTrue(db.checkSimIfDefault(SimCardFetcher.getSimDetails(app)));

        simSecurity.performClick();
        assertFalse(WASharedPrefs.getSimSecurity(app));
        assertFalse(db.checkIfDefaultSimExists());
    }

    @Test
    public void noSimShowsToastAndSavesNothing() {
        grant(Manifest.permission.READ_PHONE_STATE);
        open(TelephonyManager.SIM_STATE_ABSENT).performClick();

        assertEquals("No SIM Card available. Please insert a SIM Card", ShadowToast.getTextOfLatestToast());
        assertFalse(WASharedPrefs.getSimSecurity(app));
        assertFalse(new WADatabaseHelper(app).checkIfDefaultSimExists());
    }

    @Test
    public void deniedPermissionShowsExplanation() {
        // READ_PHONE_STATE is not granted in this test; only READ_SMS is.
        grant(Manifest.permission.READ_SMS);
        open(TelephonyManager.SIM_STATE_READY).performClick();

        assertEquals(app.getString(R.string.permission_denied_explanation), ShadowToast.getTextOfLatestToast());
        assertFalse(WASharedPrefs.getSimSecurity(app));
    }
}
