// Stand-in for DBFlow 4.x DatabaseDefinition: one database, its table
// adapters and its migrations, opened through android.database.sqlite.SQLiteOpenHelper. The app
// writes its own subclass (what DBFlow would have generated from its annotations).
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Registers table adapters by model class and migrations by version; open must run before
 * getWritableDatabase. On create and on upgrade, every adapter's creation query runs in
 * registration order, then each migration above the old version up to the new, ascending, with
 * creation counting as old version -1.
 */
public abstract class DatabaseDefinition {

    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();
    private final TreeMap<Integer, List<AlterTableMigration<?>>> migrations = new TreeMap<>();
    private SQLiteOpenHelper helper;

    public abstract int getDatabaseVersion();

    public abstract String getDatabaseName();

    protected void addModelAdapter(ModelAdapter<?> adapter) {
        modelAdapters.put(adapter.getModelClass(), adapter);
    }

    protected void addMigration(int version, AlterTableMigration<?> migration) {
        List<AlterTableMigration<?>> list = migrations.get(version);
        if (list == null) {
            list = new ArrayList<>();
            migrations.put(version, list);
        }
        list.add(migration);
    }

    ModelAdapter<?> getModelAdapter(Class<?> table) {
        return modelAdapters.get(table);
    }

    /** The configured name wins over the definition's; the file gets DBFlow's ".db" extension. */
    void open(Context context, String configuredName) {
        String name = (configuredName != null ? configuredName : getDatabaseName()) + ".db";
        helper = new SQLiteOpenHelper(context, name, null, getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (ModelAdapter<?> adapter : modelAdapters.values()) {
                    db.execSQL(adapter.getCreationQuery());
                }
                migrate(db, -1, getDatabaseVersion());
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (ModelAdapter<?> adapter : modelAdapters.values()) {
                    db.execSQL(adapter.getCreationQuery());
                }
                migrate(db, oldVersion, newVersion);
            }
        };
    }

    private void migrate(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (List<AlterTableMigration<?>> list : migrations.subMap(oldVersion + 1, newVersion + 1).values()) {
            for (AlterTableMigration<?> migration : list) {
                migration.migrate(db);
            }
        }
    }

    public SQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase();
    }

    void close() {
        if (helper != null) {
            helper.close();
        }
    }
}
