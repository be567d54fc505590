// Stand-in for DBFlow 4.x DatabaseStatement (obfuscated name structure.i.g) over SQLiteStatement:
// b = bindStringOrNull, a = bindNumberOrNull.
package com.raizlabs.android.dbflow.structure.i;

import android.database.sqlite.SQLiteStatement;

public class g {

    private final SQLiteStatement statement;

    public g(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void b(int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    public void a(int index, Number value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, value.longValue());
        }
    }
}
