package com.evribex.db;

import com.evribex.model.LocationModelAdapter;
import com.evribex.model.RecentSearchAdapter;
import com.evribex.model.cart.CartItemAdapter;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;

/**
 * The definition of the DbIndexes database (what DBFlow generates from the annotations): its three
 * tables and the migrations, one per version. FlowManager finds it by the name DbIndexes + "_Database".
 */
public final class DbIndexes_Database extends DatabaseDefinition {

    public DbIndexes_Database() {
        addModelAdapter(new LocationModelAdapter(this));
        addModelAdapter(new RecentSearchAdapter(this));
        addModelAdapter(new CartItemAdapter(this));

        addMigration(2, new DbIndexes.ProductAIndex());
        addMigration(3, new DbIndexes.ProductCIndex());
        addMigration(4, new DbIndexes.ProductDetailsIndex());
        addMigration(5, new DbIndexes.ProductHIndex());
        addMigration(6, new DbIndexes.CartItemIndex());
        addMigration(7, new DbIndexes.CartParentIndex());
        addMigration(8, new DbIndexes.CartQtyIndex());
    }

    @Override
    public int getDatabaseVersion() {
        return 8;
    }

    @Override
    public String getDatabaseName() {
        return "EvriBexDatabase";
    }
}
