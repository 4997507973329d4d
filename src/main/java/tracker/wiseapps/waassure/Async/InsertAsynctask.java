/*
 * Sends the activation code, both IMEIs and the build's maker and model to insert.php off the main
 * thread. Whatever RestJSONClient.post returns becomes the task's result. No onPostExecute is
 * defined, so this class itself never uses that result.
 */
package tracker.wiseapps.waassure.Async;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import tracker.wiseapps.waassure.ServerUtils.RestJSONClient;
import tracker.wiseapps.waassure.Utils.Utils;
import tracker.wiseapps.waassure.WASharedPrefs;
import tracker.wiseapps.waassure.settings.Constants;

/**
 * Posts this device's details to the server once it is activated; the server's JSON answer carries
 * "response".
 */
public class InsertAsynctask extends AsyncTask<String, Void, JSONObject> {

    private final Context context;

    public InsertAsynctask(Context context) {
        // Only the application context is kept, so a task that outlives the screen that started it
        // does not hold on to that screen.
        this.context = context.getApplicationContext();
    }

    @Override
    protected JSONObject doInBackground(String... strings) {
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("code", WASharedPrefs.getActivatedCode(context)));
        // Utils.getImei returns null when the IMEI can't be read, so both IMEIs are sent as empty
        // strings rather than null.
        nameValuePairs.add(new BasicNameValuePair("imei_no", orEmpty(Utils.getImei(context))));
        nameValuePairs.add(new BasicNameValuePair("imei_no2", orEmpty(Utils.getImei2(context))));
        nameValuePairs.add(new BasicNameValuePair("brand", Build.MANUFACTURER));
        nameValuePairs.add(new BasicNameValuePair("model", Build.MODEL));
        return RestJSONClient.post(Constants.base_url + "insert.php", nameValuePairs);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
