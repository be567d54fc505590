// Stand-in for DBFlow 4.x SQLite: select(), selectCountOf(), delete(table).
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {

    public static Select select() {
        return new Select(false);
    }

    public static Select selectCountOf() {
        return new Select(true);
    }

    public static <T> From<T> delete(Class<T> table) {
        return new From<>(table, Where.Kind.DELETE);
    }
}
