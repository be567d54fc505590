package com.evribex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.activity.HomeActivity;
import com.evribex.banner.MenuItemViewHolder;
import com.evribex.home.WizardCallbacks;
import com.evribex.home.WizardFragment;
import com.evribex.model.MenuItem2;
import com.evribex.model.OrderSummary;
import com.evribex.viewholder.CustomizeItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups of one wizard step. The first group holds the step's items, one of which is chosen
 * (WizardFragment.selectedItem); every other group holds toppings, any of which may be chosen
 * (selectedToppings, shown as tags). The choices of every step are kept in HomeActivity.cartItems,
 * the parts that the listener writes to the cart under the item when the last step is added.
 */
public class WizardItemAdapter extends RecyclerView.Adapter<CustomizeItemViewHolder> {
    private Activity activity;
    private List<OrderSummary> groups;
    private Object itemProvider;
    private WizardCallbacks.AsyncListener callback;
    private WizardFragment wizardFragment;
    /**
     * This step's choices, as they stand in HomeActivity.cartItems.
     */
    private List<MenuItem2> picks = new ArrayList<>();

    /**
     * itemProvider is the screen that opened the wizard: HomeFragment, SearchActivity or
     * MenuItemDetailActivity.
     */
    public WizardItemAdapter(Activity activity, List<OrderSummary> groups, Object itemProvider, WizardCallbacks.AsyncListener callback, WizardFragment wizardFragment) {
        this.activity = activity;
        this.groups = groups;
        this.itemProvider = itemProvider;
        this.callback = callback;
        this.wizardFragment = wizardFragment;
        // The first step starts the parts afresh.
        if (wizardFragment.selectedItems.isEmpty()) {
            HomeActivity.cartItems.clear();
        }
    }

    @NonNull
    @Override
    public CustomizeItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.customize_main_layout, parent, false);
        return new CustomizeItemViewHolder(view, activity, null, itemProvider, false, new MenuItemViewHolder.OnItemChangedListener() {
            @Override
            public void onItemChanged() {
                updateSelection();
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull CustomizeItemViewHolder holder, int position) {
        holder.bindOptions(groups.get(position).getTotal(), groups.get(position).getLines(), position == 0);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    private void updateSelection() {
        wizardFragment.selectedItem = null;
        wizardFragment.selectedToppings.clear();
        wizardFragment.selectedTags.clear();
        for (int i = 0; i < groups.size(); i++) {
            List<MenuItem2> lines = groups.get(i).getLines();
            for (int j = 0; j < lines.size(); j++) {
                if (!lines.get(j).isCustomizable()) {
                    continue;
                }
                if (i == 0) {
                    wizardFragment.selectedItem = lines.get(j);
                } else {
                    wizardFragment.selectedToppings.add(lines.get(j));
                    wizardFragment.selectedTags.add(lines.get(j));
                }
            }
        }
        HomeActivity.cartItems.removeAll(picks);
        picks.clear();
        if (wizardFragment.selectedItem != null) {
            picks.add(wizardFragment.selectedItem);
        }
        picks.addAll(wizardFragment.selectedToppings);
        HomeActivity.cartItems.addAll(picks);
        wizardFragment.refreshTags();
    }
}
