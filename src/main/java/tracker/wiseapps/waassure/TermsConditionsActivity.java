/*
 * Shows an insurance terms document, picked by the "type" extra, inside a WebView through an
 * online document viewer. Tapping the agree button records acceptance in WASharedPrefs and then
 * opens the screen chosen by the "activity_page" extra.
 */
package tracker.wiseapps.waassure;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class TermsConditionsActivity extends AppCompatActivity {

    WebView webViewTerms;
    Button btnAgree;
    /**
     * Code of the screen opened after agreeing: 0 is ChoiceActivity, 1 AntiTheftActivity, 2
     * TrackRecoverActivity and 3 ExtraSecureActivity.
     */
    int activity_page = 0;
    String documentSource;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_conditions);
        this.setTitle("Terms and Conditions");
        this.getSupportActionBar().setHomeButtonEnabled(true);

        // Without the extra this is 0, so agreeing leads to ChoiceActivity.
        activity_page = getIntent().getIntExtra("activity_page", 0);
        // Used when the Intent carries no "type" extra.
        String insuranceType = "mobile_extended_warranty";
        if (getIntent().hasExtra("type"))
        {
            insuranceType = getIntent().getStringExtra("type");
        }
        String url = "";
        // Matching ignores case, and the screen damage and damage types share one document; any
        // other type leaves url empty.
        if (insuranceType.equalsIgnoreCase("mobile_extended_warranty"))
        {
            url = "http://www.terms-docs.example/pdf/TC--Mobile-EW.pdf";
        }
        else if (insuranceType.equalsIgnoreCase("mobile_screen_damage") || insuranceType.equalsIgnoreCase("mobile_damage"))
        {
            url = "http://www.terms-docs.example/pdf/TC-Mobile-AD-LD.pdf";
        }
        else if (insuranceType.equalsIgnoreCase("mobile_all_risk"))
        {
            url =  "http://www.terms-docs.example/pdf/TC-Mobile-All-Risk.pdf";
        }
        webViewTerms = findViewById(R.id.webview_terms);

        // A plain WebViewClient keeps page navigation inside this WebView instead of handing links
        // to an outside browser.
        webViewTerms.setWebViewClient(new WebViewClient());
        webViewTerms.getSettings().setJavaScriptEnabled(true);

        // The document address is appended unencoded as the viewer's url query parameter.
        webViewTerms.loadUrl("https://docs.google.com/viewer?url=" + url);

        btnAgree = findViewById(R.id.btn_agree);

        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acceptance is stored before navigating, so the next screen already sees
                // getTermsConditions as true.
                WASharedPrefs.setTermsConditions(getApplicationContext(), true);
                switchActivity(activity_page);
            }
        });

    }

    /**
     * Builds the target for the page code; for example, 3 gives ExtraSecureActivity. Any other
     * code keeps the bare Intent created first, which names no target.
     */
    private void switchActivity(int activity)
    {
        Intent dashboardIntent = new Intent();

        if (activity == 0)
        {
            dashboardIntent = new Intent(TermsConditionsActivity.this, ChoiceActivity.class);
        }
        else if (activity == 1)
        {
           dashboardIntent = new Intent(TermsConditionsActivity.this, AntiTheftActivity.class);
        }
        else if (activity == 2)
        {
            dashboardIntent = new Intent(TermsConditionsActivity.this, TrackRecoverActivity.class);
        }
        else if (activity == 3)
        {
            dashboardIntent = new Intent(TermsConditionsActivity.this, ExtraSecureActivity.class);
        }

        // This activity is not finished, so going back from the new screen returns here.
        startActivity(dashboardIntent);
    }
}
