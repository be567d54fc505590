/*
 * Handles a tap on a row's add button: it sets the tapped item's quantity to 1 and sends that to
 * the cart manager with an AddCallback, which applies the change on confirm. The listener holds
 * the row index and the group's shared view arrays so the callback can redraw that row.
 */
package com.evribex.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evribex.model.MenuItem2;

import java.util.List;

class AddClickListener implements View.OnClickListener {
    final MenuBottomSheet sheet;
    final List<MenuItem2>items;
    final int position;
    final TextView[] addTexts;
    final TextView[] quantityTexts;
    final LinearLayout[] quantityLayouts;
    final TextView[] removeTexts;

    AddClickListener(MenuBottomSheet sheet,List<MenuItem2>items,int position,TextView[] addTexts,TextView[] quantityTexts,LinearLayout[] quantityLayouts,TextView[] removeTexts){
        this.sheet=sheet;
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
        item.setCartQuantity(1);
        // With an empty parent item id, no cart call is made, but the quantity set above still
        // stays at 1.
        if(sheet.menuItem.getId().isEmpty()){
            return;
        }
        sheet.cartManager.updateCartQuantity(item,item.getId(), String.valueOf(item.getCartQuantity()),"",sheet.menuItem.getId(),new AddCallback(this,item));

    }
}
