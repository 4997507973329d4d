/*
 * Robolectric tests of the Permission screen, whose two switches each ask for a pair of
 * permissions through the Gota library. MainActivity opens only once both pairs are granted, and a
 * denied pair clears its own switch.
 */
package tracker.wiseapps.waassure;

import android.Manifest;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;

import net.alhazmy13.gota.Gota;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PermissionTest extends ServerTest {

    private Permission open() {
        return Robolectric.buildActivity(Permission.class).setup().get();
    }

    @Test
    public void bothPairsGrantedOpensMain() {
        grant(PERMISSIONS);
        Permission activity = open();
        activity.findViewById(R.id.ap_storage).performClick();
        // Even with every permission granted, the storage pair alone only toasts and starts
        // nothing.
        assertEquals("Please grant all permissions", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        activity.findViewById(R.id.ap_phone_state).performClick();
        // The second pair completes the set, so MainActivity starts and this screen finishes.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedPairUnchecksItsSwitch() {
        Permission activity = open();
        SwitchCompat phone = activity.findViewById(R.id.ap_phone_state);
        phone.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());

        // The result goes straight to the Gota fragment with request code 122, and both entries
        // are denied (-1).
        activity.getFragmentManager().findFragmentByTag(Gota.FRAGMENT_TAG).onRequestPermissionsResult(122,
                new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE}, new int[]{-1, -1});
        assertFalse(phone.isChecked());
    }
}
