/*
 * Robolectric tests of the rewards and about fragments, opened from the main-screen menu after the
 * customer name has loaded. Rewards shows a coupon code that a tap or the redeem button copies to
 * the clipboard, and redeem also opens the coupon site. About shows the app's version code.
 */
package tracker.wiseapps.waassure;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RewardsAndAboutTest extends ServerTest {

    private MainActivity openMenu(int item) throws Exception {
        grant(PERMISSIONS);
        WASharedPrefs.storeActivationCode(app, CODE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.fcd_name);
        // A non-empty name means the dashboard data has arrived, and the menu is clicked only
        // then.
        idleUntil(() -> name.length() > 0);
        shadowOf(activity).clickMenuItem(item);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    private String clipboard() {
        // getPrimaryClip returns null when nothing was copied, so this throws and the test fails.
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void rewardsShowsTheCouponAndTappingCopiesIt() throws Exception {
        TextView coupon = openMenu(R.id.menu_rewards).findViewById(R.id.coupon_code);
        assertEquals("WISE500", coupon.getText().toString());
        coupon.performClick();

        assertEquals("WISE500", clipboard());
    }

    @Test
    public void redeemCopiesAndOpensTheCouponSite() throws Exception {
        openMenu(R.id.menu_rewards).findViewById(R.id.fr_btn_redeem).performClick();

        assertEquals("WISE500", clipboard());
        // Redeem both copies the code and starts an ACTION_VIEW intent for the coupon site.
        Intent site = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://wiseapps.couponraja.in/", site.getDataString());
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        TextView version = openMenu(R.id.menu_about).findViewById(R.id.fa_version_code);
        // The version text is expected to read 1.
        assertEquals("1", version.getText().toString());
    }
}
