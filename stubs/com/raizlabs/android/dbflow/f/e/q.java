// Stand-in for DBFlow 4.x SQLite (obfuscated name f.e.q): a = select() or delete(table),
// b = selectCountOf().
package com.raizlabs.android.dbflow.f.e;

public class q {

    public static Select a() {
        return new Select(false);
    }

    public static Select b() {
        return new Select(true);
    }

    public static <T> From<T> a(Class<T> table) {
        return new From<>(table, s.Kind.DELETE);
    }
}
