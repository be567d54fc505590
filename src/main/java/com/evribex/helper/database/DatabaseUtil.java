/*
 * Reads the cart from the static HomeActivity.cartState field rather than from a parameter, so the
 * output reflects whatever cart that field holds at call time. Gson builds a JSON tree from it,
 * which is logged and returned as text.
 */
package com.evribex.helper.database;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.evribex.activity.HomeActivity;
import com.evribex.helper.log.AppLogger;
import com.evribex.model.cart.CartRequest;

public class DatabaseUtil {

    // Serializes the current cart state to a JSON string, or "" on failure
    public static String toJsonString() {
        CartRequest cartRequest = HomeActivity.cartState;
        try {
            JsonObject jsonObject
                    = new GsonBuilder().create()
                    .toJsonTree(cartRequest).getAsJsonObject();
            AppLogger.logMessage("DatabaseUtil", "jsonObject v2 - " + jsonObject.toString());
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
