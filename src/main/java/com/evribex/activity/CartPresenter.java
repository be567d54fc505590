package com.evribex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evribex.R;

import com.evribex.cart.MenuRowViewHolder.AdapterNotifier;
import com.evribex.common.ConfirmCallback;
import com.evribex.db.CartRepository;
import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.log.AppLogger;
import com.evribex.model.MenuItem2;
import com.evribex.model.Option;
import com.evribex.model.cart.CartItemModel;

import java.util.List;

/**
 * Most calls forward to the static homeActivity, so it must be assigned before any method here
 * runs.
 */
public class CartPresenter extends BaseActivity implements AdapterNotifier {

    /**
     * A static reference shared by every instance. The last assignment wins for all presenters.
     */
    public static HomeActivity homeActivity;

    public void addSelectedItem(MenuItem2 item) {
        if (item != null) {
            HomeActivity.addSelectedItem(item);
        }
    }

    public void addCartItem(MenuItem2 item) {
        homeActivity.addCartItem(item);
    }

    public void removeMapItem(String id) {
        homeActivity.removeMapItem(id);
    }

    public void updateCartItem(MenuItem2 item) {
        homeActivity.updateCartItem(item);
    }

    public void initActionBar() {
        homeActivity.initActionBar();
    }

    public List<MenuItem2> getCartItems() {
        return homeActivity.getCartItems();
    }

    public int getCartCount() {
        return homeActivity.getCartSize();
    }

    public void openCart() {
        homeActivity.openCart();
    }

    /**
     * Assigned only in onCreate. Both setItemQuantity methods read it, so they need onCreate to
     * have run first.
     */
    private PreferenceHelper session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        session = new PreferenceHelper(this);
    }

    public void putMapItem(String key, Option selected) {
        HomeActivity.putMapItem(key, selected);
    }

    public Option getMapItem(String key) {
        return homeActivity.getMapItem(key);
    }

    public void updateSelectedItem(MenuItem2 item) {
        if (item != null) {
            homeActivity.updateSelectedItem(item);
        }
    }

    /**
     * qty is the new quantity as text and must not be null. "0" deletes the row and its children.
     * Any other value is written as the row's quantity.
     */
    public void setItemQuantity(MenuItem2 menuItem, String itemId, String qty, String actualParentId, String parentId, ConfirmCallback confirmCallback) {

        if (qty.equals("0")){
            AppLogger.logMessage("LIS", "LIS:: minus qty zero");

            AppLogger.logMessage("LIS", "LIS:: minus qty zero - itemId: "+itemId+"    parentItemId: "+parentId+"      qty: "+qty);
            AppLogger.logMessage("LIS", "LIS:: minus actualParentId - "+actualParentId);
            // The zero path leaves price and tax empty, because removeCartItem only reads the item
            // id. removeCartItem deletes the row only at a stored quantity of 1, so that is written
            // first.
            CartItemModel cartItemModel = new CartItemModel(itemId, "1", parentId,session.getBusinessInfo().getId(),"","","");
            // An empty or null actualParentId leaves the model's own value untouched.
            if (!TextUtils.isEmpty(actualParentId)){
                cartItemModel.setActualParent(actualParentId);
            }
            CartRepository.addCartItem(session, cartItemModel);
            CartRepository.removeCartItem(cartItemModel);
        }else {
            AppLogger.logMessage("LIS", "LIS:: minus non zero");

            AppLogger.logMessage("LIS", "LIS:: minus non zero - itemId: "+itemId+"    parentItemId: "+parentId+"      qty: "+qty);
            AppLogger.logMessage("LIS", "LIS:: minus actualParentId - "+actualParentId);
            CartItemModel cartItemModel = new CartItemModel(itemId, qty, parentId,session.getBusinessInfo().getId(), menuItem!=null?menuItem.getSp():"","",menuItem!=null?menuItem.getTax():"");
            if (!TextUtils.isEmpty(actualParentId)){
                cartItemModel.setActualParent(actualParentId);
            }
            // Only viewType "3" sets isHnh to "1". The Extra variant never sets it.
            if (menuItem != null && !TextUtils.isEmpty(menuItem.getViewType()) && menuItem.getViewType().equals("3")){
                cartItemModel.setIsHnh("1");
            }
            CartRepository.addCartItem(session, cartItemModel);
        }
        //set cart size
        homeActivity.updateCartLayout();
        if (this instanceof SearchActivity)
            updateCartSummary();
        // The callback is optional. It runs only after the repository write and the layout
        // refresh.
        if (confirmCallback !=null)
            confirmCallback.onConfirm();
    }

    /**
     * Same flow as setItemQuantity, but mappingId is stamped on both paths and isHnh is never
     * set.
     */
    public void setItemQuantityWithMappingId(MenuItem2 menuItem, String itemId, String qty, String actualParentId, String parentId,String mappingId, ConfirmCallback confirmCallback) {
        if (qty.equals("0")){
            AppLogger.logMessage("LIS", "LIS:: minus qty zero");

            AppLogger.logMessage("LIS", "LIS:: minus qty zero - itemId: "+itemId+"    parentItemId: "+parentId+"      qty: "+qty);
            AppLogger.logMessage("LIS", "LIS:: minus actualParentId - "+actualParentId);
            CartItemModel cartItemModel = new CartItemModel(itemId, qty, parentId,session.getBusinessInfo().getId(), "", "", "");
            cartItemModel.setMappingId(mappingId);
            if (!TextUtils.isEmpty(actualParentId)){
                cartItemModel.setActualParent(actualParentId);
            }
            CartRepository.removeCartItem(cartItemModel);
        }else {
            AppLogger.logMessage("LIS", "LIS:: minus non zero");

            AppLogger.logMessage("LIS", "LIS:: minus non zero - itemId: "+itemId+"    parentItemId: "+parentId+"      qty: "+qty);
            AppLogger.logMessage("LIS", "LIS:: minus actualParentId - "+actualParentId);
            CartItemModel cartItemModel = new CartItemModel(itemId, qty, parentId,session.getBusinessInfo().getId(),menuItem!=null?menuItem.getSp():"","",menuItem!=null?menuItem.getTax():"");
            cartItemModel.setMappingId(mappingId);
            if (!TextUtils.isEmpty(actualParentId)){
                cartItemModel.setActualParent(actualParentId);
            }
            CartRepository.addCartItem(session, cartItemModel);
        }
        //set cart size
        homeActivity.updateCartLayout();
        if (this instanceof SearchActivity)
            updateCartSummary();
        if (confirmCallback !=null)
            confirmCallback.onConfirm();
    }

    /**
     * Fills the cart bar (cart_ll, cart_price_txt, cart_item_count_txt) of a search or section
     * screen with the total and count of the stored cart rows, by the home cart card's rule; an
     * empty cart hides it. A tap on it returns to HomeActivity's cart tab, as the item detail
     * screen's cart bar does.
     */
    public void updateCartSummary() {
        View cartBar = findViewById(R.id.cart_ll);
        List<CartItemModel> items = CartRepository.getAllCartItems();
        cartBar.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        HomeActivity.showCartTotals(items, (TextView) findViewById(R.id.cart_price_txt), (TextView) findViewById(R.id.cart_item_count_txt));
        cartBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("cart", true);
                setResult(122, intent);
                finish();
            }
        });
    }

    @Override
    public void onNotifyAdapter() {
    }
}
