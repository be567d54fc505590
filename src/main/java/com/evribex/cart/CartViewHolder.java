/*
 * Renders an order's items into one vertical container when given OrderData through onResult, and
 * wires per-row controls that edit the local cart through CartRepository and then notify the
 * CartFragment. For each item it inflates a row and fills name, prices, quantity, section, parent
 * and description. It then adds add-on rows for sub-items unless the item is a combo, and a
 * separator between items. View-only mode comes from the fragment's flag when that is true,
 * otherwise from a CartActivity host. Click handlers capture the list and index and read the item
 * when clicked, and they do nothing while the fragment reports busy.
 */
package com.evribex.cart;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.activity.CartActivity;
import com.evribex.db.CartRepository;
import com.evribex.common.ItemConsumer;
import com.evribex.common.KeyProvider;
import com.evribex.helper.AppUtils;
import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.ViewUtils;
import com.evribex.helper.log.AppLogger;
import com.evribex.home.CartFragment;
import com.evribex.model.cart.CartItemModel;
import com.evribex.model.cart.CartLine;
import com.evribex.model.checkout.order.OrderData;
import com.evribex.model.checkout.order.OrderItem;

import java.util.ArrayList;
import java.util.List;

public class CartViewHolder extends RecyclerView.ViewHolder implements ItemConsumer {

    /**
     * The activity, fragment and preferences fields are package-private because
     * ToppingRemoveListener and ConfirmRemoveCallback read them through the holder.
     */
    Activity activity;
    /**
     * May be null; every use checks it, so without a fragment clicks still change the local cart
     * but there is no busy guard and no host notification.
     */
    CartFragment cartListener;
    PreferenceHelper sessionManager;
    /**
     * Container that receives every item, add-on and separator view; it is cleared at the start of
     * each non-empty render.
     */
    private LinearLayout cartMenuLayout;
    private ArrayList<Object> items;


    public CartViewHolder(View itemView, Activity activity, CartFragment cartFragment) {
        super(itemView);

        this.activity = activity;
        this.cartListener = cartFragment;
        cartMenuLayout = itemView.findViewById(R.id.cart_menu_ll);
        // Supplies the business id that goes into every CartItemModel written from the click
        // handlers.
        sessionManager = new PreferenceHelper(activity);

    }


    /**
     * Only OrderData is rendered; any other KeyProvider, or null, fails the instanceof test and
     * leaves the current rows unchanged.
     */
    @Override
    public void onResult(KeyProvider obj) {
        if(obj instanceof OrderData){
            OrderData cartModel = (OrderData)obj;
            AppLogger.logMessage("HOLD", "cartModel - " + cartModel);
            if(cartModel != null) {
                renderCartItems(cartModel.getOrderItemDetails());
            }
        }

    }

