package com.evribex.cart;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.helper.AppUtils;
import com.evribex.home.ScreenHost;
import com.evribex.model.MenuItem2;

import java.util.ArrayList;

/**
 * A plain menu item row: the item's name and price.
 */
public class MenuRowViewHolder extends RecyclerView.ViewHolder {

    /**
     * Told when a row has changed the cart, so the list holding the row can refresh.
     */
    public interface AdapterNotifier {
        void onNotifyAdapter();
    }

    private final Activity activity;
    private final TextView nameText, priceText;

    public MenuRowViewHolder(View itemView, Activity activity, ArrayList<MenuItem2> items, ScreenHost host, AdapterNotifier listener) {
        super(itemView);
        this.activity = activity;
        nameText = itemView.findViewById(R.id.item_name_txt);
        priceText = itemView.findViewById(R.id.item_price_txt);
    }

    public void bind(MenuItem2 item) {
        nameText.setText(AppUtils.capitalize(item.getItemName()));
        priceText.setText(activity.getString(R.string.rupee_symbol) + item.getSp());
    }
}
