/*
 * Screen with two switches, each requesting a group of runtime permissions through Gota. When a
 * group is granted, its switch stays on and a flag is set; when it is denied, the switch is turned
 * back off without triggering a new request. Once both flags are set, MainActivity opens and this
 * screen finishes.
 */
package tracker.wiseapps.waassure;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;
import android.widget.Toast;

import net.alhazmy13.gota.Gota;
import net.alhazmy13.gota.GotaResponse;

public class Permission extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, Gota.OnRequestPermissionsBack{

    SwitchCompat storage, phoneState;
    /**
     * Both start false and are set only on a grant, never cleared. They are not saved, so a
     * recreated activity starts with both false again.
     */
    private boolean bool_storage, bool_phone;
    /**
     * Request ids that tell onRequestBack which group a reply belongs to.
     */
    private final int STORAGE = 121;
    private final int PHONE_STATE = 122;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        storage = findViewById(R.id.ap_storage);
        phoneState = findViewById(R.id.ap_phone_state);

        storage.setOnCheckedChangeListener(this);
        phoneState.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The listener fires both when a switch is checked and when it is unchecked, so turning a
        // switch off also asks for its permissions again.
        switch (buttonView.getId()){
            case R.id.ap_phone_state:
                new Gota.Builder(this)
                        .withPermissions(
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.ACCESS_NETWORK_STATE)
                        .requestId(PHONE_STATE)
                        .setListener(this)
                        .check();
                break;

            case R.id.ap_storage:
                new Gota.Builder(this)
                            .withPermissions(
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .requestId(STORAGE)
                            .setListener(this)
                            .check();
                break;
        }
    }

    @Override
    public void onRequestBack(GotaResponse gotaResponse) {

        if (gotaResponse.requestId == STORAGE ){

            if (gotaResponse.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && gotaResponse.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                // The user has already checked this switch, so setChecked(true) makes no change
                // and fires no new request.
                storage.setChecked(true);
                bool_storage = true;
                isPermissionGranted();
            }else {
                // Unhooked while reset, so the reset asks for nothing again.
                storage.setOnCheckedChangeListener(null);
                storage.setChecked(false);
                storage.setOnCheckedChangeListener(this);
            }
        }


        if (gotaResponse.requestId ==  PHONE_STATE){
            if (gotaResponse.isGranted(Manifest.permission.ACCESS_NETWORK_STATE) && gotaResponse.isGranted(Manifest.permission.READ_PHONE_STATE)){
                phoneState.setChecked(true);
                bool_phone = true;
                isPermissionGranted();
            }else {
                phoneState.setOnCheckedChangeListener(null);
                phoneState.setChecked(false);
                phoneState.setOnCheckedChangeListener(this);
            }
        }

    }

    /**
     * Called after each granted group. With only one group granted, it shows the toast and stays
     * on this screen.
     */
    public void isPermissionGranted(){
        if (bool_phone && bool_storage ){
            Intent intent = new Intent(Permission.this, MainActivity.class);
            startActivity(intent);
            finish();
        }else {
            Toast.makeText(this, "Please grant all permissions", Toast.LENGTH_SHORT).show();
        }
    }
}