    /**
     * A null or empty list returns before the container is cleared, so rows from the previous
     * render stay on screen.
     */
    private void renderCartItems(List<OrderItem> cartItems){

        if(cartItems != null && cartItems.size() > 0) {

            // Clearing first makes each render replace the rows rather than append a second copy.
            cartMenuLayout.removeAllViews();

            for(int i=0; i<cartItems.size(); i++) {

                // Inflated without a parent; it is attached with addView once it is filled and its
                // listeners are set.
                View view = activity.getLayoutInflater().inflate(R.layout.cart_menu_item_layout_v2, null);

                LinearLayout cartItemCountLl = (LinearLayout) view.findViewById(R.id.cart_item_count_layout);
                TextView deleteItemTxt = (TextView) view.findViewById(R.id.delete_item_txt);
                TextView out_of_stockTxt = (TextView) view.findViewById(R.id.item_not_available_txt);
                ImageView freeItemsImg = (ImageView) view.findViewById(R.id.free_item_img);
                ImageView item_minusBtn = (ImageView) view.findViewById(R.id.minus_button);
                ImageView item_plusBtn = (ImageView) view.findViewById(R.id.plus_button);
                TextView itemDesc = (TextView) view.findViewById(R.id.food_cart_item_desc);
                TextView itemName = (TextView) view.findViewById(R.id.food_cart_item_name);
                TextView itemPrice = (TextView) view.findViewById(R.id.food_cart_item_price);
                TextView totalItems = (TextView) view.findViewById(R.id.food_cart_item_quantity);
                TextView parentName = (TextView) view.findViewById(R.id.food_cart_parent_name);
                TextView subTotal = (TextView) view.findViewById(R.id.food_cart_subtotal_price);
                TextView mrpTxt = (TextView) view.findViewById(R.id.food_cart_mrp);
                TextView sectionName = (TextView) view.findViewById(R.id.food_cart_section_name);
                TextView totalItemsTxt = (TextView) view.findViewById(R.id.total_items_txt);

                itemName.setText(cartItems.get(i).getItemName());
                // The subtotal is shown with the rupee symbol prefixed and is hidden when the text
                // is empty.
                if (!TextUtils.isEmpty(cartItems.get(i).getSubTotal())) {
                    subTotal.setVisibility(View.VISIBLE);
                    subTotal.setText(activity.getString(R.string.rupee_symbol) + cartItems.get(i).getSubTotal());
                } else {
                    subTotal.setVisibility(View.GONE);
                }
                totalItemsTxt.setVisibility(View.VISIBLE);
                // A quantity of "3" displays as "  X  3", with two spaces on each side.
                totalItemsTxt.setText("  X  " + cartItems.get(i).getQty());


                // The section label's background is built from white and the primary color, with a
                // 1dp value converted to pixels for the device.
                sectionName.setBackground(ViewUtils.createLayerDrawable(Color.WHITE,
                        ContextCompat.getColor(activity, R.color.colorPrimary), 0, 0, 0, AppUtils.dpToPx(activity, 1)));

                if (!TextUtils.isEmpty(cartItems.get(i).getSectionName())) {
                    sectionName.setVisibility(View.VISIBLE);
                    sectionName.setText(cartItems.get(i).getSectionName());
                } else {
                    sectionName.setVisibility(View.GONE);
                }


                //For free items

                if (!TextUtils.isEmpty(cartItems.get(i).getFreeItems()) && (cartItems.get(i).getFreeItems().equals("1"))) {
                    // A free item, flag "1", shows the free badge in place of the quantity
                    // stepper; the delete and out-of-stock labels are hidden in both branches.
                    cartItemCountLl.setVisibility(View.GONE);
                    freeItemsImg.setVisibility(View.VISIBLE);
                    deleteItemTxt.setVisibility(View.GONE);
                    out_of_stockTxt.setVisibility(View.GONE);


                } else {
                    cartItemCountLl.setVisibility(View.VISIBLE);
                    freeItemsImg.setVisibility(View.GONE);
                    deleteItemTxt.setVisibility(View.GONE);
                    out_of_stockTxt.setVisibility(View.GONE);

                }

                // Status "0" runs after the free-item branch so that it overrides it: the stepper
                // and badge are hidden and the out-of-stock and delete labels are shown. Moving
                // this check earlier would let the free-item branch undo it.
                if (!TextUtils.isEmpty(cartItems.get(i).getItemStatus()) && cartItems.get(i).getItemStatus().equals("0")) {
                    cartItemCountLl.setVisibility(View.GONE);
                    out_of_stockTxt.setVisibility(View.VISIBLE);
                    freeItemsImg.setVisibility(View.GONE);
                    deleteItemTxt.setVisibility(View.VISIBLE);
                }


                // Empty price or MRP counts as 0. Text that is not a number throws
                // NumberFormatException and stops the render. Example: price "80" and MRP "100"
                // show ₹100 struck through and ₹80 in green at size 17. An empty MRP gives 0, so
                // the MRP stays hidden.
                double price = !TextUtils.isEmpty(cartItems.get(i).getItemPrice()) ? Double.parseDouble(cartItems.get(i).getItemPrice()) : 0;
                double mrp = !TextUtils.isEmpty(cartItems.get(i).getMrp()) ? Double.parseDouble(cartItems.get(i).getMrp()) : 0;

                //Item price and Mrp
                if (price < mrp) {
                    mrpTxt.setVisibility(View.VISIBLE);
                    mrpTxt.setText(activity.getString(R.string.rupee_symbol) + cartItems.get(i).getMrp());
                    itemPrice.setTextColor(activity.getResources().getColor(R.color.green_material));
                    itemPrice.setTextSize(17);
                    ViewUtils.strikeThrough(mrpTxt);
                } else {
                    // The price's green color and size are not reset here; row views are freshly
                    // inflated on each render, so no styling carries over from another item.
                    mrpTxt.setVisibility(View.GONE);
                }
                itemPrice.setText(activity.getString(R.string.rupee_symbol) + cartItems.get(i).getItemPrice());


                // The quantity is set again in every branch below; this line covers the stepper
                // count before the view-only decision.
                totalItems.setText(cartItems.get(i).getQty());

                // The fragment's view-only flag decides only when it is true. Otherwise a
                // CartActivity host's flag decides, and any other host gets the plus and minus
                // buttons. View-only also enlarges the count to 16.
                if (cartListener != null && cartListener.isViewOnly()) {
                    item_minusBtn.setVisibility(View.GONE);
                    item_plusBtn.setVisibility(View.GONE);
                    totalItems.setTextSize(16.0F);
                    totalItems.setTextColor(activity.getResources().getColor(R.color.White));
                    totalItems.setText(cartItems.get(i).getQty());
                } else if(activity instanceof CartActivity){
                    if(activity != null && ((CartActivity)activity).isViewOnly()) {
                        item_minusBtn.setVisibility(View.GONE);
                        item_plusBtn.setVisibility(View.GONE);
                        totalItems.setTextSize(16.0F);
                        totalItems.setTextColor(activity.getResources().getColor(R.color.White));
                        totalItems.setText(cartItems.get(i).getQty());
                    } else {
                        item_minusBtn.setVisibility(View.VISIBLE);
                        item_plusBtn.setVisibility(View.VISIBLE);
                        totalItems.setTextColor(activity.getResources().getColor(R.color.White));
                        totalItems.setText(cartItems.get(i).getQty());
                    }
                } else {
                    item_minusBtn.setVisibility(View.VISIBLE);
                    item_plusBtn.setVisibility(View.VISIBLE);
                    totalItems.setTextColor(activity.getResources().getColor(R.color.White));
                    totalItems.setText(cartItems.get(i).getQty());
                }


                if (!TextUtils.isEmpty(cartItems.get(i).getParentName())) {
                    parentName.setVisibility(View.VISIBLE);
                    parentName.setText(cartItems.get(i).getParentName());
                } else {
                    parentName.setVisibility(View.GONE);
                }


                if (!TextUtils.isEmpty(cartItems.get(i).getDescription())) {
                    itemDesc.setVisibility(View.VISIBLE);
                    itemDesc.setText(cartItems.get(i).getDescription());
                } else {
                    itemDesc.setVisibility(View.GONE);
                }

                // The anonymous listeners need an effectively final copy of the loop index; they
                // read cartItems at click time using this copy.
                int ii = i;
                deleteItemTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Clicks are ignored while the fragment reports busy, so a change is not
                        // started while an earlier one is still pending.
                        if(cartListener != null && cartListener.isBusy()){
                            return;
                        }

                        // The local cart is changed before the host is notified through
                        // onCartAction. removeCartItem deletes the row only at a stored quantity
                        // of 1, so that is written first.
                        CartRepository.addCartItem(sessionManager, new CartItemModel(cartItems.get(ii).getItemId(), "1", "0",
                                sessionManager.getBusinessInfo().getId(), cartItems.get(ii).getSubTotal(),
                                cartItems.get(ii).getSubTotal(), cartItems.get(ii).getTaxes()));
                        CartRepository.removeCartItem(new CartItemModel(cartItems.get(ii).getItemId(), "0", "0",
                                sessionManager.getBusinessInfo().getId(), cartItems.get(ii).getSubTotal(),
                                cartItems.get(ii).getSubTotal(),
                                cartItems.get(ii).getTaxes()));

                        // The host is told which order line to delete by its order item id; the
                        // local cart has already been changed above.
                        if(cartListener != null) {
                            cartListener.onCartAction("delete", cartItems.get(ii).getOrderItemId(), "");
                        }

                    }
                });

