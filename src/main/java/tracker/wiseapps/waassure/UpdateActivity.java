/*
 * Displays the update layout and nothing more; it reads no extras and sets no listeners.
 */
package tracker.wiseapps.waassure;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class UpdateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
    }
}
