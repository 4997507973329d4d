/*
 * Settings screen with two switches, SIM security and track and recover, each restored from
 * WASharedPrefs and written back when toggled. Turning SIM security on checks the phone-state
 * permission and the presence of a SIM, then stores the current SIM's details through
 * WADatabaseHelper; turning it off removes them. Track and recover starts LocationTrackingService,
 * and turning it off stops that service only while the movement alert preference is also off. The
 * back arrow returns to the previous screen, and the settings icon opens RegMobActivity.
 */
package tracker.wiseapps.waassure;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import tracker.wiseapps.waassure.AppUtil.SimCardFetcher;
import tracker.wiseapps.waassure.DbUtils.WADatabaseHelper;
import tracker.wiseapps.waassure.Models.SIMInfoModel;

public class TrackRecoverActivity extends AppCompatActivity {

    Switch swTrackRecover, swSimSecurity;
    TelephonyManager tm;
    String devId;
    String simSerial;
    TextView tv;
    ImageView backButton, settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_recover);

        tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);

        tv = findViewById(R.id.toolberdashboard);
        // The toolbar text is read once so the settings click can pass it on; it is final so the
        // listener can capture it.
        final String title = tv.getText().toString().trim();

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        settings=findViewById(R.id.esMenu);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RegMobActivity receives this screen's title under "tooltitle" and an "email"
                // flag of false.
                Intent intent=new Intent(TrackRecoverActivity.this.getApplicationContext(),RegMobActivity.class);
                intent.putExtra("tooltitle",title);
                intent.putExtra("email",false);
                startActivity(intent);
            }
        });

        swTrackRecover=findViewById(R.id.trackRecoverSwitch);

        swSimSecurity = findViewById(R.id.simSecuritySwitch);

        // The stored state is applied before any listener is attached, so restoring it does not
        // fire the listener and insert another SIM row.
        if (WASharedPrefs.getSimSecurity(getApplicationContext()))
        {
            swSimSecurity.setChecked(true);
        }
        else
        {
            swSimSecurity.setChecked(false);
        }

        // The flag is stored and the SIM row written only after the permission and SIM checks both
        // pass. On failure, a toast is shown and the switch turns back off.
        swSimSecurity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // A new helper is created on every toggle and is used by both the on and off
                // branches.
                WADatabaseHelper dbHelper = new WADatabaseHelper(getApplicationContext());
                if (isChecked)
                {
                    // The SIM details need phone-state access.
                    if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                    {
                        String permissionExpl = getApplicationContext().getResources().getString(R.string.permission_denied_explanation);
                        Toast.makeText(getApplicationContext(), permissionExpl, Toast.LENGTH_SHORT).show();
                        // Unchecking here fires this listener again with isChecked false, which
                        // clears the flag and deletes any stored SIM row.
                        compoundButton.setChecked(false);
                    }
                    else if (!SimCardFetcher.isSimSupport(getApplicationContext()))
                    {
                        Toast.makeText(getApplicationContext(), "No SIM Card available. Please insert a SIM Card", Toast.LENGTH_SHORT).show();
                        compoundButton.setChecked(false);
                    }
                    else
                    {
                        // This branch is reached only when the permission is granted and a SIM is
                        // present.
                        WASharedPrefs.setSimSecurity(getApplicationContext(), true);
                        SIMInfoModel defaultSim = SimCardFetcher.getSimDetails(getApplicationContext());
                        // The six values read from the current SIM are saved in one insert.
                        dbHelper.insertSimInfo(
                                defaultSim.getSerialNo(),defaultSim.getSubscriberId(),defaultSim.getNetworkOpr(),
                                defaultSim.getNetworkOprName(), defaultSim.getSimOperator(), defaultSim.getLine1number()
                        );
                        Toast.makeText(getApplicationContext(), "Sim Info saved to database", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    WASharedPrefs.setSimSecurity(getApplicationContext(), false);
                    // The delete and its toast run only when a stored SIM row exists, so turning
                    // the switch off with nothing saved shows no message.
                    if (dbHelper.checkIfDefaultSimExists())
                    {
                        dbHelper.deletePreviousSimDetails();
                        Toast.makeText(getApplicationContext(), "Sim Info deleted", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        // As with the SIM switch, the state is set before the listener below exists, so opening
        // the screen does not start the service.
        if(WASharedPrefs.getTNRAlert(getApplicationContext())){
            swTrackRecover.setChecked(true);
        }
        else{
            swTrackRecover.setChecked(false);
        }

        swTrackRecover.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // One explicit Intent is used both to start and to stop the service.
                Intent intent = new Intent(getApplicationContext(), LocationTrackingService.class);
                if(isChecked)
                {
                    WASharedPrefs.setTNRAlert(getApplicationContext(),true);
                    startService(intent);
                }
                else {
                    WASharedPrefs.setTNRAlert(getApplicationContext(), false);
                    // The service is left running while the movement alert preference is on; it is
                    // stopped only when both flags are off.
                    if(!WASharedPrefs.getMovementAlert(getApplicationContext())){
                        stopService(intent);
                    }
                }
            }
        });

    }

    /**
     * Defers to the default behaviour; the back arrow calls this method as well.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
