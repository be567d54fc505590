// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow), which is not served by the registry:
// FlowManager with the members the app calls. Real SQL through android.database.sqlite.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

public class FlowManager {

    private static Context context;
    private static final List<DatabaseDefinition> databases = new ArrayList<>();

    /**
     * init(FlowConfig): registers each configured database. Its definition is the app's class
     * named after the database class with "_Database" (DBFlow's generated-code convention).
     */
    public static synchronized void init(FlowConfig config) {
        for (DatabaseDefinition db : databases) {
            db.close();
        }
        databases.clear();
        context = config.context;
        for (DatabaseConfig dbConfig : config.databaseConfigs) {
            try {
                DatabaseDefinition definition = (DatabaseDefinition) Class.forName(dbConfig.databaseClass.getName() + "_Database")
                        .newInstance();
                definition.open(context, dbConfig.databaseName);
                databases.add(definition);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No database definition for " + dbConfig.databaseClass, e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        for (DatabaseDefinition db : databases) {
            ModelAdapter<?> adapter = db.getModelAdapter(table);
            if (adapter != null) {
                return (ModelAdapter<T>) adapter;
            }
        }
        throw new IllegalStateException("Table " + table.getName() + " is not registered; was FlowManager initialised?");
    }

    public static SQLiteDatabase getWritableDatabase(Class<?> table) {
        return getModelAdapter(table).getDatabaseDefinition().getWritableDatabase();
    }
}
