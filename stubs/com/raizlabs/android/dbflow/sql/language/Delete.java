// Stand-in for DBFlow 4.x Delete: table(table, conditions...).
package com.raizlabs.android.dbflow.sql.language;

public class Delete {

    public static <T> void table(Class<T> table, SQLOperator... conditions) {
        SQLite.delete(table).where(conditions).execute();
    }
}
