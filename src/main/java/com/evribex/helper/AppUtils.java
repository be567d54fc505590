package com.evribex.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.evribex.R;

public class AppUtils {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Keeps the digits of a phone number and drops a country code or trunk prefix, so "+91 98765
     * 43210" and "09876543210" are both stored as "9876543210".
     */
    public static String formatPhone(String phone) {
        String digits = phone.replaceAll("[^0-9]", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    /**
     * Tells whether the device is online. When it is not and showMessage is set, the user is told,
     * in a dialog when showDialog is set and the context is a screen, otherwise in a toast.
     */
    public static boolean isNetworkAvailable(Context context, boolean showMessage, boolean showDialog) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected())
            return true;
        if (showMessage) {
            if (showDialog && context instanceof Activity) {
                new AlertDialog.Builder(context)
                        .setTitle("No Internet Connection")
                        .setMessage("Please check your internet connection and try again.")
                        .setPositiveButton("OK", null)
                        .show();
            } else {
                showToast(context, "No Internet Connection");
            }
        }
        return false;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A message that stays longer than a toast
     */
    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static ProgressDialog createProgressDialog(Context context, String title, String message, boolean cancelable) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        return progressDialog;
    }

    /**
     * Shares the app's store link through the apps the user picks
     */
    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, "Order from " + activity.getString(R.string.app_name)
                + ": https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * "koramangala 4th block" becomes "Koramangala 4th Block"; null stays null
     */
    public static String capitalize(String text) {
        if (TextUtils.isEmpty(text))
            return text;
        StringBuilder builder = new StringBuilder(text.length());
        boolean wordStart = true;
        for (char c : text.toCharArray()) {
            builder.append(wordStart ? Character.toUpperCase(c) : c);
            wordStart = Character.isWhitespace(c);
        }
        return builder.toString();
    }

    /**
     * Shows a drawable of the app (e.g. the veg / non-veg mark) in the view
     */
    public static void loadImage(Context context, ImageView imageView, int drawableRes) {
        imageView.setImageDrawable(ContextCompat.getDrawable(context, drawableRes));
    }

    /**
     * The OTP of a sign-in SMS: its first run of 4 to 6 digits, or "" when there is none.
     */
    public static String extractOtp(String message) {
        if (message == null) {
            return "";
        }
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)").matcher(message);
        return matcher.find() ? matcher.group() : "";
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
