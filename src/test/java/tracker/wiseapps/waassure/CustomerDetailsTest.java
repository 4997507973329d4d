/*
 * Robolectric tests of the dashboard that MainActivity opens first. They cover a normal login, the
 * version check, network and server failures, a missing code and the permission flow. Each test
 * stores a code and builds MainActivity, then polls with idleUntil because the server reply
 * arrives asynchronously. nextStarted reports what was launched next, by class name or by action.
 */
package tracker.wiseapps.waassure;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTelephonyManager;

import tracker.wiseapps.waassure.Models.CustomerDetailsModel;
import tracker.wiseapps.waassure.Utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

public class CustomerDetailsTest extends ServerTest {

    private MainActivity open(String code) {
        WASharedPrefs.storeActivationCode(app, code);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Implicit intents, such as the permission request, have no component, so their action is
        // returned instead. null means nothing was started.
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    @Test
    public void logsInAndShowsTheEditableRecord() throws Exception {
        grant(PERMISSIONS);
        MainActivity activity = open(CODE);

        // The name is filled only once the reply has been bound, which makes it the signal to stop
        // polling.
        idleUntil(() -> !text(activity, R.id.fcd_name).isEmpty());
        assertEquals("Asha Rao", text(activity, R.id.fcd_name));
        assertEquals("Galaxy A15", text(activity, R.id.fcd_phone_model));
        assertEquals("Your device is protected.", text(activity, R.id.fcd_txt_message));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fcd_btn_edit_details).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.l_error).getVisibility());
        // A normal login starts nothing: no update, login or permission screen.
        assertNull(nextStarted());
    }

    @Test
    public void newerVersionOpensUpdateAndRecordWithoutEditHidesTheButton() throws Exception {
        grant(PERMISSIONS);
        // Sets the first IMEI. The server's answer for this code is expected to carry a newer
        // version and edit set to off.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei(0, "490154203237518");
        MainActivity activity = open("WA654321");

        // The activity finishes after starting UpdateActivity, yet the record is still bound, as
        // the following asserts check.
        idleUntil(activity::isFinishing);
        assertEquals(UpdateActivity.class.getName(), nextStarted());
        assertEquals("Ravi Kumar", text(activity, R.id.fcd_name));
        assertEquals(View.GONE, activity.findViewById(R.id.fcd_btn_edit_details).getVisibility());
    }

    @Test
    public void failedCallShowsTheErrorPanel() throws Exception {
        grant(PERMISSIONS);
        // With the server stopped, the call fails at the network level. The failure path must show
        // the error panel and hide the details.
        server.stop();
        MainActivity activity = open(CODE);

        idleUntil(() -> activity.findViewById(R.id.l_error).getVisibility() == View.VISIBLE);
        assertEquals("Server error!... Please try again", text(activity, R.id.fcd_err_text));
        assertEquals(View.GONE, activity.findViewById(R.id.l_customer_details).getVisibility());
    }

    @Test
    public void noStoredCodeOpensLogin() {
        grant(PERMISSIONS);
        open("");
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    @Test
    public void deniedPermissionsOpenThePermissionScreen() throws Exception {
        MainActivity activity = open(CODE);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Without granted permissions, the first thing started is the system permission request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted());
        // Simulates the user denying all four permissions on the Gota fragment. -1 is
        // PackageManager.PERMISSION_DENIED.
        activity.getFragmentManager().findFragmentByTag(net.alhazmy13.gota.Gota.FRAGMENT_TAG)
                .onRequestPermissionsResult(123, PERMISSIONS, new int[]{-1, -1, -1, -1});

        assertEquals(Permission.class.getName(), nextStarted());
    }

    @Test
    public void serverErrorShowsTheErrorPanelAndKeepsTheRecord() throws Exception {
        grant(PERMISSIONS);
        CustomerDetailsModel cached = new CustomerDetailsModel();
        // Stands in for a record left by an earlier login.
        Utils.customerDetails = cached;
        // A 500 reply still reaches onResponse. The screen must show the error panel and keep the
        // cached object itself, not a replacement.
        failWith(500);
        MainActivity activity = open(CODE);

        idleUntil(() -> activity.findViewById(R.id.l_error).getVisibility() == View.VISIBLE);
        assertSame(cached, Utils.customerDetails);
    }

    @Test
    public void permissionsGrantedOnRequestLogIn() throws Exception {
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // The phone state can't be read at first, so login has to wait for the permission result.
        phone.setReadPhoneStatePermission(false);
        MainActivity activity = open(CODE);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        grant(PERMISSIONS);
        phone.setReadPhoneStatePermission(true);
        // Grants are set first, then the result is delivered, where 0 is
        // PackageManager.PERMISSION_GRANTED. That result must start the login.
        activity.getFragmentManager().findFragmentByTag(net.alhazmy13.gota.Gota.FRAGMENT_TAG)
                .onRequestPermissionsResult(123, PERMISSIONS, new int[]{0, 0, 0, 0});

        idleUntil(() -> "Asha Rao".equals(text(activity, R.id.fcd_name)));
        // Unlike the newer-version case, this login leaves the activity open.
        assertFalse(activity.isFinishing());
    }
}
