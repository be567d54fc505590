/*
 * Handles a press on the detail screen's minus button: lowers menuItem's cart quantity, decrements
 * or drops its line in HomeActivity.cartState, then sends the new quantity to the cart. When the
 * repository holds more than one row under the item's id, the user is asked first through
 * DialogHelper.showConfirmDialog with MinusDialogCallback and MinusConfirmDialogCallback;
 * otherwise setItemQuantity runs at once with MinusRemoveCallback.
 */
package com.evribex.activity;

import android.view.View;

import com.evribex.db.CartRepository;
import com.evribex.helper.DialogHelper;
import com.evribex.helper.log.AppLogger;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;
import com.evribex.model.cart.CartItemModel;
import com.evribex.model.cart.CartLine;

import java.util.List;

class MinusClickListener implements View.OnClickListener {

    final MenuItemDetailActivity activity;

    MinusClickListener(MenuItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppLogger.logMessage("LIS", "LIS:: minus called");
        MenuItem2 item = activity.menuItem;
        // The current quantity comes from the stored Option when there is one, otherwise from the
        // item, and falls by one but not below 0. Example: "3" gives 2, "1" gives 0.
        Option om = activity.getMapItem(item.getId());

        if (om != null) {
            int value = Integer.parseInt(om.getValue());
            if (value > 1) {
                AppLogger.logMessage("LIS", "LIS:: minus 1");
                item.setCartQuantity(value - 1);
            } else {
                AppLogger.logMessage("LIS", "LIS:: minus 2");
                item.setCartQuantity(0);
            }
        } else {
            if (item.getCartQuantity() > 1) {
                AppLogger.logMessage("LIS", "LIS:: minus 3");
                item.setCartQuantity(item.getCartQuantity() - 1);
            } else {
                AppLogger.logMessage("LIS", "LIS:: minus 4");
                item.setCartQuantity(0);
            }
        }

        if (HomeActivity.cartState != null) {
            if (!HomeActivity.cartState.getItems().isEmpty()) {
                for (int i = 0; i < HomeActivity.cartState.getItems().size(); i++) {
                    if (HomeActivity.cartState.getItems().get(i).getItemId().equals(item.getId())) {
                        int qty = Integer.parseInt(HomeActivity.cartState.getItems().get(i).getQty());
                        AppLogger.logMessage("HH", "MINUS QTY:: " + qty);
                        // The first cartState line for the item loses one, and a line at 1 or
                        // below is removed. Example: "2" becomes "1", while "1" is removed.
                        if (qty <= 1) {
                            HomeActivity.cartState.getItems().remove(HomeActivity.cartState.getItems().get(i));
                        } else {
                            CartLine line = HomeActivity.cartState.getItems().get(i);
                            qty--;
                            line.setQty(String.valueOf(qty));
                            HomeActivity.cartState.getItems().set(i, line);
                        }
                        break;
                    }
                }
            }
        }

        List<CartItemModel> cartItemModels = CartRepository.getCartItemsByParent(item.getId());

        // Several cart entries hang on this item, so the user confirms before it is removed
        if (cartItemModels != null && cartItemModels.size() > 1) {
            DialogHelper.showConfirmDialog(activity, new MinusDialogCallback(this), new MinusConfirmDialogCallback(this, item));
        } else {
            // With one row or none, the lowered quantity is sent directly, with "" and "0" as the
            // other strings.
            activity.setItemQuantity(item, item.getId(), String.valueOf(item.getCartQuantity()), "", "0", new MinusRemoveCallback(this, item));
        }
    }
}
