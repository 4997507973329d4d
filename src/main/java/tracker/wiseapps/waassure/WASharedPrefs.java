/*
 * Static helpers over one private SharedPreferences file, named by waSharedPref, that hold the
 * app's settings. These cover the registration phone and email, the alert switches, the extra
 * secure options, the last location, the activation code, terms acceptance and the first-run
 * marker. Each setter opens an editor, puts its key (setLocation puts two) and calls commit, which
 * writes synchronously, so a read straight afterwards returns the new value. Absent booleans read
 * as false and absent strings as "", except in getFirstRun, which reads true. Each getter must use
 * exactly the key its setter writes; the keys are repeated as literals, so renaming only one side
 * breaks the pair.
 */
package tracker.wiseapps.waassure;

import android.content.Context;
import android.content.SharedPreferences;

public class WASharedPrefs {

    /**
     * Key for the activation code. storeActivationCode uses this constant while getActivatedCode
     * repeats the same text, so both must change together.
     */
    public static final String ACTIVATION_ID = "activation_id";

    /**
     * Every method opens the file named here with MODE_PRIVATE, so only this app can read it.
     */
    static String waSharedPref ="WAAssurePrefs";
    /**
     * commit blocks until the write finishes and returns a success flag that is discarded here;
     * the same holds for every setter below.
     */
    public static void setWAServiceStarted(Context context, boolean serviceStarted)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor pref = sharedPreferences.edit();
        pref.putBoolean("WaService", serviceStarted);
        pref.commit();
    }

    /**
     * Returns false until setWAServiceStarted has stored a value.
     */
    public static boolean isWAServiceStarted(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("WaService", false);
    }

     //store the register mobile no when we register
    public static void putPhoneNum(Context context,String regMobNo) {
        // Replaces any earlier number; a null argument removes the key, after which getPhoneNum
        // returns "".
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor pref = sharedPreferences.edit();
        pref.putString("RegMobNo", regMobNo);
        pref.commit();
    }
    /**
     * Returns "" when no number has been stored.
     */
    public static String getPhoneNum(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        return sharedPreferences.getString("RegMobNo","");
    } // register mobile no get()
    //store the register email id when we register
    public static void putEmailId(Context context,String regEmail) {
        // Replaces any earlier address stored under "RegEmailId".
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor pref = sharedPreferences.edit();
        pref.putString("RegEmailId", regEmail);
        pref.commit();
    }
    /**
     * Returns "" until putEmailId has run.
     */
    public static String getEmailId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        return sharedPreferences.getString("RegEmailId","");
    }// register email id get()

    //..........................Set/Get Sms Alert on Unlock.........................................................
    // setSmsAlert
    public static void setSmsAlert(Context context,boolean isChecked) {
        // Stored under "unlockSmsAlert".
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor pref = sharedPreferences.edit();
        pref.putBoolean("unlockSmsAlert", isChecked);
        pref.commit();
    }
    /**
     * Returns false until setSmsAlert has stored true.
     */
    public static boolean getSmsAlert(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("unlockSmsAlert",false);
    }// getSmsAlert

    //..........................Set/Get AntiTheft Alert on Unlock.........................................................

    // SET AntiTheftAlert
    public static void setAntiTheftAlert(Context context,boolean isChecked) {
        // Stored as "isAntiTheftChecked"; getAntiTheftAlert reads false until this method is
        // called.
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor pref = sharedPreferences.edit();
        pref.putBoolean("isAntiTheftChecked", isChecked);
        pref.commit();
    }
    /**
     * Returns false when the flag has never been set.
     */
    public static boolean getAntiTheftAlert(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("isAntiTheftChecked",false);
    }// getAntiTheftAlert
    //..Set/Get charger unplug
    public static void setChargerUnplug(Context context,boolean isChecked) {
        // Stored as "charger" and off by default.
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor pref = sharedPreferences.edit();
        pref.putBoolean("charger", isChecked);
        pref.commit();
    }
    public static boolean getChargerUnplug(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("charger",false);
    }
    //..Set/Get movement alert
    public static void setMovementAlert(Context context,boolean isChecked) {
        // TrackRecoverActivity checks this flag before stopping LocationTrackingService, so
        // leaving it on keeps the service running after track and recover is turned off.
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor pref = sharedPreferences.edit();
        pref.putBoolean("movementAlertValue", isChecked);
        pref.commit();
    }
    /**
     * Reads "movementAlertValue". The default is false, so turning track and recover off stops the
     * service unless this flag was set.
     */
    public static boolean getMovementAlert(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("movementAlertValue",false);
    }
    //Last Know Location Lat Lon
    public static void setLocation(Context context, String lat, String lon){
        // Both coordinates are written in one commit, so they are replaced together. They are kept
        // as strings, and the caller does any parsing.
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor pref = sharedPreferences.edit();
        pref.putString("lastlat",lat);
        pref.putString("lastlong",lon);
        pref.commit();
    }
    /**
     * Returns "" when no location has been saved.
     */
    public static String getLastLat(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        return sharedPreferences.getString("lastlat","");
    }
    /**
     * Behaves like getLastLat, returning "" when no location has been saved.
     */
    public static String getLastLong(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        return sharedPreferences.getString("lastlong","");
    }
    /**
     * The stored key is "getTnrAlert", spelled the same way in the setter below.
     */
    public static boolean getTNRAlert(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("getTnrAlert",false);
    }
    // SET TNRAlert
    public static void setTNRAlert(Context context,boolean isChecked) {
        // TrackRecoverActivity writes this as its switch changes, just before starting or stopping
        // LocationTrackingService.
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor pref = sharedPreferences.edit();
        pref.putBoolean("getTnrAlert", isChecked);
        pref.commit();
    }

    /**
     * TrackRecoverActivity reads this to set its SIM security switch when the screen opens.
     */
    public static boolean getSimSecurity(Context context)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("simSecurity", false);
    }

    // SET SimSecurity Alert
    public static void setSimSecurity(Context context, boolean simSecurity)
    {
        // TrackRecoverActivity writes true only after the permission and SIM checks pass, and
        // writes false whenever the switch goes off.
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor pref = sharedPreferences.edit();
        pref.putBoolean("simSecurity", simSecurity);
        pref.commit();
    }

    //..........................Set/Get on Extra Secure delete Messages...............................
    // isESDeleteMessages
    public static boolean getESDeleteMessages(Context context) {
        // Each of the six extra secure options (delete messages, delete contacts, delete gallery
        // files, start alarm, lock device and reset factory) uses one boolean key that defaults to
        // false.
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ESDeleteMessages",false);
    }
    //Store state of danger mode feature "Delete Messages"
    public static void setESDeleteMessages(Context context,boolean isChecked) {
        // Overwrites "ESDeleteMessages" with the switch state.
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor pref = sharedPreferences.edit();
        pref.putBoolean("ESDeleteMessages", isChecked);
        pref.commit();
    }

    //..........................Set/Get on Extra Secure delete Contacts...............................
    // isESDeleteContacts
    public static boolean getESDeleteContacts(Context context) {
        // Reads "ESDeleteContacts"; false when never set.
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ESDeleteContacts",false);
    }
    //Store state of danger mode feature "Delete Contacts"
    public static void setESDeleteContacts(Context context,boolean isChecked) {
        // Follows the same pattern under "ESDeleteContacts".
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor pref = sharedPreferences.edit();
        pref.putBoolean("ESDeleteContacts", isChecked);
        pref.commit();
    }

    //..........................Set/Get on Extra Secure delete Gallery Files...............................
    // isESDeleteGallery
    public static boolean getESDeleteGallery(Context context) {
        // Reads "ESDeleteGallery"; false when never set.
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ESDeleteGallery",false);
    }
    //Store state of danger mode feature "Delete Gallery Files"
    public static void setESDeleteGallery(Context context,boolean isChecked) {
        // Follows the same pattern under "ESDeleteGallery".
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor pref = sharedPreferences.edit();
        pref.putBoolean("ESDeleteGallery", isChecked);
        pref.commit();
    }

    //..........................Set/Get on Extra Secure Alarm...............................
    // get isESStartAlarm
    public static boolean getESStartAlarm(Context context) {
        // Reads "ESStartAlarm"; false when never set.
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ESStartAlarm",false);
    }
    //Store state of danger mode feature "Start Alarm"
    public static void setESStartAlarm(Context context,boolean isChecked) {
        // Overwrites "ESStartAlarm" with the switch state.
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor pref = sharedPreferences.edit();
        pref.putBoolean("ESStartAlarm", isChecked);
        pref.commit();
    }

    //..........................Set/Get on Extra Secure Lock Device...............................
    // isESLockDevice
    public static boolean getESLockDevice(Context context) {
        // Reads "ESLockDevice"; false when never set.
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ESLockDevice",false);
    }
    //Store state of danger mode feature "Lock Device"
    public static void setESLockDevice(Context context,boolean isChecked) {
        // Overwrites "ESLockDevice" with the switch state.
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor pref = sharedPreferences.edit();
        pref.putBoolean("ESLockDevice", isChecked);
        pref.commit();
    }

    //..........................Set/Get on Extra Secure Reset Factory...............................
    // isESResetFactory
    public static boolean getESResetFactory(Context context) {
        // Reads "ESResetFactory"; false when never set.
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ESResetFactory",false);
    }
    //Store state of danger mode feature "ResetFactory"
    public static void setESResetFactory(Context context,boolean isChecked) {
        // Overwrites "ESResetFactory" with the switch state.
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor pref = sharedPreferences.edit();
        pref.putBoolean("ESResetFactory", isChecked);
        pref.commit();
    }

    //..........................Set/Get on Activation Code...............................

    //Store activation code
    public static void storeActivationCode(Context context, String code)
    {
        // Replaces any stored code, using the ACTIVATION_ID constant as its key.
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor pref = sharedPreferences.edit();
        pref.putString(ACTIVATION_ID, code);
        pref.commit();
    }

    //get activation code
    public static String getActivatedCode(Context context)
    {
        // Reads the same key that storeActivationCode writes, spelled as a literal; returns ""
        // when no code is stored.
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        return sharedPreferences.getString("activation_id","");
    }

    //..........................Set/Get on Terms and Conditions...............................

    //get Terms and Conditions state
    public static boolean getTermsConditions(Context context)
    {
        // TermsConditionsActivity only ever writes true here, when its agree button is tapped, so
        // this reads false until then.
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("TermsConditions", false);
    }

    //Store Terms and Conditions state
    public static void setTermsConditions(Context context, boolean termsConditionsValue)
    {
        // Commits the value under "TermsConditions", the key that getTermsConditions reads.
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor pref = sharedPreferences.edit();
        pref.putBoolean("TermsConditions", termsConditionsValue);
        pref.commit();
    }

    //..........................Set/Get on App first run...............................

    //Get App First Run
    public static boolean getFirstRun(Context context)
    {
        // Defaults to true, so a fresh install, or one with cleared data, reports a first run
        // until setFirstRun is called.
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("FirstRun", true);
    }

    //Set App First Run
    public static void setFirstRun(Context context)
    {
        // Takes no value and always writes false; no method here sets the marker back to true.
        SharedPreferences sharedPreferences = context.getSharedPreferences(waSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor pref = sharedPreferences.edit();
        pref.putBoolean("FirstRun", false);
        pref.commit();
    }
}
