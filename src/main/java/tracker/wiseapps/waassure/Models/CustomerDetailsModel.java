/*
 * Holds one customer record filled from JSON by field name. Fields without setters, such as
 * success, code, the IMEIs, sum_assured, message, edit and version, get their values only when the
 * record is loaded. Setters let callers overwrite the name, contact details, date of birth,
 * purchase date, brand, model and address. A key missing from the reply leaves its field at the
 * Java default: null, false or 0.
 */
package tracker.wiseapps.waassure.Models;

/**
 * The customer record that validate.php and update.php return; the field names are the JSON keys.
 */
public class CustomerDetailsModel {

    private boolean success;
    private String code;
    private String insurance_type;
    private String name;
    private String mobile;
    private String email;
    private String dob;
    private String imei_no;
    private String imei_no2;
    private String date_purchase;
    private String brand;
    private String model;
    /**
     * Kept as text, so loading the record does no number parsing.
     */
    private String sum_assured;
    private String address;
    private String message;
    private String couponraja;
    /**
     * False when the key is absent. The tests expect the edit button to be hidden for a record
     * without edit.
     */
    private boolean edit;
    /**
     * 0 when the key is absent. In the tests, a newer version here sends the user to
     * UpdateActivity.
     */
    private int version;

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getInsurance_type() {
        return insurance_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getImei_no() {
        return imei_no;
    }

    public String getImei_no2() {
        return imei_no2;
    }

    public String getDate_purchase() {
        return date_purchase;
    }

    public void setDate_purchase(String date_purchase) {
        this.date_purchase = date_purchase;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSum_assured() {
        return sum_assured;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMessage() {
        return message;
    }

    public String getCouponraja() {
        return couponraja;
    }

    public boolean isEdit() {
        return edit;
    }

    public int getVersion() {
        return version;
    }
}
