// Stand-in for DBFlow 4.x Where, run through android.database.sqlite: limit, queryList,
// querySingle, execute, hasData.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {

    enum Kind { SELECT, COUNT, DELETE }

    private final Class<T> table;
    private final Kind kind;
    final OperatorGroup where = OperatorGroup.clause();
    String orderBy;
    private int limit = -1;

    Where(Class<T> table, Kind kind) {
        this.table = table;
        this.kind = kind;
    }

    public Where<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        return adapter.load(query(adapter.getDatabaseDefinition().getWritableDatabase()));
    }

    public T querySingle() {
        limit = 1;
        List<T> list = queryList();
        return list.isEmpty() ? null : list.get(0);
    }

    public void execute() {
        List<String> args = new ArrayList<>();
        String sql = sql(args);
        FlowManager.getWritableDatabase(table).execSQL(sql, args.toArray());
    }

    public boolean hasData(DatabaseWrapper wrapper) {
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
        // Values go in as bound ? arguments, while DBFlow writes them into the SQL text as escaped
        // literals.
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
        sql.append(FlowManager.getModelAdapter(table).getTableName());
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
