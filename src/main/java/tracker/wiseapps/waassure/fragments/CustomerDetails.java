/*
 * Dashboard screen that shows the customer's registered record. Each time the view is created it
 * requests phone, network and storage permissions. Once phone-state access exists, initilize binds
 * the views, checks the stored activation code and the IMEI, and calls the login endpoint with the
 * code, both IMEIs and the Firebase token. The reply replaces the shared Utils.customerDetails
 * cache, can force the update screen, fills the fields through setData and switches between the
 * details and error layouts. The edit button swaps in EditCustomerDetails.
 */
package tracker.wiseapps.waassure.fragments;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.alhazmy13.gota.Gota;
import net.alhazmy13.gota.GotaResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tracker.wiseapps.waassure.LoginActivity;
import tracker.wiseapps.waassure.Models.CustomerDetailsModel;
import tracker.wiseapps.waassure.Permission;
import tracker.wiseapps.waassure.R;
import tracker.wiseapps.waassure.ServerUtils.ServerUtil;
import tracker.wiseapps.waassure.UpdateActivity;
import tracker.wiseapps.waassure.Utils.Utils;
import tracker.wiseapps.waassure.WASharedPrefs;

public class CustomerDetails extends Fragment implements Gota.OnRequestPermissionsBack{
    /**
     * These stay null until initilize runs; onRequestBack tests name for null to tell whether it
     * has run.
     */
    TextView name,dob,email,imei,imei2,dateOfPurchase,phoneBrand,phoneModel,sumAssured,mobile,address ,errorText,message;
    RelativeLayout errorLayout ;
    LinearLayout customerDetailsLayout ;
    Button editDetails ;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View  view =   inflater.inflate(R.layout.fragment_cutomer_details, container, false);
        // Marks the dashboard as the current screen for code that reads this shared value.
        Utils.currentFrag = "dash" ;
        // initilize reads the IMEI, so without phone-state access it waits for the grant in
        // onRequestBack.
        if (getActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
            initilize(view);

        // The request runs on every view creation, even when initilize already ran; its result
        // arrives in onRequestBack.
        new Gota.Builder(getActivity())
                .withPermissions(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                // Optional Request id used in `onRequestBack` to differentiate requests
                .requestId(123)
                .setListener(this)
                .check();

        return view;
    }

    public void initilize(View view){
        name            =   view.findViewById(R.id.fcd_name);
        mobile          =   view.findViewById(R.id.fcd_mobile);
        email           =   view.findViewById(R.id.fcd_email);
        dob             =   view.findViewById(R.id.fcd_date_of_birth);
        imei            =   view.findViewById(R.id.fcd_imei);
        imei2           =   view.findViewById(R.id.fcd_imei2);
        dateOfPurchase  =   view.findViewById(R.id.fcd_date_of_purchase);
        phoneBrand      =   view.findViewById(R.id.fcd_phone_brand);
        phoneModel      =   view.findViewById(R.id.fcd_phone_model);
        sumAssured      =   view.findViewById(R.id.fcd_sum_assured);
        address         =   view.findViewById(R.id.fcd_address);
        editDetails     =   view.findViewById(R.id.fcd_btn_edit_details);
        errorText       =   view.findViewById(R.id.fcd_err_text);
        message         =   view.findViewById(R.id.fcd_txt_message);
        errorLayout     =   view.findViewById(R.id.l_error);
        customerDetailsLayout   =   view.findViewById(R.id.l_customer_details);
        // Replaces whatever sits in fragment_container with a new edit form, which reads the
        // cached record.
        editDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container,new EditCustomerDetails());
                transaction.commit();
            }
        });

        String activatedCode    =   WASharedPrefs.getActivatedCode(getActivity());
        // Only a non-null blank code opens login; null passes through, and the activity is not
        // finished, so the rest of initilize still runs.
        verifyCode(activatedCode);

        // Without an IMEI the user is sent to login and this activity is finished.
        if(Utils.getImei(getActivity()) == null){
            Intent intent   =   new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
            getActivity().finish();
            return;
        }

        // verifyUser is asynchronous, so setData first shows any record cached earlier, and the
        // callback overwrites it when the reply arrives.
        if(Utils.isNetworkConnected(getActivity())){
            verifyUser(activatedCode, Utils.getImei(getActivity()),Utils.getImei2(getActivity()));
            if(Utils.customerDetails!=null){
                setData(Utils.customerDetails);
            }
        }else {
            Toast.makeText(getActivity(), "Please check your internet connection!...", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Writes every field from the model; the message and the edit button sit in a try, so an
     * exception there leaves the earlier fields filled and is swallowed.
     */
    public void setData(CustomerDetailsModel model){
        name.setText(model.getName());
        mobile.setText(model.getMobile());
        email.setText(model.getEmail());
        dob.setText(model.getDob());
        imei.setText(model.getImei_no());
        imei2.setText(model.getImei_no2());
        dateOfPurchase.setText(model.getDate_purchase());
        phoneBrand.setText(model.getBrand());
        phoneModel.setText(model.getModel());
        sumAssured.setText(model.getSum_assured());
        address.setText(model.getAddress());
        try{
          message.setText(model.getMessage());
            // The server decides through isEdit whether the customer may open the edit form.
            if(model.isEdit()){
                editDetails.setVisibility(View.VISIBLE);
            }else
                editDetails.setVisibility(View.GONE);
        }catch (Exception e){

        }
    }
    /**
     * Posts the activation code, both IMEIs and the Firebase token; the reply is the customer's
     * current record.
     */
    public void verifyUser(String activatedCode,String imei,String imei2){
        ServerUtil.service().login(activatedCode, imei,imei2,Utils.getFirebaseToken(getActivity())).
                enqueue(new Callback<CustomerDetailsModel>() {
                    @Override
                    public void onResponse(Call<CustomerDetailsModel> call, Response<CustomerDetailsModel> response) {
                        // An HTTP error has no body; the cached record stays and the error shows.
                        if (response.body() == null) {
                            showError("Server error!... Please try again");
                            return;
                        }
                        // The cache is replaced before the version check, so other screens see the
                        // fresh record even if the update screen takes over.
                        Utils.customerDetails   =   response.body();
                        try{
                            // A server version above the build's version_code forces the update
                            // screen; a parse failure is swallowed and skips the check.
                            if(Integer.parseInt(getResources().getString(R.string.version_code)) < response.body().getVersion()){
                                Intent intent   =   new Intent(getActivity(),UpdateActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        }catch (Exception e){

                        }
                            if(Utils.customerDetails !=null){
                                setData(Utils.customerDetails);
                            }
                        // The details layout is shown again after the error layout was displayed
                        // by an earlier failure.
                        hideError();
                    }


                    @Override
                    public void onFailure(Call<CustomerDetailsModel> call, Throwable t) {
                        // Network or parsing failures reach here and show the same message as an
                        // empty body.
                        showError("Server error!... Please try again");
                    }
                });
    }
    /**
     * Sends the user to login when the stored code is empty or whitespace only.
     */
    public void verifyCode(String activatedCode){
        if(activatedCode !=null){
            if(activatedCode.trim().equals("")){
                Intent intent   =   new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
            }
        }
    }
    /**
     * Hides the details and shows the error panel with the given text.
     */
    public void showError(String message){
        customerDetailsLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorText.setText(message);
    }
    public void hideError(){
        customerDetailsLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }
    @Override
    public void onRequestBack(GotaResponse response) {
        // On any denial the Permission screen is opened on top; this activity stays alive
        // underneath.
        if(!response.isAllGranted()){
            Toast.makeText(getActivity(), "Please enable all permissions!...", Toast.LENGTH_SHORT).show();
            Intent intent   =   new Intent(getActivity(),Permission.class);
            getActivity().startActivity(intent);

        }else if(name == null){
            // Granted on request: the checks that waited for phone-state access run now.
            initilize(getView());
        }
    }
}
