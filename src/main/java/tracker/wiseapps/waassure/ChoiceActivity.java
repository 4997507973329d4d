/*
 * Maps four buttons to four screens. Each click starts AntiTheftActivity, TrackRecoverActivity,
 * ExtraSecureActivity or MainActivity, and this screen stays on the back stack under the one it
 * opened.
 */
package tracker.wiseapps.waassure;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Lets the user pick a security feature, or go on to the dashboard.
 */
public class ChoiceActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice);

        findViewById(R.id.ac_anti_theft).setOnClickListener(this);
        findViewById(R.id.ac_track_recover).setOnClickListener(this);
        findViewById(R.id.ac_extra_secure).setOnClickListener(this);
        findViewById(R.id.ac_dashboard).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all four views, told apart by id. The intents set no flags, so
        // whether the dashboard reuses an existing MainActivity depends only on its declared
        // launch mode.
        switch (v.getId()) {
            case R.id.ac_anti_theft:
                startActivity(new Intent(this, AntiTheftActivity.class));
                break;
            case R.id.ac_track_recover:
                startActivity(new Intent(this, TrackRecoverActivity.class));
                break;
            case R.id.ac_extra_secure:
                startActivity(new Intent(this, ExtraSecureActivity.class));
                break;
            case R.id.ac_dashboard:
                startActivity(new Intent(this, MainActivity.class));
                break;
        }
    }
}
