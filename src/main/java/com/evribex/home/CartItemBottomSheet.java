/*
 * Bottom sheet listing the variants of one menu item, passed as "menu_item_model", with each
 * variant's name, price, veg marker, add button, quantity stepper and customize button. onCreate
 * reads the item, and onCreateView finds the views, fills the header and builds one inflated row
 * per variant inside variantLayout. Each row's views are stored in parallel arrays at the
 * variant's list position, and the Plus, Minus and Customize listeners and their callbacks use
 * that position to redraw the row through updateQuantityRow. The package-visible activity,
 * cartManager and cartRefresher are read by those helpers, and cartManager must be set before rows
 * are built, since updateQuantityRow queries it.
 */
package com.evribex.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.evribex.R;
import com.evribex.cart.MenuRowViewHolder.AdapterNotifier;
import com.evribex.helper.log.AppLogger;
import com.evribex.model.MenuItem2;

import java.util.List;

public class CartItemBottomSheet extends BottomSheetDialogFragment {
    /**
     * Package-visible so the listeners and callbacks can use it for the customization dialog.
     */
    Activity activity;

    private MenuItem2 menuItem;

    private View rootView;
    private TextView parentItemName, parentItemDesc;
    private LinearLayout variantLayout;
    /**
     * The four arrays are sized to the variant count, and index i in each refers to the row of
     * variant i.
     */
    private TextView[] addButtons;
    private LinearLayout[] quantityLayouts;
    private TextView[] quantityValues;
    private TextView[] customizeButtons;
    /**
     * Holds the cart map that findProduct reads and the callbacks write to.
     */
    HomeFragment cartManager;
    /**
     * Notified after each confirmed cart change so the list behind the sheet redraws.
     */
    AdapterNotifier cartRefresher;

    private void initViews() {
        LinearLayout cart_ll = rootView.findViewById(R.id.cart_ll);
        TextView cart_item_count_txt = rootView.findViewById(R.id.cart_item_count_txt);
        TextView cart_price_txt = rootView.findViewById(R.id.cart_price_txt);
        parentItemDesc = rootView.findViewById(R.id.parent_item_desc_txt);
        parentItemName = rootView.findViewById(R.id.parent_item_name_txt);
        variantLayout = rootView.findViewById(R.id.variant_ll);
    }

    private void bindHeader() {
        // Without a menu item the sheet shows no header text and no variant rows.
        if (menuItem != null) {
            parentItemName.setText(menuItem.getItemName());
            if (menuItem.getDescription() != null && !menuItem.getDescription().isEmpty()) {
                parentItemDesc.setVisibility(View.VISIBLE);
                parentItemDesc.setText(menuItem.getDescription());
            } else {
                parentItemDesc.setVisibility(View.GONE);
            }
            populateVariants(menuItem.getVariants());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured in onCreate because populateVariants inflates rows with this activity's
        // inflater.
        activity = getActivity();
        Bundle bundle = this.getArguments();
        loadArguments(bundle);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.new_bottom_sheet_layout, container, false);

        rootView = view;
        initViews();
        // Runs after initViews because it writes to the views found there.
        bindHeader();

        return rootView;
    }

    private void loadArguments(Bundle bundle) {
        if (bundle != null) {
            menuItem = (MenuItem2) bundle.getSerializable("menu_item_model");
        }
    }

