package com.evribex.helper.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.evribex.base.AppConstants;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one UenApiInterface on AppConstants.baseUrl. It is rebuilt when baseUrl changes, so
 * setting baseUrl is enough to point the app at another server.
 */
public class ApiClient {

    private static UenApiInterface apiInterface;
    private static String builtFor;

    public static synchronized UenApiInterface getApiInterface() {
        if (apiInterface == null || !AppConstants.baseUrl.equals(builtFor)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(AppConstants.baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks on the main thread, as Retrofit does on a device (it only detects
                    // Android by the Dalvik VM name, which a JVM host does not have).
                    .callbackExecutor(new MainThreadExecutor())
                    .build();
            apiInterface = retrofit.create(UenApiInterface.class);
            builtFor = AppConstants.baseUrl;
        }
        return apiInterface;
    }

    private static class MainThreadExecutor implements Executor {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    }
}
