/*
 * Handles the minus button on a popular-item row for a host that must be a SearchActivity. It
 * first lowers the model's cart quantity, using the HomeActivity.itemMap entry when there is one
 * and the model's own count otherwise, never going below 0. It then decrements or removes the
 * matching line in the static HomeActivity.cartState. Finally it either asks for confirmation,
 * when the repository holds several cart entries under this item, or sends the new quantity
 * straight to setItemQuantity with MinusUpdateCallback.
 */
package com.evribex.adapter;

import android.view.View;

import com.evribex.activity.HomeActivity;
import com.evribex.activity.SearchActivity;
import com.evribex.db.CartRepository;
import com.evribex.helper.DialogHelper;
import com.evribex.helper.log.AppLogger;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;
import com.evribex.model.cart.CartItemModel;
import com.evribex.model.cart.CartLine;

import java.util.List;

class MinusClickListener implements View.OnClickListener {
    final PopularItemAdapter adapter;
    final MenuItem2 item;
    final PopularItemAdapter.ItemViewHolder holder;

    MinusClickListener(PopularItemAdapter adapter, MenuItem2 item, PopularItemAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        MenuItem2 model = item;
        // This local item shadows the MenuItem2 field and holds the map's Option, whose value is
        // the quantity as a string.
        Option item = (HomeActivity.itemMap.get(model.getId()));
        AppLogger.logMessage("LIS","LIS:: minus called");
        if (item != null) {
            // The value must parse as an int. For example, "3" sets 2, while "1", "0" or "-2" all
            // set 0.
            int quantity = Integer.parseInt(item.getValue());
            if (quantity > 1) {

                AppLogger.logMessage("LIS","LIS:: minus 1");
                model.setCartQuantity(quantity - 1);
            } else {
                AppLogger.logMessage("LIS","LIS:: minus 2");
                model.setCartQuantity(0);
            }
        } else {
            // Without a map entry, the model's own count is decremented with the same floor of 0.
            if (model.getCartQuantity() > 1) {
                AppLogger.logMessage("LIS","LIS:: minus 3");
                model.setCartQuantity(model.getCartQuantity() - 1);
            } else {
                AppLogger.logMessage("LIS","LIS:: minus 4");
                model.setCartQuantity(0);
            }
        }

        // Only the first line whose item id matches is changed, because of the break. A line at
        // qty "2" becomes "1", and a line at "1" or below is removed.
        if (HomeActivity.cartState != null && !HomeActivity.cartState.getItems().isEmpty()) {
            for (int i = 0; i < HomeActivity.cartState.getItems().size(); i++) {
                CartLine cartItem = HomeActivity.cartState.getItems().get(i);
                if (cartItem.getItemId().equals(model.getId())) {
                    int qty = Integer.parseInt(cartItem.getQty());
                    AppLogger.logMessage("HH", "MINUS QTY:: " + qty);

                    if (qty > 1) {
                        cartItem = HomeActivity.cartState.getItems().get(i);
                        cartItem.setQty(String.valueOf(qty - 1));
                        HomeActivity.cartState.getItems().set(i, cartItem);
                    } else {
                        HomeActivity.cartState.getItems().remove(HomeActivity.cartState.getItems().get(i));
                    }
                    break;
                }
            }
        }
        // The model is already decremented at this point. With two or more cart entries under this
        // parent, the dialog decides; with one or none, the decrement is sent at once.
        List<CartItemModel> list = CartRepository.getCartItemsByParent(model.getId());
        if(list!=null && list.size() > 1){
            DialogHelper.showConfirmDialog(adapter.activity, new MinusDialogCallback(this), new MinusConfirmListener(this, model));
        }else{
            ((SearchActivity) adapter.activity).setItemQuantity(model, model.getId(), String.valueOf(model.getCartQuantity()), "", "0", new MinusUpdateCallback(this, model));
        }
    }
}
