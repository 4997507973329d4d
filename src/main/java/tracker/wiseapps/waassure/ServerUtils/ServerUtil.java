package tracker.wiseapps.waassure.ServerUtils;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import tracker.wiseapps.waassure.settings.Constants;

public class ServerUtil {

    /**
     * One client for all calls, so they share its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new HttpLogInterceptor())
            .build();

    /**
     * Builds the API on Constants.base_url as it is at the time of the call.
     */
    public static UploadApi service() {
        // A new Retrofit is built per call, so a changed base_url takes effect. Retrofit rejects a
        // base URL that doesn't end in "/".
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.base_url)
                .client(client)
                // Replies reach the callers on the main thread, which they update.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Every service shares the one OkHttpClient above.
        return retrofit.create(UploadApi.class);
    }
}
