/*
 * Foreground service that sounds an alarm. Each start command builds a fresh looping player, sets
 * the ringer to normal and media volume to maximum, vibrates for two seconds and starts playback.
 * onCreate first posts an ongoing notification that opens LoginActivity. onDestroy stops and
 * releases the player if it is still playing. The player sits in a public static field, so one
 * reference is shared across service instances.
 */
package tracker.wiseapps.waassure;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

public class WAAssureService extends Service {

    /**
     * Null until the first start command creates a player.
     */
    public static MediaPlayer alarmPlayer = null;

    public WAAssureService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per service instance, before its first onStartCommand.
        startInForeground(getApplicationContext());
    }

    private void startInForeground(Context context) {

        // Tapping the notification opens LoginActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                0,
                new Intent(context, LoginActivity.class),
                0
        );
        // From Android 8.0 on, the builder and the channel created below must use the same id for
        // the notification to appear.
        String ONGOING_CHANNEL = "112";
        Notification notification = new NotificationCompat.Builder(context, ONGOING_CHANNEL)
                                    .setSmallIcon(R.drawable.logo)
                                    .setContentTitle(getResources().getString(R.string.app_name))
                                    .setContentText("App is running")
                                    .setContentIntent(pendingIntent)
                                    .build();

        // Notification channels exist only from API 26; creating one again with the same id does
        // not add a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            CharSequence name = "WA Assure";
            String description = "A channel for WA Assure";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel mChannel = new NotificationChannel(ONGOING_CHANNEL, name, importance);
            mChannel.setDescription(description);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
        }


        // 1126 is the notification id; startForeground needs a non-zero id.
        this.startForeground(1126, notification);

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns no interface.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new looping player is created for each start command; the previous one is released, as
        // nothing could stop it once replaced.
        if (alarmPlayer != null)
            alarmPlayer.release();
        alarmPlayer = MediaPlayer.create(this, R.raw.go_fast);
        alarmPlayer.setLooping(true);

        //Get the AudioManager object to change the sound settings
        AudioManager am =
                (AudioManager)getSystemService(Context.AUDIO_SERVICE);

        /*
            * Change the sound settings to maximum volume
         */
        am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC),0);
        alarmPlayer.setVolume(20.0F, 20.0F);


        Vibrator v = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        // A single 2000 ms vibration, not repeated along with the looping sound.
        v.vibrate(2000);


        // The player was just created, so playback starts on every start command.
        if(!alarmPlayer.isPlaying())
        {
            alarmPlayer.start();
        }
        // Returns the base Service restart mode.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {

        if(alarmPlayer != null)
        {
            // The stop, reset and release steps, and the toast, happen only while playback is
            // running.
            if (alarmPlayer.isPlaying())
            {
                alarmPlayer.stop();
                alarmPlayer.reset();
                alarmPlayer.release();
                Toast.makeText(this, "Alarm stopped", Toast.LENGTH_SHORT).show();
            }
        }
        super.onDestroy();
    }
}
