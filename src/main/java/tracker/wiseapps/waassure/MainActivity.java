/*
 * Shows one fragment at a time in fragment_container through switchFragment, which replaces the
 * current one without adding to the back stack. The dashboard fragment, CustomerDetails, is placed
 * only on a fresh start. Back handling reads Utils.currentFrag, which the fragments set
 * themselves, so onBackPressed depends on every fragment keeping that field current.
 */
package tracker.wiseapps.waassure;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import tracker.wiseapps.waassure.Utils.Utils;
import tracker.wiseapps.waassure.fragments.AboutUS;
import tracker.wiseapps.waassure.fragments.AppsList;
import tracker.wiseapps.waassure.fragments.CustomerDetails;
import tracker.wiseapps.waassure.fragments.Rewards;

/**
 * Hosts the fragments in fragment_container, opening on the dashboard; the menu switches between
 * them and opens the security choice and the user guide.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Skipped when restoring, because the fragment manager re-adds the saved fragment and a
        // new one here would replace it.
        if (savedInstanceState == null) {
            switchFragment(new CustomerDetails());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_dashboard:
                switchFragment(new CustomerDetails());
                return true;
            case R.id.menu_apps:
                switchFragment(new AppsList());
                return true;
            case R.id.menu_rewards:
                switchFragment(new Rewards());
                return true;
            case R.id.menu_about:
                switchFragment(new AboutUS());
                return true;
            case R.id.menu_security:
                startActivity(new Intent(this, ChoiceActivity.class));
                return true;
            case R.id.menu_guide:
                // PDFActivity has to read the file name under this exact "filename" key.
                Intent intent = new Intent(this, PDFActivity.class);
                intent.putExtra("filename", "user_guide.pdf");
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back leaves from the dashboard and returns to it from any other fragment.
     */
    @Override
    public void onBackPressed() {
        // equals is called on the static field itself, so currentFrag must never be null. Utils
        // starts it as "".
        if (Utils.currentFrag.equals("dash")) {
            super.onBackPressed();
        } else {
            switchFragment(new CustomerDetails());
        }
    }

    public void switchFragment(Fragment fragment) {
        // There is no addToBackStack, so Back never pops fragments. onBackPressed provides the
        // return to the dashboard instead.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }
}
