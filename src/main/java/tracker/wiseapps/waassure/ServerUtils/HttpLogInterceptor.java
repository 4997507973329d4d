/*
 * An OkHttp interceptor that logs each request body and response body at verbose level. Because
 * reading a response body uses it up, it buffers the bytes, logs them as text and passes on a
 * rebuilt response that carries the same bytes and content type.
 */
package tracker.wiseapps.waassure.ServerUtils;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class HttpLogInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        Log.v("REQUEST BODY BEGIN - ", bodyToString(request) + " - REQUEST BODY END");

        Response response = chain.proceed(request);

        ResponseBody body = response.body();

        // the body can only be read once, so it is rebuilt from the read bytes
        byte[] bytesResponse = response.body().bytes();
        // Decoded with the platform default charset; this string is used only for logging.
        String strResponse = new String(bytesResponse);
        Response newResponse = response.newBuilder()
                .body(ResponseBody.create(body.contentType(), bytesResponse))
                .build();

        Log.v("RESPONSE BODY BEGIN - ", strResponse + " - RESPONSE BODY END");

        return newResponse;
    }

    /**
     * Writes the request body into an okio Buffer and reads it back as UTF-8. A request without a
     * body, such as a GET, gives an empty string, and an IOException gives a fixed placeholder
     * text.
     */
    private static String bodyToString(final Request request) {
        try {
            final Request copy = request.newBuilder().build();
            if (copy.body() == null) {
                return "";
            }
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }
}
