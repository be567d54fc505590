/*
 * Handles a tap on a row's remove button: it sets the tapped item's quantity to 0 and sends that
 * to the cart manager with a RemoveCallback that applies it on confirm. Unlike the add path, it
 * does not check whether the parent item id is empty before the call.
 */
package com.evribex.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evribex.model.MenuItem2;

import java.util.List;

class RemoveClickListener implements View.OnClickListener {
    final MenuBottomSheet sheet;
    final List<MenuItem2>items;
    final int position;
    final TextView[] addTexts;
    final TextView[] quantityTexts;
    final LinearLayout[] quantityLayouts;
    final TextView[] removeTexts;

    RemoveClickListener(MenuBottomSheet sheet,List<MenuItem2>items,int position,TextView[] addTexts,TextView[] quantityTexts,LinearLayout[] quantityLayouts,TextView[] removeTexts){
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
        // The quantity is zeroed before the call, so the value sent and later written by the
        // callback is "0".
        item.setCartQuantity(0);
        sheet.cartManager.updateCartQuantity(item,item.getId(), String.valueOf(item.getCartQuantity()),"",sheet.menuItem.getId(), new RemoveCallback(this,item));
    }
}
