/*
 * Builds the RecyclerView row holder for each cart section type. create picks the holder class
 * from the LayoutType and calls createItemView for that type's inflated layout, so each listed
 * type needs a case in both switches for its holder to get the right view. Views are inflated with
 * the parent for layout params but with attach set to false, because the RecyclerView attaches
 * rows itself. The payment mode and customer info holders receive only the activity; every other
 * holder also gets the CartFragment callback.
 */
package com.evribex.cart;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evribex.R;
import com.evribex.helper.database.LayoutType;
import com.evribex.home.CartFragment;

public class CartViewHolderFactory {
    /**
     * Returns a new holder on each call, so callers are expected to reach it from the adapter's
     * view-holder creation step and not per bind.
     */
    public static RecyclerView.ViewHolder create(Activity activity, ViewGroup parent, LayoutType type, final CartFragment callback) {
        switch (type) {
            case LAYOUT_CART_MENU_ITEM_CARD:
                return new CartViewHolder(createItemView(parent, type), activity, callback);
            case LAYOUT_CART_PRICING_CARD:
                return new PricingViewHolder(createItemView(parent, type), activity, callback);
            case LAYOUT_CART_ADDRESS_CARD:
                return new CartDeliveryViewHolder(createItemView(parent, type), activity, callback);
            case LAYOUT_CART_PROMO_CARD:
                return new PromoViewHolder(createItemView(parent, type), activity, callback);
            case LAYOUT_CART_SPECIAL_INSTRUCTION:
                return new SpecialInstructionViewHolder(createItemView(parent, type), activity, callback);
            case LAYOUT_CART_ORDER_TYPE:
                return new OrderTypeViewHolder(createItemView(parent, type), activity, callback);
            case LAYOUT_CART_PAYMENT_MODE:
                return new PaymentModeViewHolder(createItemView(parent, type), activity);
            case LAYOUT_CART_CUSTOMER_INFO:
                return new CustomerInfoViewHolder(createItemView(parent, type), activity);
            case LAYOUT_CART_SIMILAR_CARD:
                return new SimilarItemsViewHolder(createItemView(parent, type), activity, callback);
            case LAYOUT_CART_WALLET_CARD:
                return new WalletViewHolder(createItemView(parent,type), activity, callback);
            case LAYOUT_CART_SLOT_CARD:
                return new SlotViewHolder(createItemView(parent,type), activity, callback);
            // Any type not listed falls back to CartViewHolder, built over the plain View that
            // createItemView returns for unlisted types.
            default:
                return new CartViewHolder(createItemView(parent, type), activity, callback);
        }
    }

    /**
     * Maps each cart LayoutType to its layout resource; passing parent with attach false lets the
     * layout's root params be resolved against the RecyclerView without adding the view to it.
     */
    private static View createItemView(ViewGroup parent, LayoutType type) {
        switch (type) {
            case LAYOUT_CART_MENU_ITEM_CARD:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_menu_card, parent, false);
            case LAYOUT_CART_PRICING_CARD:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_pricing_card, parent, false);
            case LAYOUT_CART_ADDRESS_CARD:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_address_layout, parent, false);
            case LAYOUT_CART_PROMO_CARD:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_promo_layout, parent, false);
            case LAYOUT_CART_SPECIAL_INSTRUCTION:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_special_instruction_layout, parent, false);
            case LAYOUT_CART_ORDER_TYPE:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_dine_takeaway_layout, parent, false);
            case LAYOUT_CART_PAYMENT_MODE:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_payment_mode_layout, parent, false);
            case LAYOUT_CART_CUSTOMER_INFO:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_customer_info_layout, parent, false);
            case LAYOUT_CART_SIMILAR_CARD:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_similar_layout, parent, false);
            case LAYOUT_CART_WALLET_CARD:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_wallet_layout, parent, false);
            case LAYOUT_CART_SLOT_CARD:
                return LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_slot_layout, parent, false);
            // Unlisted types get an empty View with no children, so no findViewById lookup inside
            // it will find anything.
            default:
                return new View(parent.getContext());
        }
    }

}
