/*
 * Robolectric tests of AntiTheftActivity, ExtraSecureActivity and the WAAssureService alarm. Each
 * switch should show its stored value when the screen opens and write its preference as soon as it
 * changes. The movement alert shares LocationTrackingService with track and recover, so the
 * service is stopped only when neither needs it. The alarm test starts WAAssureService from the
 * intent the switch sent. It then checks the static alarmPlayer, volume, vibration and
 * notification channel, and that a restart or destroy stops playback.
 */
package tracker.wiseapps.waassure;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The anti-theft and Extra Secure screens, and the alarm that Extra Secure starts.
 */
public class SecuritySettingsTest extends ServerTest {

    /**
     * Takes one intent per call and returns null when none is left, so nulls below mean nothing
     * was started or stopped.
     */
    private Intent nextService() {
        return shadowOf(app).getNextStartedService();
    }

    private Intent nextStopped() {
        return shadowOf(app).getNextStoppedService();
    }

    @Test
    public void antiTheftRestoresAndStoresEachAlert() {
        WASharedPrefs.setChargerUnplug(app, true);
        WASharedPrefs.setMovementAlert(app, true);
        AntiTheftActivity activity = Robolectric.buildActivity(AntiTheftActivity.class).setup().get();
        assertTrue(((Switch) activity.findViewById(R.id.at_charger)).isChecked());
        // Restoring the movement alert starts nothing.
        assertNull(nextService());

        ((Switch) activity.findViewById(R.id.at_unlock_sms)).setChecked(true);
        ((Switch) activity.findViewById(R.id.at_anti_theft)).setChecked(true);
        ((Switch) activity.findViewById(R.id.at_charger)).setChecked(false);
        // setChecked fires the change listeners, so each preference is written without a click.
        assertTrue(WASharedPrefs.getSmsAlert(app));
        assertTrue(WASharedPrefs.getAntiTheftAlert(app));
        assertFalse(WASharedPrefs.getChargerUnplug(app));
    }

    @Test
    public void movementAlertRunsTrackingAndShowsItsFixes() {
        AntiTheftActivity activity = Robolectric.buildActivity(AntiTheftActivity.class).setup().get();
        Switch movement = activity.findViewById(R.id.at_movement);

        // Turning the movement alert on starts the tracking service.
        movement.setChecked(true);
        assertEquals(LocationTrackingService.class.getName(), nextService().getComponent().getClassName());
        Intent fix = new Intent(LocationTrackingService.ACTION_LOCATION_BROADCAST)
                .putExtra(LocationTrackingService.EXTRA_LATITUDE, "12.972")
                .putExtra(LocationTrackingService.EXTRA_LONGITUDE, "77.595");
        // A fix broadcast with string extras, as the service sends it, updates the location text
        // once the main looper delivers it.
        LocalBroadcastManager.getInstance(app).sendBroadcast(fix);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Last location: 12.972 , 77.595", ((TextView) activity.findViewById(R.id.at_location)).getText().toString());

        // Track and recover still needs the service.
        WASharedPrefs.setTNRAlert(app, true);
        // With track and recover on, unchecking stores false but requests no stop.
        movement.setChecked(false);
        assertFalse(WASharedPrefs.getMovementAlert(app));
        assertNull(nextStopped());
        WASharedPrefs.setTNRAlert(app, false);
        // With track and recover off, checking and unchecking again does request a stop; the start
        // from checking is left unread.
        movement.setChecked(true);
        movement.setChecked(false);
        assertEquals(LocationTrackingService.class.getName(), nextStopped().getComponent().getClassName());
    }

    @Test
    public void extraSecureRestoresAndStoresEachOption() {
        WASharedPrefs.setESLockDevice(app, true);
        ExtraSecureActivity activity = Robolectric.buildActivity(ExtraSecureActivity.class).setup().get();
        assertTrue(((Switch) activity.findViewById(R.id.es_lock_device)).isChecked());

        int[] switches = {R.id.es_delete_messages, R.id.es_delete_contacts, R.id.es_delete_gallery, R.id.es_reset_factory};
        for (int id : switches) {
            ((Switch) activity.findViewById(id)).setChecked(true);
        }
        ((Switch) activity.findViewById(R.id.es_lock_device)).setChecked(false);
        assertTrue(WASharedPrefs.getESDeleteMessages(app) && WASharedPrefs.getESDeleteContacts(app)
                && WASharedPrefs.getESDeleteGallery(app) && WASharedPrefs.getESResetFactory(app));
        assertFalse(WASharedPrefs.getESLockDevice(app));
        // None of these options starts a service.
        assertNull(nextService());
    }

    @Test
    public void startAlarmRunsLoudLoopingAlarmUntilTurnedOff() {
        ExtraSecureActivity activity = Robolectric.buildActivity(ExtraSecureActivity.class).setup().get();
        Switch alarm = activity.findViewById(R.id.es_start_alarm);
        alarm.setChecked(true);
        assertTrue(WASharedPrefs.getESStartAlarm(app));
        Intent start = nextService();
        assertEquals(WAAssureService.class.getName(), start.getComponent().getClassName());

        // Gives every data source a media info so the shadow player can prepare and play the
        // alarm.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ServiceController<WAAssureService> service = Robolectric.buildService(WAAssureService.class, start).create().startCommand(0, 1);
        assertTrue(WAAssureService.alarmPlayer.isPlaying());
        assertTrue(WAAssureService.alarmPlayer.isLooping());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The alarm raises the music stream to its maximum volume.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The vibrator last ran for 2000 ms.
        assertEquals(2000, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        String channel = shadowOf(service.get()).getLastForegroundNotification().getChannelId();
        assertTrue(((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel(channel) != null);
        android.media.MediaPlayer first = WAAssureService.alarmPlayer;
        service.startCommand(0, 2);
        // A second start replaces the static player and stops the first, so two alarms never sound
        // together.
        assertFalse(shadowOf(first).isReallyPlaying());

        alarm.setChecked(false);
        // Turning the switch off asks for a stop, and destroy must then stop the current player.
        assertEquals(WAAssureService.class.getName(), nextStopped().getComponent().getClassName());
        service.destroy();
        assertFalse(shadowOf(WAAssureService.alarmPlayer).isReallyPlaying());
    }
}
