// Stand-in for DBFlow 4.x FlowCursor over an android Cursor: getStringOrDefault,
// getIntOrDefault, getLongOrDefault.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;

/**
 * This stub holds the cursor rather than extending CursorWrapper as DBFlow's FlowCursor does, so
 * it offers no Cursor methods.
 */
public class FlowCursor {

    private final Cursor cursor;

    public FlowCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    public String getStringOrDefault(String column) {
        int index = cursor.getColumnIndex(column);
        return index == -1 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    public int getIntOrDefault(String column) {
        int index = cursor.getColumnIndex(column);
        return index == -1 || cursor.isNull(index) ? 0 : cursor.getInt(index);
    }

    public Long getLongOrDefault(String column, Long defaultValue) {
        int index = cursor.getColumnIndex(column);
        return index == -1 || cursor.isNull(index) ? defaultValue : Long.valueOf(cursor.getLong(index));
    }
}
