// Stand-in for DBFlow 4.x FlowCursor (obfuscated name structure.i.j) over an android Cursor:
// c = getStringOrDefault, b = getIntOrDefault, a = getLongOrDefault.
package com.raizlabs.android.dbflow.structure.i;

import android.database.Cursor;

public class j {

    private final Cursor cursor;

    public j(Cursor cursor) {
        this.cursor = cursor;
    }

    public String c(String column) {
        int index = cursor.getColumnIndex(column);
        return index == -1 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    public int b(String column) {
        int index = cursor.getColumnIndex(column);
        return index == -1 || cursor.isNull(index) ? 0 : cursor.getInt(index);
    }

    public Long a(String column, Long defaultValue) {
        int index = cursor.getColumnIndex(column);
        return index == -1 || cursor.isNull(index) ? defaultValue : Long.valueOf(cursor.getLong(index));
    }
}
