/*
 * Makes blocking HTTP calls with Apache's DefaultHttpClient: a GET in connect and a multipart POST
 * in post. Both send the reply through convertStreamToString and parse the text as a JSONObject.
 * Every exception is printed and swallowed, so a failed call and an empty reply both return an
 * empty JSONObject, never null. The callers must be on a thread where blocking network I/O is
 * allowed.
 */
package tracker.wiseapps.waassure.ServerUtils;

import android.content.Context;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONException;
import org.json.JSONObject;

public class RestJSONClient {

    private Context _context;

    /**
     * Sends a GET to url. The status code is only logged, so any reply body that parses as a JSON
     * object is returned whatever the status.
     */
    public static JSONObject connect(String url) {
        System.out.println("url in restjsonclien is " + url);
        HttpClient httpclient = new DefaultHttpClient();
        // Prepare a request object
        HttpGet httpget = new HttpGet(url);
        HttpResponse response;
        // Starting from an empty object means that every failure path below returns {} instead of
        // null.
        JSONObject jObject = new JSONObject();
        System.out.println("httpget is " + httpget);
        try {
            response = httpclient.execute(httpget);
            System.out.println("response in rest json client - " + response);
            Log.v("response code ", response.getStatusLine().getStatusCode() + "");
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream instream = entity.getContent();
                String result = RestJSONClient.convertStreamToString(instream);
                // The JSONObject constructor throws JSONException when the text is not a JSON
                // object (a top-level array, for example). That case is caught below, and the
                // method returns the empty object.
                jObject = new JSONObject(result);
                instream.close();
            }

        } catch (ClientProtocolException e) {
            System.out.println("client");
            e.printStackTrace();
        } catch (IllegalStateException e) {
            System.out.println("illegal");
            e.printStackTrace();
        } catch (IOException e) {
            System.out.println("ioexcepiton");
            e.printStackTrace();
        } catch (JSONException e) {
            System.out.println("jsonex");
            e.printStackTrace();
        }
        return jObject;

    }


    /**
     * Reads with the platform default charset and ends every line with "\n", so "\r\n" endings
     * become "\n" and a trailing newline is always added. The stream is closed in the finally
     * block even after a read error, and whatever was read up to that point is returned.
     */
    public static String convertStreamToString(InputStream is) {
        /*
         * To convert the InputStream to String we use the
         * BufferedReader.readLine() method. We iterate until the BufferedReader
         * return null which means there's no more data to read. Each line will
         * appended to a StringBuilder and returned as String.
         */
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Removes only these five exact lowercase tags; others such as "</em>" stay. For example,
        // "<pre>{\"a\":1}</pre>" becomes "{\"a\":1}\n", and JSONObject accepts the trailing
        // newline.
        return sb.toString().replace("<pre>", "").replace("<p>", "").replace("<em>", "").replace("</p>", "").replace("</pre>", "");
    }


    /**
     * Each pair becomes one multipart part with the pair's name. A pair named "file_name" (matched
     * in any case) is treated as a local file path and sent as a file part. Every other pair is
     * sent as UTF-8 text.
     */
    public static JSONObject post(String url, List<NameValuePair> nameValuePairs) {
        HttpClient httpclient = new DefaultHttpClient();
        BasicHttpContext localContext = new BasicHttpContext();
        HttpPost httppost = new HttpPost(url);
        HttpResponse response = null;
        JSONObject jObject = new JSONObject();
        try {
            // BROWSER_COMPATIBLE mode writes only the minimal part headers that web browsers send.
            MultipartEntity postParameters = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            String charset = "UTF-8";
            for (int index = 0; index < nameValuePairs.size(); index++) {
                if (nameValuePairs.get(index).getName().equalsIgnoreCase("file_name")) {

                    try {
                        String mimeType = null;
                        // The extension comes from the path text, so "/sdcard/pic.jpg" gives
                        // "jpg", which MimeTypeMap maps to "image/jpeg".
                        String extension = MimeTypeMap.getFileExtensionFromUrl(nameValuePairs.get(index).getValue());
                        if (extension != null)
                            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                        // An unknown extension is sent as plain binary.
                        if (mimeType == null)
                            mimeType = "application/octet-stream";
                        Log.d("data", mimeType);
                        // If the key equals to "file_name", we use FileBody to transfer the data
                        postParameters.addPart(nameValuePairs.get(index).getName(), new FileBody(new File(nameValuePairs.get(index).getValue()), mimeType));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {

                    StringBody value = new StringBody(nameValuePairs.get(index).getValue(), Charset.forName(charset));
                    Log.d("", nameValuePairs.get(index).getValue());
                    // Normal string data
                    postParameters.addPart(nameValuePairs.get(index).getName(), value);
                }

            }
            httppost.setEntity(postParameters);
            // A new client and context are created on each call, so no cookies or connections
            // carry over between calls.
            response = httpclient.execute(httppost, localContext);
            System.out.println("response in restjoson cleis- " + response);
            Log.v("response code ", response.getStatusLine().getStatusCode() + "");
            HttpEntity resEntity = response.getEntity();
            if (resEntity != null) {
                InputStream instream = resEntity.getContent();
                String result = RestJSONClient.convertStreamToString(instream);
                Log.d("data", result);
                jObject = new JSONObject(result);
                instream.close();
            }

        } catch (ClientProtocolException e) {
            System.out.println("client");
            e.printStackTrace();
        } catch (IllegalStateException e) {
            System.out.println("illegal");
            e.printStackTrace();
        } catch (IOException e) {
            System.out.println("ioexcepiton");
            e.printStackTrace();
        } catch (JSONException e) {
            System.out.println("jsonex");
            e.printStackTrace();
        }

        return jObject;

    }
}
