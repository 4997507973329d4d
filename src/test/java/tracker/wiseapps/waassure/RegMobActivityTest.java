/*
 * Robolectric tests of the alert number screen, opened from the Track and Recover settings icon
 * with the tool title passed in its intent. submit fills the mobile and email fields, clicks
 * submit and requires the screen to finish.
 */
package tracker.wiseapps.waassure;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegMobActivityTest extends ServerTest {

    /** Opens the alert number screen the way the user does, from the settings icon. */
    private RegMobActivity open() {
        Robolectric.buildActivity(TrackRecoverActivity.class).setup().get().findViewById(R.id.esMenu).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(RegMobActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Track and Recover", intent.getStringExtra("tooltitle"));
        // Built from the captured intent, so the screen gets the same extras the user's path
        // sends.
        return Robolectric.buildActivity(RegMobActivity.class, intent).setup().get();
    }

    private void submit(RegMobActivity activity, String mob, String email) {
        ((EditText) activity.findViewById(R.id.mobReg)).setText(mob);
        ((EditText) activity.findViewById(R.id.email_id)).setText(email);
        activity.findViewById(R.id.submit_mob).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void submitStoresNumberAndEmail() {
        // Spaces around the number are trimmed before it is stored.
        submit(open(), " 9800000009 ", "owner@example.com");
        assertEquals("9800000009", WASharedPrefs.getPhoneNum(app));
        assertEquals("owner@example.com", WASharedPrefs.getEmailId(app));
    }

    @Test
    public void emptyFieldsKeepStoredValues() {
        WASharedPrefs.putPhoneNum(app, "9800000009");
        WASharedPrefs.putEmailId(app, "owner@example.com");
        // An empty number and a blank email leave both stored values as they were, and the screen
        // still finishes.
        submit(open(), "", " ");
        assertEquals("9800000009", WASharedPrefs.getPhoneNum(app));
        assertEquals("owner@example.com", WASharedPrefs.getEmailId(app));
    }
}
