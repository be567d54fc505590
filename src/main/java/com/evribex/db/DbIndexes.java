/*
 * AppController passes this class to DatabaseConfig.builder as the definition of the app database.
 * Its nested migrations extend DBFlow's AlterTableMigration: four work on the Store table and
 * three on CartItemModel. Each one names its columns in onPreMigrate through the generated
 * adapters' constants. Rows that exist before a migration read NULL in the new columns until code
 * writes them.
 */
package com.evribex.db;

import com.evribex.model.LocationModelAdapter;
import com.evribex.model.Store;
import com.evribex.model.cart.CartItemAdapter;
import com.evribex.model.cart.CartItemModel;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

// Database definition; each nested migration adds TEXT columns to its table.
public class DbIndexes {

    public static class ProductHIndex extends AlterTableMigration<Store> {

        public ProductHIndex() {
            super(Store.class);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();

            addColumn(SQLiteType.TEXT, String.valueOf(LocationModelAdapter.AI_FLAG));
        }
    }

    public static class ProductDetailsIndex extends AlterTableMigration<Store> {

        public ProductDetailsIndex() {
            super(Store.class);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();

            // SQLite's ALTER TABLE adds one column at a time, so each addColumn call here is a
            // separate addition to the Store table.
            addColumn(SQLiteType.TEXT, String.valueOf(LocationModelAdapter.HEADER_IMG));
            addColumn(SQLiteType.TEXT, String.valueOf(LocationModelAdapter.FEED_FLOW));
            addColumn(SQLiteType.TEXT, String.valueOf(LocationModelAdapter.CATEGORY_ID));
            // zeroOtherStores writes hideWallet "0", which depends on this column existing.
            addColumn(SQLiteType.TEXT, String.valueOf(LocationModelAdapter.HIDE_WALLET));
        }
    }

    public static class ProductCIndex extends AlterTableMigration<Store> {

        public ProductCIndex() {
            super(Store.class);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();


            addColumn(SQLiteType.TEXT, String.valueOf(LocationModelAdapter.IS_DEFAULT));
        }
    }

    public static class CartQtyIndex extends AlterTableMigration<CartItemModel> {

        public CartQtyIndex() {
            super(CartItemModel.class);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();

            // This column holds the isHnh flag that setItemQuantity sets to "1" for items whose
            // viewType is "3".
            addColumn(SQLiteType.TEXT, String.valueOf(CartItemAdapter.isHnhProperty));
        }
    }

    public static class CartParentIndex extends AlterTableMigration<CartItemModel> {

        public CartParentIndex() {
            super(CartItemModel.class);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();

            // Backs the mappingId that setItemQuantityWithMappingId stamps on every cart row it
            // writes.
            addColumn(SQLiteType.TEXT, String.valueOf(CartItemAdapter.mappingIdProperty));
        }
    }

    public static class CartItemIndex extends AlterTableMigration<CartItemModel> {

        public CartItemIndex() {
            super(CartItemModel.class);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();

            // This column holds actualParent, which the quantity setters fill when they are given
            // one and getCartItemsByParent filters on.
            addColumn(SQLiteType.TEXT, String.valueOf(CartItemAdapter.actualParentProperty));
        }
    }

    public static class ProductAIndex extends AlterTableMigration<Store> {

        public ProductAIndex() {
            super(Store.class);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();


            // Like the other Store migrations, this adds a single column; stores saved earlier
            // read NULL here until they are saved again.
            addColumn(SQLiteType.TEXT, String.valueOf(LocationModelAdapter.BUSINESS_FEED_VER));
        }
    }
}
