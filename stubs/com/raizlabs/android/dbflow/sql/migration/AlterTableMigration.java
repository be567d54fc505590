// Stand-in for DBFlow 4.x AlterTableMigration: onPreMigrate, addColumn(type, column). Like
// DBFlow, a column that already exists is skipped.
package com.raizlabs.android.dbflow.sql.migration;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.SQLiteType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlterTableMigration<T> {

    private final Class<T> table;
    private final List<String> columns = new ArrayList<>();

    public AlterTableMigration(Class<T> table) {
        this.table = table;
    }

    public void onPreMigrate() {
        columns.clear();
    }

    public AlterTableMigration<T> addColumn(SQLiteType type, String column) {
        columns.add(column + " " + type.name());
        return this;
    }

    public void migrate(SQLiteDatabase db) {
        // This stub runs onPreMigrate itself, clearing the columns so an override can add them
        // again; in DBFlow the database helper calls onPreMigrate before migrate.
        onPreMigrate();
        String tableName = FlowManager.getModelAdapter(table).getTableName();
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
        List<String> existing;
        try {
            existing = Arrays.asList(cursor.getColumnNames());
        } finally {
            cursor.close();
        }
        for (String column : columns) {
            String name = column.substring(0, column.lastIndexOf(' ')).replace("`", "");
            if (!existing.contains(name)) {
                db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + column);
            }
        }
    }
}
