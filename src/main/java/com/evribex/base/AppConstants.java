/*
 * Shared static settings: the server and image base addresses, a request code, two key strings,
 * and the app's prefixed user agent.
 */
package com.evribex.base;

public class AppConstants {
    public static String baseUrl = "https://www.store.example/";
    public static String imageBaseUrl = "http://www.store.example/images/items/";
    public static int requestCode = 103;
    public static String addressModelKey = "address_model_key";
    public static String promoModelKey = "promo_model";
    public static String userAgent = "grocer-android-1.0.0-"+System.getProperty("http.agent");
}
