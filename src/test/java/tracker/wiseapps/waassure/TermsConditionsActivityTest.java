/*
 * Builds TermsConditionsActivity with chosen extras and checks two things. The first is the URL
 * its terms WebView last loaded for each plan type. The second is, after the agree button is
 * clicked, the terms preference and the class of the next activity started for each activity_page
 * value.
 */
package tracker.wiseapps.waassure;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TermsConditionsActivityTest {

    private TermsConditionsActivity open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TermsConditionsActivity.class).putExtras(extras);
        return Robolectric.buildActivity(TermsConditionsActivity.class, intent).setup().get();
    }

    @Test
    public void eachPlanLoadsItsOwnDocument() {
        // Each pair holds a type extra and the document name expected in the URL;
        // mobile_screen_damage and mobile_damage expect the same document.
        String[][] plans = {{"mobile_extended_warranty", "TC--Mobile-EW"}, {"mobile_screen_damage", "TC-Mobile-AD-LD"},
                {"mobile_damage", "TC-Mobile-AD-LD"}, {"mobile_all_risk", "TC-Mobile-All-Risk"}};
        for (String[] plan : plans) {
            WebView web = open(new Intent().putExtra("type", plan[0])).findViewById(R.id.webview_terms);
            // Reads the shadow WebView's record of the last URL, so nothing is fetched.
            assertEquals("https://docs.google.com/viewer?url=http://www.terms-docs.example/pdf/" + plan[1] + ".pdf",
                    shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void agreeStoresAcceptanceAndOpensTheChosenScreen() {
        // Indexed by the activity_page extra: 0 expects ChoiceActivity and 3 expects
        // ExtraSecureActivity.
        Class<?>[] screens = {ChoiceActivity.class, AntiTheftActivity.class, TrackRecoverActivity.class, ExtraSecureActivity.class};
        assertFalse(WASharedPrefs.getTermsConditions(RuntimeEnvironment.getApplication()));
        for (int page = 0; page < screens.length; page++) {
            // No extra at all means page 0.
            TermsConditionsActivity activity = open(page == 0 ? new Intent() : new Intent().putExtra("activity_page", page));
            activity.findViewById(R.id.btn_agree).performClick();
            assertEquals(screens[page].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // The preference is checked only once, after all four clicks, so this shows that some
        // agree click set it, not that each one did.
        assertTrue(WASharedPrefs.getTermsConditions(RuntimeEnvironment.getApplication()));
    }
}
