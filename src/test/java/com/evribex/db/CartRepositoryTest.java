/*
 * Tests of CartRepository's static cart and store rules against the app's database. Cart rows come
 * from the item helper, which fixes business "b1" and the prices. Store rows come from the store
 * helper, which saves each store with a given updatedAt and hideWallet "1". No rule clears the
 * database between tests here, so each test builds the rows it checks.
 */
package com.evribex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evribex.helper.PreferenceHelper;
import com.evribex.model.Store;
import com.evribex.model.cart.CartItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The cart rules of CartRepository, on the database that AppController opens at start. */
@RunWith(RobolectricTestRunner.class)
public class CartRepositoryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every row made here belongs to business "b1" with price "100", so any other value seen later
     * must come from the repository.
     */
    private static CartItemModel item(String itemId, String qty, String parentItemId, String actualParent) {
        CartItemModel item = new CartItemModel(itemId, qty, parentItemId, "b1", "100", "200", "5");
        item.setActualParent(actualParent);
        return item;
    }

    /**
     * Saves as it builds, so a loop of calls fills the recent-store list in updatedAt order.
     */
    private static Store store(String id, long updatedAt) {
        Store store = new Store();
        store.setId(id);
        store.setUpdatedAt(updatedAt);
        store.setHideWallet("1");
        store.save();
        return store;
    }

    @Test
    public void addInsertsNewItemAndUpdatesOnlyQtyAndStatusOfExisting() {
        PreferenceHelper session = new PreferenceHelper(app);
        CartItemModel first = item("i1", "1", null, null);
        first.setStatus(3);
        // Adding a new row returns its item id and records "b1" as the session's current database
        // business.
        assertEquals("i1", CartRepository.addCartItem(session, first));
        assertEquals("b1", session.getCurrentDbBusiness());

        CartItemModel again = new CartItemModel("i1", "4", "p9", "b2", "999", "999", "9");
        again.setStatus(7);
        // A second add for "i1" differs in every field, so the checks below show which fields an
        // existing row takes.
        CartRepository.addCartItem(session, again);

        List<CartItemModel> all = CartRepository.getAllCartItems();
        assertEquals(1, all.size());
        CartItemModel stored = all.get(0);
        assertEquals("4", stored.getQty());
        // The status becomes 0, neither the stored 3 nor the new 7, while price and parent keep
        // their first values.
        assertEquals(0, stored.getStatus());
        assertEquals("100", stored.getItemPrice());
        assertNull(stored.getParentItemId());
        // The business recorded in the session still follows the latest add, "b2".
        assertEquals("b2", session.getCurrentDbBusiness());
        // A null item is not stored and is answered with "-1".
        assertEquals("-1", CartRepository.addCartItem(session, null));
    }

    @Test
    public void removeLowersQtyOrDeletesRowWithItsChildren() {
        PreferenceHelper session = new PreferenceHelper(app);
        CartRepository.addCartItem(session, item("pizza", "2", null, null));
        CartRepository.addCartItem(session, item("cheese", "1", "pizza", "pizza"));
        CartRepository.addCartItem(session, item("cola", "1", null, null));

        // The stored qty decides, not the caller's.
        CartRepository.removeCartItem(item("pizza", "0", null, null));
        // Removal lowers the stored quantity from 2 to 1 and keeps the row together with its
        // child.
        assertEquals("1", CartRepository.findCartItem("pizza").getQty());
        assertEquals(3, CartRepository.getAllCartItems().size());

        CartRepository.removeCartItem(item("pizza", "1", null, null));
        // With a stored quantity of 1 the row is deleted, and cheese, whose parent is pizza, is
        // deleted with it.
        assertNull(CartRepository.findCartItem("pizza"));
        assertNull(CartRepository.findCartItem("cheese"));
        assertEquals("cola", CartRepository.getAllCartItems().get(0).getItemId());

        CartRepository.clearCart();
        assertTrue(CartRepository.getAllCartItems().isEmpty());
    }

    @Test
    public void lookupsByItemIdAndByActualParent() {
        PreferenceHelper session = new PreferenceHelper(app);
        CartRepository.addCartItem(session, item("combo", "1", null, null));
        CartRepository.addCartItem(session, item("fries", "1", "combo", "combo"));
        // Dip's direct parent is fries, but its actualParent is combo.
        CartRepository.addCartItem(session, item("dip", "2", "fries", "combo"));
        CartRepository.addCartItem(session, item("tea", "1", null, "other"));

        assertEquals("2", CartRepository.findCartItem("dip").getQty());
        assertNull(CartRepository.findCartItem("nothing"));
        assertNull(CartRepository.findCartItem(""));
        // Fries and dip give 2 rows, so the lookup goes by actualParent, not parentItemId; tea's
        // "other" is not counted.
        assertEquals(2, CartRepository.getCartItemsByParent("combo").size());
        // An empty parent id returns null, not an empty list.
        assertNull(CartRepository.getCartItemsByParent(""));
    }

    @Test
    public void recentStoresAreTheFiveNewestAndZeroOtherItemsMarksTheRest() {
        for (int i = 1; i <= 6; i++) {
            // Stores s1 to s6 get updatedAt 1000 to 6000.
            store("s" + i, 1000L * i);
        }
        List<Store> recent = CartRepository.getRecentStores();
        assertEquals(5, recent.size());
        // Newest first: s6 down to s2, and s1, the oldest, is left out.
        assertEquals("s6", recent.get(0).getId());
        assertEquals("s2", recent.get(4).getId());

        // recent.get(2) is s4, which keeps hideWallet "1" while every other listed store gets "0".
        CartRepository.zeroOtherStores(recent.get(2));
        for (Store s : CartRepository.getRecentStores()) {
            assertEquals(s.getId().equals("s4") ? "1" : "0", s.getHideWallet());
        }

        String id = CartRepository.saveStore(recent.get(4));
        assertEquals("s2", id);
        // Saving s2 again returns its id and moves it to the head of the recent list.
        assertEquals("s2", CartRepository.getRecentStores().get(0).getId());
    }
}
