// Stand-in for DBFlow 4.x ModelAdapter (obfuscated name e_2), with the abstract members the app's
// table adapters implement under their obfuscated names, and the save/load work done through
// android.database.sqlite.
package com.raizlabs.android.dbflow.structure;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.c_2;
import com.raizlabs.android.dbflow.f.e.n;
import com.raizlabs.android.dbflow.structure.i.g;
import com.raizlabs.android.dbflow.structure.i.i;
import com.raizlabs.android.dbflow.structure.i.j;

import java.util.ArrayList;
import java.util.List;

public abstract class e_2<T> {

    private final c_2 databaseDefinition;

    public e_2(c_2 databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    /** getModelClass() */
    public abstract Class<T> e();

    /** newInstance() */
    public abstract T j();

    /** bindToInsertStatement(statement, model, start) */
    public abstract void a(g statement, T model, int start);

    /** bindToUpdateStatement(statement, model) */
    public abstract void a(g statement, T model);

    /** loadFromCursor(cursor, model) */
    public abstract void a(j cursor, T model);

    /** exists(model, wrapper) */
    public abstract boolean a(T model, i wrapper);

    /** getPrimaryConditionClause(model) */
    public abstract n a(T model);

    /** getTableName(), quoted */
    public abstract String a();

    /** getCompiledStatementQuery(): the INSERT */
    public abstract String m();

    /** getCreationQuery() */
    public abstract String n();

    /** getUpdateStatementQuery() */
    public abstract String s();

    public c_2 getDatabaseDefinition() {
        return databaseDefinition;
    }

    public boolean save(T model) {
        SQLiteDatabase db = databaseDefinition.getWritableDatabase();
        boolean exists = a(model, new i(db));
        SQLiteStatement statement = db.compileStatement(exists ? s() : m());
        try {
            if (exists) {
                a(new g(statement), model);
                return statement.executeUpdateDelete() > 0;
            }
            a(new g(statement), model, 0);
            return statement.executeInsert() != -1;
        } finally {
            statement.close();
        }
    }

    public List<T> load(Cursor cursor) {
        List<T> list = new ArrayList<>();
        try {
            j flowCursor = new j(cursor);
            while (cursor.moveToNext()) {
                T model = j();
                a(flowCursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
