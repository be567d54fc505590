package com.evribex.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evribex.e.response.home.PromoBanner;

/**
 * Class: DialogHelper
 * <p>
 * Responsibility: the dialogs shared by several screens
 */
public class DialogHelper {

    /**
     * Asks what to do when the minus of an item with several customisations in the cart is pressed
     *
     * @param cartCallback   the "Go to Cart" button
     * @param removeCallback the "Remove" button, which removes the item
     */
    public static void showConfirmDialog(Activity activity, MaterialDialog.SingleButtonCallback cartCallback,
                                         MaterialDialog.SingleButtonCallback removeCallback) {
        new MaterialDialog.Builder(activity)
                .title("Remove item")
                .content("This item has more than one customisation in your cart. Remove it, or go to the cart to "
                        + "choose which one?")
                .positiveText("Remove")
                .negativeText("Go to Cart")
                .onPositive(removeCallback)
                .onNegative(cartCallback)
                .show();
    }

    /**
     * Shows a promotion banner's title, description and code
     */
    public static void showPromo(Activity activity, PromoBanner promo) {
        String content = promo.getDesc();
        if (!TextUtils.isEmpty(promo.getPromo()))
            content += "\n\nUse code " + promo.getPromo();
        new MaterialDialog.Builder(activity)
                .title(promo.getTitle())
                .content(content)
                .positiveText("OK")
                .show();
    }
}
