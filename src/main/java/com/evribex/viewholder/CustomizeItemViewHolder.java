package com.evribex.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.banner.MenuItemViewHolder;
import com.evribex.model.MenuItem2;

import java.util.List;

/**
 * One group of choices: a title and one check row per option. The customizable flag of each
 * option is its checked state; the dialog that owns the rows reads the flags when the user
 * confirms. With single choice (the variants of an item) checking one option clears the others.
 */
public class CustomizeItemViewHolder extends RecyclerView.ViewHolder {
    private Activity activity;
    private List<MenuItem2> items;
    /**
     * The screen that opened the choice (HomeFragment, SearchActivity or MenuItemDetailActivity).
     */
    private Object dialogHost;
    private boolean useSubItems;
    private MenuItemViewHolder.OnItemChangedListener callback;
    private TextView titleText;
    private LinearLayout optionLayout;

    public CustomizeItemViewHolder(View itemView, Activity activity, List<MenuItem2> items, Object dialogHost, boolean useSubItems, MenuItemViewHolder.OnItemChangedListener callback) {
        super(itemView);
        this.activity = activity;
        this.items = items;
        this.dialogHost = dialogHost;
        this.useSubItems = useSubItems;
        this.callback = callback;
        titleText = itemView.findViewById(R.id.customize_title_txt);
        optionLayout = itemView.findViewById(R.id.customize_options_ll);
    }

    /**
     * With useSubItems the rows are the item's variants, one of which is chosen; otherwise they
     * are its sub-items, any of which may be chosen.
     */
    public void bindItem(MenuItem2 item) {
        bindOptions(item.getItemName(), useSubItems ? item.getVariants() : item.getItems(), useSubItems);
    }

    public void bindOptions(final String title, final List<MenuItem2> options, final boolean singleChoice) {
        titleText.setText(title);
        optionLayout.removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            final MenuItem2 option = options.get(i);
            View row = activity.getLayoutInflater().inflate(R.layout.customize_option_layout, optionLayout, false);
            CheckBox check = row.findViewById(R.id.option_check);
            TextView price = row.findViewById(R.id.option_price_txt);
            check.setText(option.getItemName());
            price.setText(activity.getString(R.string.rupee_symbol) + option.getSp());
            check.setChecked(option.isCustomizable());
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked = !option.isCustomizable();
                    if (singleChoice) {
                        for (int j = 0; j < options.size(); j++) {
                            options.get(j).setCustomizable(false);
                        }
                    }
                    option.setCustomizable(checked);
                    bindOptions(title, options, singleChoice);
                    if (callback != null) {
                        callback.onItemChanged();
                    }
                }
            });
            optionLayout.addView(row);
        }
    }
}
