/*
 * Static helpers run DBFlow queries against three tables: stores, recent searches and cart rows.
 * Cart rows are matched by itemId alone. addCartItem inserts a row or updates the quantity of an
 * existing one. removeCartItem lowers the stored quantity by one or, at one or below, deletes the
 * row together with rows whose parentItemId is that id. addCartItem also writes the row's business
 * id into the PreferenceHelper session, so each cart write needs a non-null session.
 */
package com.evribex.db;

import android.text.TextUtils;

import com.evribex.helper.PreferenceHelper;
import com.evribex.helper.log.AppLogger;
import com.evribex.model.Category;
import com.evribex.model.LocationModelAdapter;
import com.evribex.model.RecentSearchAdapter;
import com.evribex.model.Store;
import com.evribex.model.cart.CartItemAdapter;
import com.evribex.model.cart.CartItemModel;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

import java.util.List;

public class CartRepository {

    private static final String TAG = "b";

    public static String saveStore(Store item) {
        if (item != null) {
            // getRecentStores orders by INSERTED_AT, so this stamp sets where the store appears in that
            // list. A null item returns null.
            item.setUpdatedAt(System.currentTimeMillis());
            item.save();
            return item.getId();
        }
        return null;
    }

    public static List<Store> getRecentStores() {

        Where query = SQLite.select()
                .from(Store.class)
                .orderBy(LocationModelAdapter.INSERTED_AT, false);

        // The limit and the descending order together give the five newest stores, newest first;
        // fewer stored rows give a shorter list.
        query.limit(5);

        return query.queryList();
    }


    public static List<Category> getRecentSearches() {

        Where query = SQLite.select()
                .from(Category.class)
                .orderBy(RecentSearchAdapter.insertedAtProperty, false);

        // This keeps only the three newest searches by insertedAt, newest first.
        query.limit(3);

        return query.queryList();
    }

    public static void clearCart() {
        // No conditions are passed, so every cart row is deleted, whatever business it belongs to.
        Delete.table(CartItemModel.class, new SQLOperator[0]);

        AppLogger.logMessage(TAG, "removeAllCartItemsFromDb");
    }

    public static void clearRecentSearches() {
        Delete.table(Category.class, new SQLOperator[0]);
    }

    public static String addCartItem(PreferenceHelper session, CartItemModel item) {
        if (item != null) {
            // This runs before the lookup, on both insert and update, so the session's current
            // business always follows the last cart write.
            session.setCurrentDbBusiness(item.getBusinessId());

            // Matching is by itemId only; parent, business and mappingId play no part, so one
            // itemId maps to a single row.
            CartItemModel old = SQLite.select()
                    .from(CartItemModel.class)
                    .where(CartItemAdapter.itemIdProperty.is(item.getItemId()))
                    .querySingle();

            if (old == null) {
                item.save();

                AppLogger.logMessage(TAG, "New Item");
                AppLogger.logMessage(TAG, "addCartItemToDb Id - "+item.getItemId()+",    Qty - "+item.getQty()+",     parentId - "+item.getParentItemId()+",     actualParentId - "+item.getActualParent());

                return item.getItemId();
            } else {
                // On an existing row only qty and status change. Status goes back to 0, and the
                // new model's price, tax, parents, mappingId and isHnh are dropped.
                old.setQty(item.getQty());
                old.setStatus(0);
                old.save();

                AppLogger.logMessage(TAG, "Old Item");
                AppLogger.logMessage(TAG, "addCartItemToDb Id - "+old.getItemId()+",    Qty - "+old.getQty());

                return old.getItemId();
            }
        }

        // A null item writes nothing and returns "-1" instead of an id.
        return "-1";
    }

    /**
     * Every store from getRecentStores except the one whose id matches model gets hideWallet "0". A null
     * model changes nothing. Stored ids must be non-null, since equals is called on them.
     */
    public static void zeroOtherStores(Store model) {
        if (model != null) {
            List<Store> stores = getRecentStores();
            for (int i = 0; i < stores.size(); i++) {
                if (!stores.get(i).getId().equals(model.getId())) {
                    stores.get(i).setHideWallet("0");
                    stores.get(i).save();
                }
            }
        }
    }

    public static CartItemModel findCartItem(String itemId) {
        // A null or empty id returns null without running a query.
        if (TextUtils.isEmpty(itemId))
            return null;

        CartItemModel item = SQLite.select()
                .from(CartItemModel.class)
                .where(CartItemAdapter.itemIdProperty.is(itemId))
                .querySingle();

        return item;
    }

    public static List<CartItemModel> getAllCartItems() {
        // Returns every stored cart row, with no filter by business or parent.
        return SQLite.select()
                .from(CartItemModel.class)
                .queryList();
    }

    public static void removeCartItem(CartItemModel item) {
        if (item != null) {
            // Only the passed model's id is used; the stored qty, not the passed one, drives the
            // decision below.
            CartItemModel old = SQLite.select()
                    .from(CartItemModel.class)
                    .where(CartItemAdapter.itemIdProperty.is(item.getItemId()))
                    .querySingle();

            if (old != null) {

                // parseInt throws NumberFormatException when the stored qty is not integer text,
                // such as "2.5".
                int qty = Integer.parseInt(old.getQty());

                // Example: stored "3" is saved as "2" and the row stays. A stored "1", "0" or
                // negative value takes the delete branch.
                if (qty > 1) {

                    qty -= 1;

                    old.setQty(String.valueOf(qty));
                    old.save();

                    AppLogger.logMessage(TAG, "> 1 Item");
                    AppLogger.logMessage(TAG, "removeCartItemFromDb Id - "+old.getItemId()+",    Qty - "+old.getQty());
                } else {

                    // Child rows, those whose parentItemId equals this id, are deleted first, then
                    // the row itself.
                    SQLite.delete(CartItemModel.class)
                            .where(CartItemAdapter.parentItemIdProperty.is(item.getItemId()))
                            .execute();

                    SQLite.delete(CartItemModel.class)
                            .where(CartItemAdapter.itemIdProperty.is(item.getItemId()))
                            .execute();

                    AppLogger.logMessage(TAG, "= 1 Item");
                    AppLogger.logMessage(TAG, "removeCartItemFromDb Id - "+item.getItemId()+",    Qty - "+item.getQty());
                }
            }
        }
    }

    public static List<CartItemModel> getCartItemsByParent(String actualParentId) {
        // A null or empty id returns null, not an empty list, so callers must check for null. The
        // filter is on actualParent, not parentItemId.
        if (TextUtils.isEmpty(actualParentId))
            return null;

        return SQLite.select()
                .from(CartItemModel.class)
                .where(CartItemAdapter.actualParentProperty.is(actualParentId))
                .queryList();
    }

}
