/*
 * Keeps four anti-theft toggles in WASharedPrefs and shows the latest location on screen. onCreate
 * restores every switch from its stored flag, then attaches the shared listener, then registers
 * locationReceiver with LocalBroadcastManager. onDestroy unregisters that receiver, so location
 * updates are shown only while this screen exists. onCheckedChanged writes the flag for whichever
 * switch changed. The movement switch also starts or stops LocationTrackingService.
 */
package tracker.wiseapps.waassure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

/**
 * Anti-theft settings. The movement alert runs LocationTrackingService, and the screen shows each
 * fix that the service broadcasts.
 */
public class AntiTheftActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    Switch swUnlockSms, swAntiTheft, swCharger, swMovement;
    TextView tvLocation;

    /**
     * Both coordinates are read as string extras. If either extra is missing, getStringExtra
     * returns null and string concatenation prints "null" in its place.
     */
    private final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            tvLocation.setText("Last location: " + intent.getStringExtra(LocationTrackingService.EXTRA_LATITUDE)
                    + " , " + intent.getStringExtra(LocationTrackingService.EXTRA_LONGITUDE));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anti_theft);

        swUnlockSms = findViewById(R.id.at_unlock_sms);
        swAntiTheft = findViewById(R.id.at_anti_theft);
        swCharger = findViewById(R.id.at_charger);
        swMovement = findViewById(R.id.at_movement);
        tvLocation = findViewById(R.id.at_location);

        // Restored before the listeners are set, so restoring writes nothing and starts nothing.
        swUnlockSms.setChecked(WASharedPrefs.getSmsAlert(getApplicationContext()));
        swAntiTheft.setChecked(WASharedPrefs.getAntiTheftAlert(getApplicationContext()));
        swCharger.setChecked(WASharedPrefs.getChargerUnplug(getApplicationContext()));
        swMovement.setChecked(WASharedPrefs.getMovementAlert(getApplicationContext()));

        swUnlockSms.setOnCheckedChangeListener(this);
        swAntiTheft.setOnCheckedChangeListener(this);
        swCharger.setOnCheckedChangeListener(this);
        swMovement.setOnCheckedChangeListener(this);

        // Registered only after tvLocation is bound, because onReceive writes to it.
        // LocalBroadcastManager delivers only broadcasts sent inside this app's process.
        LocalBroadcastManager.getInstance(this).registerReceiver(locationReceiver,
                new IntentFilter(LocationTrackingService.ACTION_LOCATION_BROADCAST));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // One listener serves all four switches, told apart by view id. An id not listed matches
        // no case and writes nothing.
        switch (buttonView.getId()) {
            case R.id.at_unlock_sms:
                WASharedPrefs.setSmsAlert(getApplicationContext(), isChecked);
                break;
            case R.id.at_anti_theft:
                WASharedPrefs.setAntiTheftAlert(getApplicationContext(), isChecked);
                break;
            case R.id.at_charger:
                WASharedPrefs.setChargerUnplug(getApplicationContext(), isChecked);
                break;
            case R.id.at_movement:
                WASharedPrefs.setMovementAlert(getApplicationContext(), isChecked);
                // The intent names the service class explicitly. Starting a service that is
                // already running does not create a second instance; it only delivers another
                // start command.
                Intent intent = new Intent(getApplicationContext(), LocationTrackingService.class);
                // The service is shared with track and recover, so it keeps running while that is on.
                if (isChecked) {
                    startService(intent);
                } else if (!WASharedPrefs.getTNRAlert(getApplicationContext())) {
                    stopService(intent);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate. A receiver left registered would keep this
        // destroyed activity and its views reachable.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
        super.onDestroy();
    }
}
