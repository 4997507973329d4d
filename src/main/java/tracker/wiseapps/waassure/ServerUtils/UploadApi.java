/*
 * Declares the server endpoints for Retrofit as paths relative to the Retrofit base URL. Retrofit
 * turns each method into a Call that the caller must execute or enqueue. The GET methods put their
 * arguments in the query string, and updateCustomerDetails sends its arguments as a form-encoded
 * POST body.
 */
package tracker.wiseapps.waassure.ServerUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import tracker.wiseapps.waassure.Models.AppModel;
import tracker.wiseapps.waassure.Models.CustomerDetailsModel;

@SuppressWarnings("ALL")
public interface UploadApi {

    @GET("apk.php")
    Call<List<AppModel>> fetchApps(@Query("imei_no") String imei_no);

    /**
     * Shares validate.php with verifyUser. This form also sends the code and a second imei
     * parameter.
     */
    @GET("validate.php")
    Call<CustomerDetailsModel> login(
            @Query("code") String code,
            @Query("imei_no") String imeiNo,
            @Query("imei_no2") String imeiNo2,
            @Query("token") String perfToken
    );

    /**
     * Sends only the first imei and the token to the same endpoint as login.
     */
    @GET("validate.php")
    Call<CustomerDetailsModel> verifyUser(
            @Query("imei_no") String imeiNo,
            @Query("token") String perfToken
    );

    @FormUrlEncoded
    @POST("update.php")
    Call<CustomerDetailsModel> updateCustomerDetails(
            @Field("name") String name,
            @Field("mobile") String mobile,
            @Field("email") String email,
            @Field("dob") String dob,
            @Field("brand") String brand,
            @Field("model") String model,
            @Field("address") String address,
            @Field("code") String code,
            @Field("date_purchase") String date_purchase
    );
}
