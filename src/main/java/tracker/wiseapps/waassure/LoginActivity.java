/*
 * Activation screen where the user either enters an eight-character code or asks the server to
 * recognise the device by IMEI. Each button first requests phone and storage permissions through
 * Gota, and onRequestBack uses the request id to choose the server call. A successful reply stores
 * the activation code, starts a first-run user-info upload and opens the terms screen with the
 * insurance type. A stored code together with accepted terms skips this screen.
 */
package tracker.wiseapps.waassure;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.alhazmy13.gota.Gota;
import net.alhazmy13.gota.GotaResponse;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tracker.wiseapps.waassure.Async.InsertAsynctask;
import tracker.wiseapps.waassure.Models.CustomerDetailsModel;
import tracker.wiseapps.waassure.ServerUtils.ServerUtil;
import tracker.wiseapps.waassure.Utils.Utils;

@SuppressWarnings("unused")
public class LoginActivity extends AppCompatActivity implements Gota.OnRequestPermissionsBack {

    EditText etCode;
    Button btnSubmit;
    TextView txtError, versionCode;
    Button alreadyActivated;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The main screen opens directly when a code is stored and the terms were accepted. Without
        // terms acceptance the user activates again, and the terms screen follows.
        if (!WASharedPrefs.getActivatedCode(this).equals("") && !WASharedPrefs.getActivatedCode(this).equals(null) && WASharedPrefs.getTermsConditions(getApplicationContext())) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
            // Returning here skips the view lookups below, because the activity is already
            // finishing.
            return;
        }

        etCode = findViewById(R.id.la_et_enter_code);
        btnSubmit = findViewById(R.id.la_btn_submit);
        txtError = findViewById(R.id.al_tv_error_text);
        versionCode = findViewById(R.id.version_code);
        alreadyActivated = findViewById(R.id.la_btn_activated);

        versionCode.setText("Version : "+ Utils.getVersionCode(LoginActivity.this));

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requesting permission
                new Gota.Builder(LoginActivity.this)
                        .withPermissions(
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.ACCESS_NETWORK_STATE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .requestId(123)
                        .setListener(LoginActivity.this)
                        .check();
            }
        });

        alreadyActivated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requesting permission
                new Gota.Builder(LoginActivity.this)
                        .withPermissions(
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.ACCESS_NETWORK_STATE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .requestId(1234)
                        .setListener(LoginActivity.this)
                        .check();
            }
        });

    }


    /**
     * A check of 1 selects the IMEI-only verify call, where code and imei2 go unused; any other
     * value selects the code login. Both calls send the Firebase token. Retrofit's enqueue
     * delivers the callbacks on the Android main thread.
     */
    public void verifyUser(String    code, String imei, String imei2, int check){

        Call<CustomerDetailsModel> call = null;
        if (1 == check){
            call = ServerUtil.service().verifyUser(imei, Utils.getFirebaseToken(getApplicationContext()));
        }else {
            call = ServerUtil.service().login(code, imei, imei2, Utils.getFirebaseToken(getApplicationContext()));
        }

        call.enqueue(new Callback<CustomerDetailsModel>() {
            @Override
            public void onResponse(Call<CustomerDetailsModel> call, Response<CustomerDetailsModel> response) {
                try {
                    // body() is null for a non-2xx response, and the resulting exception is caught
                    // below and shown as an error toast.
                    if (response.body().isSuccess()) {
                        // Saves the field's current text; the IMEI path saves the code that the server holds.
                        WASharedPrefs.storeActivationCode(LoginActivity.this, check == 1 ? response.body().getCode() : etCode.getText().toString());
                        // The first-run flag controls the upload. Only a "success" reply in
                        // insertUserInfoOnServer clears it.
                        if (WASharedPrefs.getFirstRun(getApplicationContext())){
                            insertUserInfoOnServer();
                        }
                        switchActivityTermsCondition(response.body().getInsurance_type());
                    } else {
                        txtError.setText("Invalid Credential please check!...");
                        Toast.makeText(LoginActivity.this, "Invalid Credential please check!...", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    Toast.makeText(LoginActivity.this, "Error : "+e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CustomerDetailsModel> call, Throwable t) {
                // Covers network and conversion failures; nothing is stored in this case.
                Toast.makeText(LoginActivity.this, "Error : Network Error please try again", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Passes on the "activity_page" extra from the intent that opened this screen (0 when absent),
     * together with the insurance type. finish removes this screen so Back does not return to it.
     */
    public void switchActivityTermsCondition(String type) {

        Intent intent = new Intent(this, TermsConditionsActivity.class);

        intent.putExtra("activity_page", getIntent().getIntExtra("activity_page", 0));
        intent.putExtra("type", type);
        startActivity(intent);
        finish();

    }

    @Override
    public void onRequestBack(GotaResponse gotaResponse) {
        // If any permission is denied, neither server call is made.
        if (gotaResponse.isAllGranted()){
            if (gotaResponse.requestId == 123){
                // Only a trimmed length of exactly 8 passes, so 7 or 9 characters show the error.
                // The untrimmed text is what gets sent.
                if (etCode.getText().toString().trim().length() == 8){
                    verifyUser(etCode.getText().toString(), Utils.getImei(getApplicationContext()), Utils.getImei2(getApplicationContext()), 0);
                }else{
                    txtError.setVisibility(View.VISIBLE);
                    txtError.setText("Code should be min 8 Character's");
                    Toast.makeText(this, "Code should be min 8 Character's", Toast.LENGTH_SHORT).show();
                }
            }else if (gotaResponse.requestId == 1234){
                // The IMEI path needs no code; the field text is passed but ignored when check is
                // 1.
                verifyUser(etCode.getText().toString(), Utils.getImei(getApplicationContext()), Utils.getImei2(getApplicationContext()), 1);

            }
        }else {
            Toast.makeText(this, "Please grant all permissions", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The reply arrives on the main thread once the task finishes, so the screen never waits for it.
     * Any exception, including a missing "response" key, leaves the first-run flag set, so the
     * insert is tried again on the next login.
     */
    public void insertUserInfoOnServer(){
        InsertAsynctask insertAsynctask = new InsertAsynctask(this) {
            @Override
            protected void onPostExecute(JSONObject jsonObject) {
                try {
                    String response = jsonObject.getString("response");
                    if(response.equalsIgnoreCase("success")) {
                        WASharedPrefs.setFirstRun(getApplicationContext());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        insertAsynctask.execute();

    }

}
