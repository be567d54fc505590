/*
 * Shows a dialog for one cart variant, listing its template groups through ItemDetailAdapter. When
 * the user taps Add, the handler goes through every add-on of every group and writes each flagged
 * one to the cart through cartManager, then calls the notifier. Cancel only closes the dialog.
 */
package com.evribex.helper;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.adapter.ItemDetailAdapter;
import com.evribex.cart.MenuRowViewHolder;
import com.evribex.home.HomeFragment;
import com.evribex.model.MenuItem2;

import java.util.List;

/**
 * The customisation of a variant already in the cart: its template groups with their add-ons.
 * On Add each chosen add-on is written to the cart under the variant, at the variant's quantity.
 */
public class CustomizationHelper {

    public static void show(Activity activity, final HomeFragment cartManager, final MenuItem2 item, final MenuRowViewHolder.AdapterNotifier notifier) {
        final List<MenuItem2> groups = item.getTemplate();
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter and the Add handler use the same groups list.
        recycler.setAdapter(new ItemDetailAdapter(activity, groups, cartManager, false, null));
        new AlertDialog.Builder(activity)
                .setTitle(item.getItemName())
                .setView(recycler)
                .setPositiveButton("Add", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // For example, with the variant at quantity 2 and two flagged add-ons, two
                        // updates are made, each with quantity "2" and the variant's id as parent.
                        for (int i = 0; i < groups.size(); i++) {
                            for (MenuItem2 addOn : groups.get(i).getItems()) {
                                if (addOn.isCustomizable()) {
                                    // An add-on counts only if isCustomizable is true; the others
                                    // are skipped.
                                    cartManager.updateCartQuantity(addOn, addOn.getId(), String.valueOf(item.getCartQuantity()), "", item.getId(), null);
                                }
                            }
                        }
                        // Called once, after all the writes, so the list is redrawn once with the
                        // whole change.
                        notifier.onNotifyAdapter();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
