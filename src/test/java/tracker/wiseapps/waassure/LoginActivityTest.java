/*
 * Robolectric tests of the activation screen. Each test opens LoginActivity, with permissions
 * granted or not, types a code, clicks submit or the already-activated button, and waits for the
 * screen to finish, an error text or a toast. Outcomes are checked through started intents, stored
 * preferences and the server's data file. The last test calls RestJSONClient.post directly to
 * check a file upload.
 */
package tracker.wiseapps.waassure;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import tracker.wiseapps.waassure.ServerUtils.RestJSONClient;
import tracker.wiseapps.waassure.settings.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ServerTest {

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void activationStoresCodeRegistersDeviceAndOpensTerms() throws Exception {
        // The device is registered on a background thread; hold it until the terms screen opens.
        CountDownLatch registering = new CountDownLatch(1);
        // From here on, each AsyncTask runs on a new thread that first waits on the latch for at
        // most three seconds, so device registration cannot finish before the terms screen is
        // checked.
        ShadowPausedAsyncTask.overrideExecutor(task -> new Thread(() -> {
            try {
                registering.await(3, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            task.run();
        }).start());
        grant(PERMISSIONS);
        LoginActivity activity = open();
        ((EditText) activity.findViewById(R.id.la_et_enter_code)).setText(CODE);
        activity.findViewById(R.id.la_btn_submit).performClick();

        idleUntil(() -> activity.isFinishing());
        Intent terms = nextStarted();
        assertEquals(TermsConditionsActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("mobile_all_risk", terms.getStringExtra("type"));
        assertEquals(CODE, WASharedPrefs.getActivatedCode(app));
        // The first-run flag is still true because registration is being held.
        assertTrue(WASharedPrefs.getFirstRun(app));
        // Releasing the latch lets registration run; the first-run flag going false marks it done,
        // after which the IMEI and a devices array must be in the data file.
        registering.countDown();
        idleUntil(() -> !WASharedPrefs.getFirstRun(app));
        assertTrue(dataFile().contains("\"imei_no\": \"" + IMEI + "\""));
        assertTrue(dataFile().contains("\"devices\": [\n    {"));
    }

    @Test
    public void wrongLengthRejectedAndNothingSent() throws Exception {
        grant(PERMISSIONS);
        LoginActivity activity = open();
        ((EditText) activity.findViewById(R.id.la_et_enter_code)).setText("WA123");
        // A five-character code fails the length check before any request, so the error text is
        // set and no activity starts.
        activity.findViewById(R.id.la_btn_submit).performClick();

        assertEquals("Code should be min 8 Character's", ((TextView) activity.findViewById(R.id.al_tv_error_text)).getText().toString());
        assertNull(nextStarted());
    }

    @Test
    public void codeTheServerRejectsShowsInvalidCredential() throws Exception {
        grant(PERMISSIONS);
        LoginActivity activity = open();
        ((EditText) activity.findViewById(R.id.la_et_enter_code)).setText("WA999999");
        activity.findViewById(R.id.la_btn_submit).performClick();

        TextView error = activity.findViewById(R.id.al_tv_error_text);
        idleUntil(() -> error.getText().length() > 0);
        assertEquals("Invalid Credential please check!...", error.getText().toString());
        // A code the server rejects is never stored, so the stored code stays empty.
        assertEquals("", WASharedPrefs.getActivatedCode(app));
    }

    @Test
    public void networkFailureShowsToast() throws Exception {
        grant(PERMISSIONS);
        // With the server stopped the request fails at the network level, which shows a toast and
        // not the error text.
        server.stop();
        LoginActivity activity = open();
        ((EditText) activity.findViewById(R.id.la_et_enter_code)).setText(CODE);
        activity.findViewById(R.id.la_btn_submit).performClick();

        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Error : Network Error please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedPermissionsStopActivation() throws Exception {
        // Permissions are not granted here, so submit first asks for them through an activity with
        // the REQUEST_PERMISSIONS action.
        LoginActivity activity = open();
        ((EditText) activity.findViewById(R.id.la_et_enter_code)).setText(CODE);
        activity.findViewById(R.id.la_btn_submit).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());
        android.app.Fragment request = activity.getFragmentManager().findFragmentByTag(net.alhazmy13.gota.Gota.FRAGMENT_TAG);
        // The result goes straight to the permission fragment found by its tag, with request code
        // 123; -1 is PackageManager.PERMISSION_DENIED for each of the four permissions.
        request.onRequestPermissionsResult(123, PERMISSIONS, new int[]{-1, -1, -1, -1});

        assertEquals("Please grant all permissions", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void alreadyActivatedVerifiesByImeiAlone() throws Exception {
        grant(PERMISSIONS);
        LoginActivity activity = open();
        // A code that the server would refuse: the IMEI path doesn't send it.
        ((EditText) activity.findViewById(R.id.la_et_enter_code)).setText("WA999999");
        activity.findViewById(R.id.la_btn_activated).performClick();

        idleUntil(() -> activity.isFinishing());
        assertEquals("mobile_all_risk", nextStarted().getStringExtra("type"));
        // The stored code is CODE, not the typed code, so it comes from the IMEI check and not
        // from the field.
        assertEquals(CODE, WASharedPrefs.getActivatedCode(app));
    }

    @Test
    public void reopeningWithStoredCodeOpensMainOnceTermsAreAccepted() {
        WASharedPrefs.storeActivationCode(app, CODE);
        // With a code stored but terms not accepted, the screen stays open and starts nothing.
        assertFalse(open().isFinishing());
        assertNull(nextStarted());

        WASharedPrefs.setTermsConditions(app, true);
        open();

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Once terms are accepted, opening starts MainActivity exactly once.
        assertNull(nextStarted());
    }

    @Test
    public void postSendsAFileOfUnknownType() throws Exception {
        // The .raw suffix gives a file of unknown type. file_name is sent as a path, and the data
        // file shows the file's bytes were sent under that name instead of the path.
        Path file = Files.createTempFile("photo", ".raw");
        Files.write(file, "pixels".getBytes());
        RestJSONClient.post(Constants.base_url + "insert.php",
                Arrays.asList(new BasicNameValuePair("code", CODE), new BasicNameValuePair("file_name", file.toString())));

        assertTrue(dataFile().contains("\"file_name\": \"pixels\""));
    }
}