                item_minusBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(cartListener != null && cartListener.isBusy()){
                            return;
                        }

                        // The quantity is parsed at click time. Unlike the plus path, an empty or
                        // non-numeric quantity throws here.
                        int quantity = Integer.parseInt(cartItems.get(ii).getQty());

                        // Example: a quantity of "3" writes "2". A quantity of "1" goes to
                        // removeCartItem, so the local quantity never drops to 0.
                        if (quantity > 1) {
                            quantity--;

                            CartRepository.addCartItem(sessionManager,
                                    new CartItemModel(cartItems.get(ii).getItemId(), String.valueOf(quantity),
                                            "0", sessionManager.getBusinessInfo().getId(),
                                            cartItems.get(ii).getSubTotal(),
                                            cartItems.get(ii).getSubTotal(),
                                            cartItems.get(ii).getTaxes()));


                        } else {

                            // Here the model carries the unchanged current count, for example "1".
                            CartRepository.removeCartItem(new CartItemModel(cartItems.get(ii).getItemId(), String.valueOf(quantity), "0",
                                    sessionManager.getBusinessInfo().getId(), cartItems.get(ii).getSubTotal(),
                                    cartItems.get(ii).getSubTotal(),
                                    cartItems.get(ii).getTaxes()));
                        }

                        // The host is notified after either branch, using the same action string
                        // as the delete label.
                        if(cartListener != null){
                            cartListener.onCartAction("delete", cartItems.get(ii).getOrderItemId(), "");
                        }

                    }
                });

                item_plusBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(cartListener != null && cartListener.isBusy()){
                            return;
                        }

                        // The cap is 50. A quantity of 49 writes 50, while a quantity of 50 does
                        // nothing, with no write and no notification. An empty quantity counts as
                        // 1 and writes 2.
                        int maxQty = 50;
                        int qty = !(TextUtils.isEmpty(cartItems.get(ii).getQty())) ? (Integer.parseInt(cartItems.get(ii).getQty())) : 1;

                        if (qty < maxQty) {

                            // Writes the new total, as the minus path does.
                            CartRepository.addCartItem(sessionManager,
                                    new CartItemModel(cartItems.get(ii).getItemId(), String.valueOf(qty + 1), "0",
                                            sessionManager.getBusinessInfo().getId(),
                                            cartItems.get(ii).getSubTotal(), cartItems.get(ii).getSubTotal(),
                                            cartItems.get(ii).getTaxes()));

                            // The local write above happens with or without a fragment; only the
                            // host notification depends on it.
                            if (cartListener != null) {

                                List<CartLine> cartLineItems = new ArrayList<CartLine>();

                                if (cartItems.get(ii).getSubItems() != null && cartItems.get(ii).getSubItems().size() > 0) {

                                    for (int k = 0; k < cartItems.get(ii).getSubItems().size(); k++) {
                                        CartLine cartItemLine = new CartLine(cartItems.get(ii).getSubItems().get(k).getItemId(),
                                                cartItems.get(ii).getSubItems().get(k).getQty(), cartItems.get(ii).getSubItems().get(k).getParentItemId(), null);
                                        cartLineItems.add(cartItemLine);
                                    }
                                }

                                // The host receives "update" with the item's order item id.
                                cartListener.onCartAction("update", cartItems.get(ii).getOrderItemId(), "");

                            }
                        }

                    }
                });

                // The main row is added before its add-ons, so the add-ons appear directly beneath
                // it.
                cartMenuLayout.addView(view);

                List<OrderItem> subItemsList = cartItems.get(i).getSubItems();

                // Add-on rows are listed only when sub-items exist and the combo flag is not "1",
                // so a combo's sub-items never get rows of their own.
                if (subItemsList != null && subItemsList.size() > 0 && (TextUtils.isEmpty(cartItems.get(i).getCombo()) ||
                        !cartItems.get(i).getCombo().equals("1"))) {

                    for (int k = 0; k < subItemsList.size(); k++) {

                        View addonView = activity.getLayoutInflater().inflate(R.layout.cart_topping_item_layout, null);
                        TextView toppingItemName = (TextView) addonView.findViewById(R.id.topping_item_name);
                        TextView toppingPrice = (TextView) addonView.findViewById(R.id.topping_item_price);
                        LinearLayout cartPriza_ll = (LinearLayout) addonView.findViewById(R.id.cart_priza_layout);
                        TextView cartPrizaTxt = (TextView) addonView.findViewById(R.id.cart_pizza_txt);
                        TextView removeToppingTxt = (TextView) addonView.findViewById(R.id.top_remove_txt);
                        LinearLayout addonLl = (LinearLayout) addonView.findViewById(R.id.cart_topping_layout);


                        if (cartListener != null && cartListener.isViewOnly()) {
                            removeToppingTxt.setVisibility(View.GONE);
                        } else if(activity instanceof CartActivity){
                            if(activity != null && ((CartActivity)activity).isViewOnly()) {
                                removeToppingTxt.setVisibility(View.GONE);
                            } else {
                                removeToppingTxt.setVisibility(View.GONE);
                            }
                        } else {
                            removeToppingTxt.setVisibility(View.GONE);
                        }

                        // Here this is the CartViewHolder, because the loop is not inside an
                        // anonymous class. Each add-on gets its own listener holding the shared
                        // sub-item list and its index k.
                        addonLl.setOnClickListener(new ToppingRemoveListener(this, removeToppingTxt, subItemsList, k));
                        // Add-on names are shown with a "* " prefix to set them apart from the
                        // main item.
                        toppingItemName.setText("* " +subItemsList.get(k).getItemName());
                        toppingPrice.setText(activity.getString(R.string.rupee_symbol) + subItemsList.get(k).getSubTotal());

                        // A sub-item whose parent id is "0" uses the alternate layout. The
                        // clickable add-on row is hidden, so the remove listener cannot be
                        // reached. Its price is hidden only when the subtotal is exactly "0".
                        if (!(TextUtils.isEmpty(subItemsList.get(k).getParentId()))
                                && subItemsList.get(k).getParentId().equals("0")) {

                            addonLl.setVisibility(View.GONE);
                            cartPriza_ll.setVisibility(View.VISIBLE);
                            cartPrizaTxt.setText(subItemsList.get(k).getItemName());

                            if (!TextUtils.isEmpty(subItemsList.get(k).getSubTotal()) && subItemsList.get(k).getSubTotal().equals("0")) {
                                toppingPrice.setVisibility(View.GONE);
                            } else {
                                toppingPrice.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // Every other add-on shows the clickable row and its price, whatever
                            // the price value is.
                            addonLl.setVisibility(View.VISIBLE);
                            cartPriza_ll.setVisibility(View.GONE);
                            toppingPrice.setVisibility(View.VISIBLE);
                        }


                        cartMenuLayout.addView(addonView);

                    }

                }

                // Separators go only between items: three items get two separators, each placed
                // after that item's add-ons.
                if (i != cartItems.size() - 1) {
                    View separator = activity.getLayoutInflater().inflate(R.layout.separator_layout, null);
                    cartMenuLayout.addView(separator);
                }

            }
        }
    }

}
