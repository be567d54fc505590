/*
 * Shows one menu item in a bottom sheet: its name, an optional description and, for each variant
 * group in its template, a titled section with one row per choice. Each row has add, remove, minus
 * and plus controls whose listeners send quantity changes to the cart manager; their callbacks
 * then redraw the row through updateItemViews and notify the adapter. The item is read in onCreate
 * from the arguments under "menu_item_model". setListeners must supply the cart manager and
 * notifier before onCreateView, because building the rows already calls updateItemViews, which
 * queries the cart manager.
 */
package com.evribex.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.evribex.R;
import com.evribex.cart.MenuRowViewHolder.AdapterNotifier;
import com.evribex.model.MenuItem2;

import java.util.List;

public class MenuBottomSheet extends BottomSheetDialogFragment {

    private TextView parentNameText, parentDescText;
    private LinearLayout variantContainer;
    private Activity activity;
    /**
     * Parent item taken from the arguments; if the arguments are missing it stays null and the
     * sheet shows no content. Its id is sent with every cart update made from the rows.
     */
    MenuItem2 menuItem;
    private View rootView;
    /**
     * Queried by updateItemViews and called by every row listener and callback; it is set only
     * through setListeners.
     */
    HomeFragment cartManager;
    /**
     * Its onNotifyAdapter is called at the end of every callback's onConfirm.
     */
    AdapterNotifier refreshListener ;
    public MenuBottomSheet() {}


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for inflating rows and reading string and drawable resources in addVariantSections.
        activity = getActivity();
        readArguments(getArguments());
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ids looked up in bindViews must exist in this layout, or findViewById returns null
        // and the setText calls in populateParent throw.
        rootView = inflater.inflate(R.layout.new_bottom_sheet_layout, container, false);
        bindViews();
        populateParent();
        return rootView;
    }

    private void readArguments(Bundle args) {
        if (args != null) {
            menuItem = (MenuItem2) args.getSerializable("menu_item_model");
        }
    }


    private void bindViews() {
        parentDescText = rootView.findViewById(R.id.parent_item_desc_txt);
        parentNameText = rootView.findViewById(R.id.parent_item_name_txt);
        variantContainer = rootView.findViewById(R.id.variant_ll);
    }

    private void populateParent() {
        if (menuItem != null) {
            parentNameText.setText(menuItem.getItemName());
            if(menuItem.getDescription() == null || menuItem.getDescription().isEmpty()){
                parentDescText.setVisibility(View.GONE);
            }else {
                parentDescText.setVisibility(View.VISIBLE);
                parentDescText.setText(menuItem.getDescription());
            }
            addVariantSections(menuItem.getTemplate());
        }
    }

    public void setListeners(HomeFragment cartManager,AdapterNotifier refreshListener){
        this.cartManager = cartManager;
        this.refreshListener = refreshListener;
    }

    @SuppressLint("SetTextI18n")
    private void addVariantSections(List<MenuItem2> variantItems) {
        // A null or empty template leaves only the parent name and description.
        if (variantItems == null || variantItems.size() <= 0) return;

        for (int i = 0; i < variantItems.size(); i++) {
            // Each group gets a divider section titled with the group's name, followed by its item
            // rows.
            View sectionView = activity.getLayoutInflater().inflate(R.layout.divider_layout, null);
            TextView variantTitle = sectionView.findViewById(R.id.template_title_txt);
            variantTitle.setText(variantItems.get(i).getItemName());
            variantContainer.addView(sectionView);

            List<MenuItem2> items = variantItems.get(i).getItems();
            // These four arrays are sized per group and indexed by row; every listener of every
            // row in the group shares them, but each one touches only its own index.
            TextView[] addBtns = new TextView[items.size()];
            LinearLayout[] qtyBlocks = new LinearLayout[items.size()];
            TextView[] quantities = new TextView[items.size()];
            TextView[] removeBtns = new TextView[items.size()];

            for (int j = 0; j < items.size(); j++) {
                View itemView = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_menu_layout, null);

                ImageView foodTypeImg = itemView.findViewById(R.id.food_img);
                TextView itemDesc = itemView.findViewById(R.id.item_desc_txt);
                addBtns[j] = itemView.findViewById(R.id.menu_add_txt);
                qtyBlocks[j] = itemView.findViewById(R.id.menu_qty_ll);
                removeBtns[j] = itemView.findViewById(R.id.menu_remove_txt);

                RelativeLayout minus = itemView.findViewById(R.id.quantity_minus);
                RelativeLayout plus = itemView.findViewById(R.id.quantity_plus);
                quantities[j] = itemView.findViewById(R.id.quantity_value_edt);

                TextView itemName = itemView.findViewById(R.id.item_name_txt);
                TextView itemPrice = itemView.findViewById(R.id.item_price_txt);

                itemName.setText(items.get(j).getItemName().toUpperCase());
                // The price text is the rupee symbol resource followed by getSp() as is.
                itemPrice.setText(activity.getString(R.string.rupee_symbol) + items.get(j).getSp());

                if (items.get(j).getDescription() == null || items.get(j).getDescription().isEmpty()) {
                    itemDesc.setVisibility(View.GONE);
                } else {
                    itemDesc.setText(items.get(j).getDescription());
                    itemDesc.setVisibility(View.VISIBLE);
                }

                if (items.get(j).getVegNonvegBoth() == null || items.get(j).getVegNonvegBoth().isEmpty()) {
                    foodTypeImg.setVisibility(View.GONE);
                } else {
                    foodTypeImg.setVisibility(View.VISIBLE);
                    // Only "veg" and "non-veg" choose a drawable; any other non-empty value leaves
                    // the icon visible with whatever the layout sets.
                    if (items.get(j).getVegNonvegBoth().equals("veg")) {
                        foodTypeImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.veg_ic));
                    } else if (items.get(j).getVegNonvegBoth().equals("non-veg")) {
                        foodTypeImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.non_veg_ic));
                    }
                }

                // Sets the row's starting state from the item and the cart before any listener is
                // attached.
                updateItemViews(items.get(j), j, addBtns, quantities, qtyBlocks, removeBtns);

                // Each listener reads items.get(index) on every tap, so the list must keep its
                // order while the sheet is shown.
                int index = j;
                removeBtns[j].setOnClickListener(new RemoveClickListener(this,items,index,addBtns,quantities,qtyBlocks,removeBtns));

                addBtns[j].setOnClickListener(new AddClickListener(this,items,index,addBtns,quantities,qtyBlocks,removeBtns));

                minus.setOnClickListener(new DecrementClickListener(this,items,index,addBtns,quantities,qtyBlocks,removeBtns));

                plus.setOnClickListener(new IncrementClickListener(this,items,index,addBtns,quantities,qtyBlocks,removeBtns));

                variantContainer.addView(itemView);
            }
        }
    }


    // Shows the add button when the item is not in the cart, otherwise the remove button with the quantity.
    final void updateItemViews(MenuItem2 item, int i, TextView[] addBtns, TextView[] quantities, LinearLayout[] qtyBlocks, TextView[] removeBtns) {
        // A null item leaves the row untouched. With quantity 0 the cart entry decides: no entry,
        // "0" or an empty value shows the add button, and any other value shows the remove button
        // with that value. A non-zero quantity shows the remove button with that quantity, so 2
        // shows "2".
        if (item != null) {
            if (item.getCartQuantity() == 0) {

                // The quantity block is hidden in every branch; only the add and remove buttons
                // switch.
                if (cartManager.findProduct(item.getId()) != null && (cartManager.findProduct(item.getId()).getValue().equals("0") || cartManager.findProduct(item.getId()).getValue().isEmpty())) {
                    addBtns[i].setVisibility(View.VISIBLE);
                    qtyBlocks[i].setVisibility(View.GONE);
                    removeBtns[i].setVisibility(View.GONE);
                }else if (cartManager.findProduct(item.getId()) == null) {
                    addBtns[i].setVisibility(View.VISIBLE);
                    qtyBlocks[i].setVisibility(View.GONE);
                    removeBtns[i].setVisibility(View.GONE);
                } else {
                    addBtns[i].setVisibility(View.GONE);
                    removeBtns[i].setVisibility(View.VISIBLE);
                    qtyBlocks[i].setVisibility(View.GONE);
                    quantities[i].setText(cartManager.findProduct(item.getId()).getValue());
                }

            } else {
                addBtns[i].setVisibility(View.GONE);
                qtyBlocks[i].setVisibility(View.GONE);
                removeBtns[i].setVisibility(View.VISIBLE);
                quantities[i].setText(String.valueOf(item.getCartQuantity()));
            }
        }
    }




}
