package app.galbevo.luckywukong.controllers;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the app's server.
 */
public class ApiClient {

    /**
     * Where the app's server listens. It points at this machine; the start and the tests set it
     * to the address their server was given.
     */
    public static String BASE_URL = "http://127.0.0.1:8080/";

    private static Retrofit retrofit = null;

    /**
     * Returns the client for the current BASE_URL. Callbacks are delivered on the main thread,
     * where the screens show their dialogs.
     */
    public static Retrofit getClient() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BASE_URL)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable runnable) {
                            new Handler(Looper.getMainLooper()).post(runnable);
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
