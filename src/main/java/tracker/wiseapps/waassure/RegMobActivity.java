/*
 * Form that edits the stored alert phone number and, when the "email" extra is true, the email
 * address. Both fields are prefilled from preferences. Submit saves any non-empty trimmed value,
 * and every exit path goes back to the previous screen.
 */
package tracker.wiseapps.waassure;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class RegMobActivity extends AppCompatActivity {

    Button submit, cancel;
    TextView tv;
    EditText mob, emailId;
    String mobValue, emailValue;
    ImageView backButton;
    boolean showEmailID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_mob);

        submit = findViewById(R.id.submit_mob);
        cancel = findViewById(R.id.cancel_mob);
        tv = findViewById(R.id.toolberdashboard);
        mob = findViewById(R.id.mobReg);
        emailId = findViewById(R.id.email_id);

        TextInputLayout emailLayout = findViewById(R.id.et_email_layout);

        // Callers must pass the "tooltitle" extra, since trim on a missing one throws.
        String value = getIntent().getStringExtra("tooltitle").trim();
        showEmailID = getIntent().getBooleanExtra("email", false);

        if (!showEmailID) {
            // Even when the email field is hidden, it is still prefilled, so submitting saves the
            // stored email again unchanged.
            emailLayout.setVisibility(View.GONE);
        }
        tv.setText(value);

        mob.setText(WASharedPrefs.getPhoneNum(getApplicationContext()));
        // Places the cursor at the end of the prefilled text.
        mob.setSelection(mob.getText().length());

        emailId.setText(WASharedPrefs.getEmailId(getApplicationContext()));
        emailId.setSelection(emailId.getText().length());

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mobValue = mob.getText().toString().trim();
                emailValue = emailId.getText().toString().trim();
                // Empty input leaves the stored value unchanged, so this form cannot clear a saved
                // number or email.
                if (mobValue.length() != 0) {
                    WASharedPrefs.putPhoneNum(RegMobActivity.this,mobValue);
                }

                if (emailValue.length() != 0) {
                    WASharedPrefs.putEmailId(RegMobActivity.this,emailValue);
                }

                onBackPressed();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // go back action
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Every exit path, including submit, cancel and the toolbar arrow, goes through this method.
     */
    @Override
    public void onBackPressed(){

        super.onBackPressed();
        finish();
    }
}
