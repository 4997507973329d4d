/*
 * Robolectric tests of main-screen navigation: menu items that swap fragments in the container,
 * menu items that start other activities, and the feature buttons of ChoiceActivity. shown idles
 * the main looper before reading the container so committed transactions are visible. menu clicks
 * an item and returns the next started activity, which is null when the item only swaps a
 * fragment.
 */
package tracker.wiseapps.waassure;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import tracker.wiseapps.waassure.fragments.AboutUS;
import tracker.wiseapps.waassure.fragments.AppsList;
import tracker.wiseapps.waassure.fragments.CustomerDetails;
import tracker.wiseapps.waassure.fragments.Rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ServerTest {

    private MainActivity activity;

    private Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private Intent menu(int item) {
        // clickMenuItem returns false when the item was not handled, which fails the test here.
        assertTrue(shadowOf(activity).clickMenuItem(item));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void menuSwitchesFragmentsAndBackReturnsToDashboard() {
        grant(PERMISSIONS);
        WASharedPrefs.storeActivationCode(app, CODE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        assertTrue(shown() instanceof CustomerDetails);

        menu(R.id.menu_apps);
        assertTrue(shown() instanceof AppsList);
        menu(R.id.menu_rewards);
        assertTrue(shown() instanceof Rewards);
        menu(R.id.menu_about);
        assertTrue(shown() instanceof AboutUS);

        // After three menu switches, one back press returns to the dashboard, so the menu swaps do
        // not stack; a second back press finishes the activity.
        activity.onBackPressed();
        assertTrue(shown() instanceof CustomerDetails);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuOpensSecurityChoiceAndUserGuide() {
        grant(PERMISSIONS);
        WASharedPrefs.storeActivationCode(app, CODE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops intents started during setup, so menu() returns only what the clicked item
        // started.
        shadowOf(app).clearNextStartedActivities();

        assertEquals(ChoiceActivity.class.getName(), menu(R.id.menu_security).getComponent().getClassName());
        Intent guide = menu(R.id.menu_guide);
        assertEquals(PDFActivity.class.getName(), guide.getComponent().getClassName());
        // The guide opens on the PDF that ships in the assets.
        Robolectric.buildActivity(PDFActivity.class, guide).setup();
    }

    @Test
    public void choiceOpensEachFeature() {
        ChoiceActivity choice = Robolectric.buildActivity(ChoiceActivity.class).setup().get();
        int[] buttons = {R.id.ac_anti_theft, R.id.ac_track_recover, R.id.ac_extra_secure, R.id.ac_dashboard};
        Class<?>[] screens = {AntiTheftActivity.class, TrackRecoverActivity.class, ExtraSecureActivity.class, MainActivity.class};
        // buttons and screens line up by index; getNextStartedActivity takes one intent per call,
        // so each click is checked before the next.
        for (int i = 0; i < buttons.length; i++) {
            choice.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
