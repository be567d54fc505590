// Stand-in for DBFlow 4.x AlterTableMigration (obfuscated name f.f.a_2): b = onPreMigrate,
// a(type, column) = addColumn. Like DBFlow, a column that already exists is skipped.
package com.raizlabs.android.dbflow.f.f;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.f.c_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class a_2<T> {

    private final Class<T> table;
    private final List<String> columns = new ArrayList<>();

    public a_2(Class<T> table) {
        this.table = table;
    }

    public void b() {
        columns.clear();
    }

    public a_2<T> a(c_2 type, String column) {
        columns.add(column + " " + type.name());
        return this;
    }

    public void migrate(SQLiteDatabase db) {
        b();
        String tableName = FlowManager.getModelAdapter(table).a();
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
