/*
 * Stores six Extra Secure flags in WASharedPrefs, one per switch, and ties the Start Alarm flag to
 * WAAssureService. onCreate restores every switch from its flag before attaching the shared
 * listener. After that, each user toggle writes its flag through onCheckedChanged. Only Start
 * Alarm also starts or stops a service; the other five switches just record the choice.
 */
package tracker.wiseapps.waassure;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * Extra Secure settings. Start Alarm also runs WAAssureService, the alarm itself.
 */
public class ExtraSecureActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    Switch swDeleteMessages, swDeleteContacts, swDeleteGallery, swStartAlarm, swLockDevice, swResetFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra_secure);

        swDeleteMessages = findViewById(R.id.es_delete_messages);
        swDeleteContacts = findViewById(R.id.es_delete_contacts);
        swDeleteGallery = findViewById(R.id.es_delete_gallery);
        swStartAlarm = findViewById(R.id.es_start_alarm);
        swLockDevice = findViewById(R.id.es_lock_device);
        swResetFactory = findViewById(R.id.es_reset_factory);

        // Restored before the listeners are set, so restoring writes nothing and starts nothing.
        swDeleteMessages.setChecked(WASharedPrefs.getESDeleteMessages(getApplicationContext()));
        swDeleteContacts.setChecked(WASharedPrefs.getESDeleteContacts(getApplicationContext()));
        swDeleteGallery.setChecked(WASharedPrefs.getESDeleteGallery(getApplicationContext()));
        swStartAlarm.setChecked(WASharedPrefs.getESStartAlarm(getApplicationContext()));
        swLockDevice.setChecked(WASharedPrefs.getESLockDevice(getApplicationContext()));
        swResetFactory.setChecked(WASharedPrefs.getESResetFactory(getApplicationContext()));

        swDeleteMessages.setOnCheckedChangeListener(this);
        swDeleteContacts.setOnCheckedChangeListener(this);
        swDeleteGallery.setOnCheckedChangeListener(this);
        swStartAlarm.setOnCheckedChangeListener(this);
        swLockDevice.setOnCheckedChangeListener(this);
        swResetFactory.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Dispatches by view id. An unknown id matches no case and writes nothing.
        switch (buttonView.getId()) {
            case R.id.es_delete_messages:
                WASharedPrefs.setESDeleteMessages(getApplicationContext(), isChecked);
                break;
            case R.id.es_delete_contacts:
                WASharedPrefs.setESDeleteContacts(getApplicationContext(), isChecked);
                break;
            case R.id.es_delete_gallery:
                WASharedPrefs.setESDeleteGallery(getApplicationContext(), isChecked);
                break;
            case R.id.es_start_alarm:
                // The flag is saved first, so it is already stored by the time startService or
                // stopService is called.
                WASharedPrefs.setESStartAlarm(getApplicationContext(), isChecked);
                Intent intent = new Intent(getApplicationContext(), WAAssureService.class);
                // No other flag is checked before stopping. Unchecking stops WAAssureService
                // regardless of anything else that may have started it.
                if (isChecked) {
                    startService(intent);
                } else {
                    stopService(intent);
                }
                break;
            case R.id.es_lock_device:
                WASharedPrefs.setESLockDevice(getApplicationContext(), isChecked);
                break;
            case R.id.es_reset_factory:
                WASharedPrefs.setESResetFactory(getApplicationContext(), isChecked);
                break;
        }
    }
}
