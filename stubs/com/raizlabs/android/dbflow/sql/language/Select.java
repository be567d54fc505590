// Stand-in for DBFlow 4.x Select: from(table).
package com.raizlabs.android.dbflow.sql.language;

public class Select {

    private final boolean count;

    Select(boolean count) {
        this.count = count;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(table, count ? Where.Kind.COUNT : Where.Kind.SELECT);
    }
}
