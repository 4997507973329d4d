/*
 * Form for editing the cached customer record. initilize prefills it from Utils.customerDetails,
 * which must be non-null because setDetails reads it directly. Each date field opens a picker and
 * records itself in clickedView, so onDateSet knows which field to fill. Submit builds a model
 * from the field text, requires all eight fields to be non-blank, and updateDetails posts them
 * with the stored activation code. On success the reply replaces the cache and a fresh instance of
 * this form is shown.
 */
package tracker.wiseapps.waassure.fragments;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tracker.wiseapps.waassure.Models.CustomerDetailsModel;
import tracker.wiseapps.waassure.R;
import tracker.wiseapps.waassure.ServerUtils.ServerUtil;
import tracker.wiseapps.waassure.Utils.Utils;
import tracker.wiseapps.waassure.WASharedPrefs;

public class EditCustomerDetails extends Fragment implements DatePickerDialog.OnDateSetListener{
    TextInputEditText name  ,mobile,email,phoneBrand,phoneModel,address,imei;
    TextView  dob ,dateOfPurchase;
    Button submit ;
    /**
     * Set by each date-field click before its picker opens; onDateSet switches on its id to choose
     * the target field.
     */
    View clickedView;
    public EditCustomerDetails() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view   =   inflater.inflate(R.layout.fragment_edit_customer_details, container, false);
        Utils.currentFrag   =   "";
        initilize(view);
        return view;
    }
    public void initilize(View view){
        name    =   view.findViewById(R.id.fec_name);
        mobile  =   view.findViewById(R.id.fec_mobile);
        email   =   view.findViewById(R.id.fec_email);
        phoneBrand  =   view.findViewById(R.id.fec_brand);
        phoneModel  =   view.findViewById(R.id.fec_model);
        address =   view.findViewById(R.id.fec_address);
        dob =   view.findViewById(R.id.fec_dob);
        dateOfPurchase  =   view.findViewById(R.id.fec_date_of_purchase);
        submit  =   view.findViewById(R.id.fec_submit);
        dob.setTag("0");
        dateOfPurchase.setTag("1");
        setDetails(Utils.customerDetails);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomerDetailsModel customerDetailsModel   =   getDetails();
                // All eight fields must be non-blank, including the purchase date.
                if(validateFields(customerDetailsModel)){
                    updateDetails(customerDetailsModel);
                }else {
                    Toast.makeText(getActivity(), "Fields should not be empty!...", Toast.LENGTH_SHORT).show();
                }

            }

        });
        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickedView =   view;
                Calendar now = Calendar.getInstance();
                // The birth-date picker opens on today and has no range limits.
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        EditCustomerDetails.this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                dpd.show(getFragmentManager(), "Select Date");
            }
        });
        dateOfPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickedView =   view;
                Calendar now = Calendar.getInstance();
                Calendar previous   =   Calendar.getInstance();
                // The purchase date is limited to the last 15 days up to today; for example, on
                // the 20th of a month the earliest selectable day is the 5th.
                previous.add(Calendar.DATE, -15);
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        EditCustomerDetails.this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                dpd.setMinDate(previous);
                dpd.setMaxDate(now);
                Calendar calendar = Calendar.getInstance();
                calendar.set(1, 2, -10);

                System.out.println(calendar.getTime());
                dpd.show(getFragmentManager(), "Select Date");
            }
        });
    }
    /**
     * Checks again the seven fields other than the purchase date before sending; any blank one
     * shows the same toast as validateFields.
     */
    public void updateDetails(CustomerDetailsModel model){
        if(     !model.getName().trim().equals("") &&
                !model.getMobile().trim().equals("") &&
                !model.getEmail().trim().equals("") &&
                !model.getDob().trim().equals("") &&
                !model.getBrand().trim().equals("") &&
                !model.getModel().trim().equals("") &&
                !model.getAddress().trim().equals("")
           ){
            // The arguments go in the endpoint's order, with the activation code from shared prefs
            // placed before the purchase date.
            ServerUtil.service().updateCustomerDetails(model.getName(),model.getMobile(),model.getEmail(),model.getDob(),
                                                       model.getBrand(),model.getModel(),model.getAddress(),WASharedPrefs.getActivatedCode(getActivity()),model.getDate_purchase()).
                    enqueue(new Callback<CustomerDetailsModel>() {
                        @Override
                        public void onResponse(Call<CustomerDetailsModel> call, Response<CustomerDetailsModel> response) {
                            // An HTTP error response leaves the body null.
                            if(response.body() != null && response.body().isSuccess()){
                                Toast.makeText(getActivity(), "Data Updated", Toast.LENGTH_SHORT).show();
                                // The reply is the saved record; the fresh edit screen reads it from the cache.
                                Utils.customerDetails   =   response.body();
                                // A fresh instance prefills itself from the cache just replaced,
                                // so the form shows what the server saved.
                                switchFragment(new EditCustomerDetails());
                            }else {
                                Toast.makeText(getActivity(), "Server error! PLease try again ", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<CustomerDetailsModel> call, Throwable t) {
                            // Shows the raw failure message from the network layer.
                            Toast.makeText(getActivity(), "response : "+t.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }else {
            Toast.makeText(getActivity(), "Fields should not be empty!...", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Copies the cached record into the form; a null model throws here.
     */
    public void setDetails(CustomerDetailsModel model){
        name.setText(model.getName());
        mobile.setText(model.getMobile());
        email.setText(model.getEmail());
        phoneBrand.setText(model.getBrand());
        phoneModel.setText(model.getModel());
        address.setText(model.getAddress());
        dob.setText(model.getDob());
        dateOfPurchase.setText(model.getDate_purchase());
    }
    /**
     * Builds a new model holding only the eight editable fields; nothing else from the cached
     * record is copied across.
     */
    public CustomerDetailsModel getDetails(){
        CustomerDetailsModel model  =   new CustomerDetailsModel();
        model.setName(name.getText().toString());
        model.setMobile(mobile.getText().toString());
        model.setEmail(email.getText().toString());
        model.setBrand(phoneBrand.getText().toString());
        model.setModel(phoneModel.getText().toString());
        model.setAddress(address.getText().toString());
        model.setDob(dob.getText().toString());
        model.setDate_purchase(dateOfPurchase.getText().toString());
        return model;
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        String date ;
         // monthOfYear counts from 0, so the first month is written as 1; day and month are not
         // zero-padded, giving d/M/yyyy.
         switch (clickedView.getId()){
             case R.id.fec_dob:
                     date   =   dayOfMonth+"/"+(monthOfYear+1)+"/"+year;
                     dob.setText(date);
                 break;
             case R.id.fec_date_of_purchase:
                 date   =   dayOfMonth+"/"+(monthOfYear+1)+"/"+year;
                 dateOfPurchase.setText(date);
                 break;
         }
    }
    public boolean validateFields(CustomerDetailsModel model){
            if(     isNotEmpty(model.getName()) &&
                    isNotEmpty(model.getMobile()) &&
                    isNotEmpty(model.getEmail()) &&
                    isNotEmpty(model.getBrand()) &&
                    isNotEmpty(model.getModel()) &&
                    isNotEmpty(model.getAddress()) &&
                    isNotEmpty(model.getDob()) &&
                    isNotEmpty(model.getDate_purchase())
               ){
                return true;
            }else {
                return false;
            }

    }
    /**
     * Whitespace-only text counts as empty; a null value would throw, but the callers pass text
     * read from the fields.
     */
    public boolean isNotEmpty(String value){
        if(!value.trim().equals("")){
            return true ;
        }else {
            return false ;
        }
    }
    /**
     * Replaces the contents of fragment_container without adding to the back stack.
     */
    public void switchFragment(Fragment fragment){
        FragmentTransaction transaction =getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container,fragment);
        transaction.commit();
    }
}
