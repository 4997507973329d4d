/*
 * Robolectric tests of the location tracking service and of the Track and Recover switch that
 * starts and stops it. Two shadow geocoders replace address lookup: one returns a single address
 * and one throws. tick runs one report task of the service on its own thread, and reportingService
 * turns on the track-and-recover flag and stores the alert number before starting the service. The
 * tests cover the switch, rounding and broadcasting of the first fix, the foreground notification
 * channel, the SMS report with and without an address, independence from the default locale, and
 * cancelling of the timer.
 */
package tracker.wiseapps.waassure;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsManager;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocationTrackingServiceTest extends ServerTest {

    /** Plays a geocoder that finds one address. */
    @Implements(Geocoder.class)
    public static class OneAddress {
        /**
         * Only getFromLocation is replaced, so every coordinate yields this one address, which the
         * SMS later shows as "MG Road, Bengaluru".
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "MG Road");
            address.setLocality("Bengaluru");
            return Collections.singletonList(address);
        }
    }

    /** Plays a geocoder with no network. */
    @Implements(Geocoder.class)
    public static class Offline {
        /**
         * The lookup fails with IOException as it would without network, and the report must still
         * be sent.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) throws IOException {
            throw new IOException("offline");
        }
    }

    private Switch trackSwitch() {
        // A fresh activity on each call, so the switch starts from whatever flags are stored at
        // that moment.
        return Robolectric.buildActivity(TrackRecoverActivity.class).setup().get().findViewById(R.id.trackRecoverSwitch);
    }

    private LocationTrackingService service() {
        // startCommand(0, 1) passes no flags and start id 1, so onStartCommand runs once after
        // onCreate.
        return Robolectric.buildService(LocationTrackingService.class).create().startCommand(0, 1).get();
    }

    /** Runs one tick of the 30-minute task, on its own thread as the Timer does. */
    private static void tick(LocationTrackingService service) throws Exception {
        // The task class is reached by its binary name and built with the service as its only
        // constructor argument; setAccessible allows this even when the constructor is not public.
        Constructor<?> task = Class.forName(LocationTrackingService.class.getName() + "$UpdateLocationTask")
                .getDeclaredConstructor(LocationTrackingService.class);
        task.setAccessible(true);
        Thread timer = new Thread((TimerTask) task.newInstance(service));
        timer.start();
        // join blocks until run returns, so any SMS has been sent before the test reads it.
        timer.join();
    }

    private static String lastSms() {
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        // Null when no message has been sent since the last clear.
        return sms == null ? null : sms.getText();
    }

    /** The service with the 30-minute SMS report on. */
    private LocationTrackingService reportingService() {
        // This flag turns the SMS report on, and the number stored next is its destination.
        WASharedPrefs.setTNRAlert(app, true);
        WASharedPrefs.putPhoneNum(app, "+919800000009");
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams(); // the manager outlives a test
        return service();
    }

    private static Location at(double lat, double lon) {
        Location location = new Location("fused");
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }

    @Test
    public void switchOnStartsServiceAndOffStopsIt() {
        Switch track = trackSwitch();
        // The first click turns the flag on and starts the service; the second turns it off and
        // asks for a stop.
        track.performClick();
        assertTrue(WASharedPrefs.getTNRAlert(app));
        assertEquals(LocationTrackingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        track.performClick();
        assertFalse(WASharedPrefs.getTNRAlert(app));
        assertEquals(LocationTrackingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void switchOffKeepsServiceForMovementAlert() {
        WASharedPrefs.setTNRAlert(app, true);
        WASharedPrefs.setMovementAlert(app, true);
        // The switch opens checked from the stored flag, so this click turns it off; with the
        // movement alert still on, no stop request is made.
        trackSwitch().performClick();
        assertFalse(WASharedPrefs.getTNRAlert(app));
        assertNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void firstFixStoredRoundedAndBroadcastLaterMoveToasted() {
        List<Intent> received = new ArrayList<>();
        // The receiver is registered before the service starts so the first fix's broadcast is
        // caught.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(LocationTrackingService.ACTION_LOCATION_BROADCAST));
        LocationTrackingService service = service();

        service.onLocationChanged(at(12.971598, 77.59456));
        // Local broadcasts are delivered on the main looper, so it is idled before received is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The fix is stored and broadcast as text rounded to three decimals: 12.971598 becomes
        // 12.972 and 77.59456 becomes 77.595. The first fix raises no toast.
        assertEquals("12.972", WASharedPrefs.getLastLat(app));
        assertEquals("77.595", received.get(0).getStringExtra(LocationTrackingService.EXTRA_LONGITUDE));
        assertNull(ShadowToast.getLatestToast());

        // A later fix at another latitude raises the change toast but leaves the stored latitude
        // at the first fix.
        service.onLocationChanged(at(12.99, 77.59456));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Device Location Changed"));
        assertEquals("12.972", WASharedPrefs.getLastLat(app));
    }

    @Test
    public void foregroundNotificationChannelExists() {
        // The channel named by the last foreground notification must be registered with the
        // notification manager.
        Notification notification = shadowOf(service()).getLastForegroundNotification();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
    }

    @Test
    @Config(shadows = OneAddress.class)
    public void timerTextsLastFixAndAddress() throws Exception {
        LocationTrackingService service = reportingService();
        service.onLocationChanged(at(12.971598, 77.59456));
        // The SMS carries the raw coordinates, not the three-decimal values stored in preferences,
        // followed by the geocoded address lines.
        tick(service);

        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+919800000009", sms.getDestinationAddress());
        assertTrue(sms.getText(), sms.getText().startsWith("Device location is: Lat: 12.971598    and Long: 77.59456\n Address: MG Road, Bengaluru, "));
    }

    @Test
    public void tickWithNoAddressFoundStillTexts() throws Exception {
        // With no fix delivered and no shadow address, the lookup finds nothing and the message
        // still goes out, ending with a null address.
        tick(reportingService());
        assertTrue(lastSms().endsWith("Address: null"));
    }

    @Test
    @Config(shadows = Offline.class)
    public void tickWithGeocoderOfflineStillTexts() throws Exception {
        tick(reportingService());
        assertTrue(lastSms().endsWith("Address: null"));
    }

    @Test
    public void fixUnderCommaLocaleIsStored() {
        // The German default locale writes decimals with a comma, yet the stored value must still
        // read 12.972.
        Locale.setDefault(Locale.GERMANY);
        service().onLocationChanged(at(12.971598, 77.59456));
        assertEquals("12.972", WASharedPrefs.getLastLat(app));
    }

    @Test
    public void restartAndDestroyCancelTheTimer() {
        ServiceController<LocationTrackingService> controller = Robolectric.buildService(LocationTrackingService.class).create().startCommand(0, 1);
        // The timer field is read after each start, because the second startCommand puts a new
        // Timer in it.
        Timer first = controller.get().timer;
        controller.startCommand(0, 2);
        Timer second = controller.get().timer;
        // Destroy must leave both timers cancelled: the one replaced on restart and the current
        // one.
        controller.destroy();
        // A cancelled timer refuses new tasks.
        for (Timer timer : new Timer[]{first, second}) {
            assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
                public void run() {
                }
            }, 60000));
        }
    }
}
