package com.evribex.banner;

import android.view.View;

import com.evribex.activity.HomeActivity;
import com.evribex.db.CartRepository;
import com.evribex.helper.DialogHelper;
import com.evribex.helper.log.AppLogger;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;
import com.evribex.model.cart.CartItemModel;
import com.evribex.model.cart.CartLine;

import java.util.List;

/**
 * Handles the minus button on one menu row. It lowers the item's cart quantity by one, mirrors the
 * change in the shared cart state, then sends the new value through the cart manager.
 */
class MinusClickListener implements View.OnClickListener {
    final MenuItemViewHolder holder;
    final List items;
    final int position;

    MinusClickListener(MenuItemViewHolder holder, List items, int position) {
        this.holder = holder;
        this.items = items;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AppLogger.logMessage("LIS", "LIS:: minus called");
        // items is a raw list and position is fixed at construction, so the cast relies on the
        // entry at that index being a MenuItem2.
        MenuItem2 item = (MenuItem2) items.get(position);

        Option cm = holder.cartManager.findProduct(item.getId());
        // A value stored in the cart manager wins over the quantity held on the item. In both
        // branches the result never goes below 0; for example, stored "3" gives 2, and "1" gives
        // 0. Integer.parseInt throws on a non-numeric value.
        if (cm != null) {
            int qty = Integer.parseInt(cm.getValue());
            if (qty > 1) {
                AppLogger.logMessage("LIS", "LIS:: minus 1");
                item.setCartQuantity(qty - 1);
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
        if (HomeActivity.cartState != null && !HomeActivity.cartState.getItems().isEmpty()) {
            HomeActivity.cartState.getItems();
            // Only the first line with a matching itemId changes, because of the break. A quantity
            // of 1 or less removes the line instead of storing "0".
            for (int i = 0; i < HomeActivity.cartState.getItems().size(); i++) {
                if (((CartLine) HomeActivity.cartState.getItems().get(i)).getItemId().equals(item.getId())) {
                    String qty1 = ((CartLine) HomeActivity.cartState.getItems().get(i)).getQty();

                    int quantity = Integer.parseInt(qty1);
                    AppLogger.logMessage("HH", "MINUS QTY:: " + quantity);
                    if (quantity > 1) {
                        CartLine cartLine = (CartLine) HomeActivity.cartState.getItems().get(i);
                        quantity--;
                        cartLine.setQty(String.valueOf(quantity));
                        HomeActivity.cartState.getItems().set(i, cartLine);
                    } else {
                        HomeActivity.cartState.getItems().remove(HomeActivity.cartState.getItems().get(i));
                    }
                    break;
                }
            }
        }
        List<CartItemModel> childItems = CartRepository.getCartItemsByParent(item.getId());

        // The shared cart state has already been decremented by this point. With more than one
        // child row, nothing goes to the cart manager until the user answers the dialog.
        if (childItems != null && childItems.size() > 1) {
            DialogHelper.showConfirmDialog(
                    holder.activity,
                    new DialogConfirmListener(this),
                    new ZeroQuantityCallback(this, item)
            );
        } else {
            // Updating Cart
            holder.cartManager.updateCartQuantity(item, item.getId(),
                    String.valueOf(item.getCartQuantity()), "", "0",
                    new MinusCompleteCallback(this, item));
        }
    }
}
