package com.evribex.helper.retrofit;

import android.content.Context;

import com.evribex.e.response.BaseResponse;
import com.evribex.helper.log.AppLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import okhttp3.Headers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reading of gzip bodies that OkHttp leaves zipped (when Accept-Encoding is set by hand), and the
 * error log sent to the server when a call fails.
 */
public class ErrorReporter {
    private static final String TAG = ErrorReporter.class.getSimpleName();

    public static boolean isGzipped(Headers headers) {
        String encoding = headers.get("Content-Encoding");
        return encoding != null && encoding.toLowerCase().contains("gzip");
    }

    /** Unzips a gzip stream into text (UTF-8). */
    public static String readStream(InputStream in) throws IOException {
        GZIPInputStream gzip = new GZIPInputStream(in);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = gzip.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        gzip.close();
        return out.toString("UTF-8");
    }

    /** Sends the failed call's URL and message to the server's error log; the answer is ignored. */
    public static void reportError(Context context, String user, String businessId, String url, String message, Throwable error) {
        if (error != null) {
            message = message + " " + error;
        }
        AppLogger.logMessage(TAG, "report " + url + " " + message);
        ApiClient.getApiInterface().reportErrorApi(user, businessId, url, message).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
            }
        });
    }
}
