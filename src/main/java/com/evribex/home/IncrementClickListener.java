/*
 * Handles a tap on a row's plus control: it computes the quantity one higher, marks the item
 * selected and sends the new quantity to the cart manager with an IncrementCallback that applies
 * it on confirm. An existing cart entry's stored value is the base; otherwise the item's own
 * quantity is.
 */
package com.evribex.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evribex.model.MenuItem2;
import com.evribex.model.Option;

import java.util.List;

class IncrementClickListener implements View.OnClickListener {
    final MenuBottomSheet sheet;
    final List<MenuItem2> items;
    final int position;
    final TextView[] addTexts;
    final TextView[] quantityTexts;
    final LinearLayout[] quantityLayouts;
    final TextView[] removeTexts;

    IncrementClickListener(MenuBottomSheet sheet, List<MenuItem2>items,int position,TextView[] addTexts,TextView[] quantityTexts,LinearLayout[] quantityLayouts,TextView[] removeTexts) {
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
        Option existingOption = sheet.cartManager.findProduct(item.getId());
        // Quantity is capped at 50.
        if (existingOption != null) {
            // Stored "3" becomes 4 and stored "50" stays 50; Integer.parseInt throws
            // NumberFormatException on an empty or non-numeric value.
            int currentQty = Integer.parseInt(existingOption.getValue());
            item.setCartQuantity(currentQty < 50 ? currentQty + 1 : currentQty);
        } else {
            // Without a cart entry, a quantity of 0 becomes 1, and 50 is left unchanged.
            if (item.getCartQuantity() < 50) {
                item.setCartQuantity(item.getCartQuantity() + 1);
            }
        }


        sheet.cartManager.setSelectedItem(item);
        sheet.cartManager.updateCartQuantity(item,item.getId(), String.valueOf(item.getCartQuantity()),"",sheet.menuItem.getId(),new IncrementCallback(this,item));


    }
}
