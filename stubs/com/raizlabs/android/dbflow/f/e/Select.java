// Stand-in for DBFlow 4.x Select (its obfuscated name is never written in the app): a = from(table).
package com.raizlabs.android.dbflow.f.e;

public class Select {

    private final boolean count;

    Select(boolean count) {
        this.count = count;
    }

    public <T> From<T> a(Class<T> table) {
        return new From<>(table, count ? s.Kind.COUNT : s.Kind.SELECT);
    }
}
