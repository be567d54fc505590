/*
 * Handles a tap on a row's minus control: it works out the quantity one lower, never below 0, and
 * sends it to the cart manager with a DecrementCallback that applies it on confirm. When a cart
 * entry exists, its stored value is the base rather than the item's own quantity.
 */
package com.evribex.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evribex.model.MenuItem2;
import com.evribex.model.Option;

import java.util.List;

class DecrementClickListener implements View.OnClickListener {
    final MenuBottomSheet sheet;
    final List<MenuItem2> items;
    final int position;
    final TextView[] addTexts;
    final TextView[] quantityTexts;
    final LinearLayout[] quantityLayouts;
    final TextView[] removeTexts;

    DecrementClickListener(MenuBottomSheet sheet, List<MenuItem2>items,int position,TextView[] addTexts,TextView[] quantityTexts,LinearLayout[] quantityLayouts,TextView[] removeTexts) {
        this.sheet = sheet;
        this.items = items;
        this.position = position;
        this.addTexts = addTexts;
        this.quantityTexts = quantityTexts;
        this.quantityLayouts = quantityLayouts;
        this.removeTexts = removeTexts;
    }

    @Override
    public void onClick(View view) {

        MenuItem2 item = items.get(position);
        // Integer.parseInt below throws NumberFormatException if the stored value is empty or not
        // a number.
        Option existingOption = sheet.cartManager.findProduct(item.getId());
        if (existingOption != null) {
            int currentQty = Integer.parseInt(existingOption.getValue());
            // Stored "4" gives 3, and stored "1" or "0" gives 0.
            if (currentQty > 1) {
                item.setCartQuantity(currentQty - 1);
            } else {
                item.setCartQuantity(0);
            }
        }else if(item.getCartQuantity() > 1){
            item.setCartQuantity(item.getCartQuantity() - 1);
        }
        else {
            item.setCartQuantity(0);
        }

        sheet.cartManager.updateCartQuantity(item,item.getId(), String.valueOf(item.getCartQuantity()),"",sheet.menuItem.getId(), new DecrementCallback(this,item));




    }
}