    private void populateVariants(List<MenuItem2> list) {

        // A null or empty variant list leaves the arrays null and adds no rows.
        if (list != null && list.size() > 0) {

            addButtons = new TextView[list.size()];
            quantityLayouts = new LinearLayout[list.size()];
            quantityValues = new TextView[list.size()];
            customizeButtons = new TextView[list.size()];

            for (int i = 0; i < list.size(); i++) {

                // Inflated with no parent, so the row root's layout attributes are not applied
                // until addView attaches it.
                View view = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_menu_layout, null);
                TextView item_desc_txt, item_name_txt, item_price_txt;
                ImageView food_img;

                item_desc_txt = view.findViewById(R.id.item_desc_txt);
                food_img = view.findViewById(R.id.food_img);

                addButtons[i] = view.findViewById(R.id.menu_add_txt);

                quantityLayouts[i] = view.findViewById(R.id.menu_qty_ll);
                customizeButtons[i] = view.findViewById(R.id.cust_txt);

                RelativeLayout quantity_minus = view.findViewById(R.id.quantity_minus);
                RelativeLayout quantity_plus = view.findViewById(R.id.quantity_plus);
                quantityValues[i] = view.findViewById(R.id.quantity_value_edt);

                item_name_txt = view.findViewById(R.id.item_name_txt);
                item_price_txt = view.findViewById(R.id.item_price_txt);

                item_name_txt.setText(list.get(i).getItemName().toUpperCase());
                // The price is the rupee_symbol string followed by the variant's sp value.
                item_price_txt.setText(activity.getString(R.string.rupee_symbol) + list.get(i).getSp());

                if (list.get(i).getDescription() != null && !list.get(i).getDescription().isEmpty()) {
                    item_desc_txt.setText(list.get(i).getDescription());
                    item_desc_txt.setVisibility(View.VISIBLE);
                } else {
                    item_desc_txt.setVisibility(View.GONE);
                }

                // Only "veg" and "non-veg" set an icon; any other non-empty value shows the image
                // view with whatever drawable the layout gives it.
                if (list.get(i).getVegNonvegBoth() != null && !list.get(i).getVegNonvegBoth().isEmpty()) {

                    food_img.setVisibility(View.VISIBLE);
                    if (list.get(i).getVegNonvegBoth().equals("veg"))
                        food_img.setImageDrawable(activity.getResources().getDrawable(R.drawable.veg_ic));
                    else if (list.get(i).getVegNonvegBoth().equals("non-veg"))
                        food_img.setImageDrawable(activity.getResources().getDrawable(R.drawable.non_veg_ic));
                } else {
                    food_img.setVisibility(View.GONE);
                }

                // Figure out if we are showing the addButton or quantity layout
                updateQuantityRow(list.get(i), i);

                // Show or hide customize button based on if the item has one or more customize options
                if (list.get(i).getTemplate() != null && list.get(i).getTemplate().size() > 0) {
                    customizeButtons[i].setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the button's space in the row, so rows with and without
                    // options stay aligned.
                    customizeButtons[i].setVisibility(View.INVISIBLE);
                }

                // Each listener keeps the list and index and reads the variant at click time, so
                // it acts on that variant's current quantity.
                customizeButtons[i].setOnClickListener(new CustomizeClickListener(this, list, i));
                addButtons[i].setOnClickListener(new VariantAddClickListener(this, list, i));
                quantity_minus.setOnClickListener(new MinusClickListener(this, list, i));
                quantity_plus.setOnClickListener(new PlusClickListener(this, list, i));

                // Rows are appended in list order, which keeps row position equal to array index.
                variantLayout.addView(view);
            }
        }
    }

    /**
     * Helper method to update the quantity row of a item in the menu.
     * It shows the "Add" TextView button if a item is not yet added to the cart,
     * else it shows the "quantity" TextView that the user can change
     *
     * @param menuItem - Menu item to be updated
     * @param index    - Menu item index
     */
    final void updateQuantityRow(MenuItem2 menuItem, int index) {

        if (menuItem != null) {

            // A local quantity of 0 defers to the cart map, which may already hold this variant
            // from an earlier change.
            if (menuItem.getCartQuantity() == 0) {

                // The diagnostic logs are wrapped because findProduct can return null, which would
                // make getValue throw.
                try {
                    AppLogger.logMessage("VR", "" + cartManager.findProduct(menuItem.getId()));
                    AppLogger.logMessage("VR", "" + cartManager.findProduct(menuItem.getId()).getValue());
                    AppLogger.logMessage("VR", "" + cartManager.findProduct(menuItem.getId()).getValue().isEmpty());
                } catch (Exception e) {

                }
                // A stored value of "0" or empty counts as not in the cart; for example, a value
                // of "3" falls to the last branch and shows "3" in the stepper.
                if (cartManager.findProduct(menuItem.getId()) != null && (cartManager.findProduct(menuItem.getId()).getValue().equals("0") || cartManager.findProduct(menuItem.getId()).getValue().isEmpty())) {

                    AppLogger.logMessage("VR", "if 1");
                    addButtons[index].setVisibility(View.VISIBLE);
                    quantityLayouts[index].setVisibility(View.GONE);
                } else if (cartManager.findProduct(menuItem.getId()) == null) {
                    AppLogger.logMessage("VR", "if 2");
                    addButtons[index].setVisibility(View.VISIBLE);
                    quantityLayouts[index].setVisibility(View.GONE);
                } else {
                    AppLogger.logMessage("VR", "if 3");
                    addButtons[index].setVisibility(View.GONE);
                    quantityLayouts[index].setVisibility(View.VISIBLE);
                    quantityValues[index].setText(cartManager.findProduct(menuItem.getId()).getValue());
                }
            } else {
                // A non-zero local quantity wins over the cart map and is shown as it is.
                AppLogger.logMessage("VR", "if 4");
                addButtons[index].setVisibility(View.GONE);
                quantityLayouts[index].setVisibility(View.VISIBLE);
                quantityValues[index].setText(String.valueOf(menuItem.getCartQuantity()));
            }
        }
    }
}
