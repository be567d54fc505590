// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow), which is not served by the registry:
// FlowManager under the obfuscated names the app calls (a = init). Real SQL through
// android.database.sqlite.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class FlowManager {

    private static Context context;
    private static final List<c_2> databases = new ArrayList<>();

    /**
     * init(FlowConfig): registers each configured database. Its definition is the app's class
     * named after the database class with "_Database" (DBFlow's generated-code convention).
     */
    public static synchronized void a(e_2 config) {
        for (c_2 db : databases) {
            db.close();
        }
        databases.clear();
        context = config.context;
        for (b_2 dbConfig : config.databaseConfigs) {
            try {
                c_2 definition = (c_2) Class.forName(dbConfig.databaseClass.getName() + "_Database")
                        .newInstance();
                definition.open(context, dbConfig.databaseName);
                databases.add(definition);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No database definition for " + dbConfig.databaseClass, e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> com.raizlabs.android.dbflow.structure.e_2<T> getModelAdapter(Class<T> table) {
        for (c_2 db : databases) {
            com.raizlabs.android.dbflow.structure.e_2<?> adapter = db.getModelAdapter(table);
            if (adapter != null) {
                return (com.raizlabs.android.dbflow.structure.e_2<T>) adapter;
            }
        }
        throw new IllegalStateException("Table " + table.getName() + " is not registered; was FlowManager initialised?");
    }

    public static SQLiteDatabase getWritableDatabase(Class<?> table) {
        return getModelAdapter(table).getDatabaseDefinition().getWritableDatabase();
    }
}
