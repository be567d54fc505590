// Stand-in for DBFlow 4.x Where (obfuscated name f.e.s), run through android.database.sqlite:
// a = limit, i = queryList, j = querySingle, e = execute, c = hasData.
package com.raizlabs.android.dbflow.f.e;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.e_2;
import com.raizlabs.android.dbflow.structure.i.i;

import java.util.ArrayList;
import java.util.List;

public class s<T> {

    enum Kind { SELECT, COUNT, DELETE }

    private final Class<T> table;
    private final Kind kind;
    final n where = n.k();
    String orderBy;
    private int limit = -1;

    s(Class<T> table, Kind kind) {
        this.table = table;
        this.kind = kind;
    }

    public s<T> a(int limit) {
        this.limit = limit;
        return this;
    }

    public List<T> i() {
        e_2<T> adapter = FlowManager.getModelAdapter(table);
        return adapter.load(query(adapter.getDatabaseDefinition().getWritableDatabase()));
    }

    public T j() {
        limit = 1;
        List<T> list = i();
        return list.isEmpty() ? null : list.get(0);
    }

    public void e() {
        List<String> args = new ArrayList<>();
        String sql = sql(args);
        FlowManager.getWritableDatabase(table).execSQL(sql, args.toArray());
    }

    public boolean c(i wrapper) {
        Cursor cursor = query(wrapper.database);
        try {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private Cursor query(SQLiteDatabase db) {
        List<String> args = new ArrayList<>();
        String sql = sql(args);
        return db.rawQuery(sql, args.toArray(new String[0]));
    }

    private String sql(List<String> args) {
        StringBuilder sql = new StringBuilder();
        switch (kind) {
            case COUNT:
                sql.append("SELECT COUNT(*) FROM ");
                break;
            case DELETE:
                sql.append("DELETE FROM ");
                break;
            default:
                sql.append("SELECT * FROM ");
        }
        sql.append(FlowManager.getModelAdapter(table).a());
        if (!where.isEmpty()) {
            sql.append(" WHERE ");
            where.appendTo(sql, args);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit >= 0) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }
}
