package com.evribex.db;

import com.evribex.model.LocationModelAdapter;
import com.evribex.model.Store;
import com.evribex.model.cart.CartItemAdapter;
import com.evribex.model.cart.CartItemModel;
import com.raizlabs.android.dbflow.f.c_2;
import com.raizlabs.android.dbflow.f.f.a_2;

// Database definition; each nested migration adds TEXT columns to its table.
public class DbIndexes {

    /**
     * Class names don't describe contents: the Product* classes add Store columns named in
     * LocationModelAdapter.
     */
    public static class ProductHIndex extends a_2<Store> {

        public ProductHIndex() {
            super(Store.class);
        }

        @Override
        public void b() {
            super.b();

            a(c_2.TEXT, String.valueOf(LocationModelAdapter.AI_FLAG));
        }
    }

    public static class ProductDetailsIndex extends a_2<Store> {

        public ProductDetailsIndex() {
            super(Store.class);
        }

        @Override
        public void b() {
            super.b();

            a(c_2.TEXT, String.valueOf(LocationModelAdapter.HEADER_IMG));
            a(c_2.TEXT, String.valueOf(LocationModelAdapter.FEED_FLOW));
            a(c_2.TEXT, String.valueOf(LocationModelAdapter.CATEGORY_ID));
            // zeroOtherStores writes hideWallet "0", which depends on this column existing.
            a(c_2.TEXT, String.valueOf(LocationModelAdapter.HIDE_WALLET));
        }
    }

    public static class ProductCIndex extends a_2<Store> {

        public ProductCIndex() {
            super(Store.class);
        }

        @Override
        public void b() {
            super.b();


            a(c_2.TEXT, String.valueOf(LocationModelAdapter.IS_DEFAULT));
        }
    }

    /**
     * Despite its name, this class adds the isHnh column. CartPresenter sets isHnh to "1" for
     * items with viewType "3".
     */
    public static class CartQtyIndex extends a_2<CartItemModel> {

        public CartQtyIndex() {
            super(CartItemModel.class);
        }

        @Override
        public void b() {
            super.b();

            a(c_2.TEXT, String.valueOf(CartItemAdapter.isHnhProperty));
        }
    }

    public static class CartParentIndex extends a_2<CartItemModel> {

        public CartParentIndex() {
            super(CartItemModel.class);
        }

        @Override
        public void b() {
            super.b();

            // Backs the mappingId that minusItemQuantityWithExtra stamps on every cart row it
            // writes.
            a(c_2.TEXT, String.valueOf(CartItemAdapter.mappingIdProperty));
        }
    }

    public static class CartItemIndex extends a_2<CartItemModel> {

        public CartItemIndex() {
            super(CartItemModel.class);
        }

        @Override
        public void b() {
            super.b();

            // Backs setActualParent in CartPresenter and the lookup in getCartItemsByParent.
            // Removing this column breaks both.
            a(c_2.TEXT, String.valueOf(CartItemAdapter.actualParentProperty));
        }
    }

    public static class ProductAIndex extends a_2<Store> {

        public ProductAIndex() {
            super(Store.class);
        }

        @Override
        public void b() {
            super.b();


            a(c_2.TEXT, String.valueOf(LocationModelAdapter.BUSINESS_FEED_VER));
        }
    }
}
