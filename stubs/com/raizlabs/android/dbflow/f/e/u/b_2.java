// Stand-in for DBFlow 4.x Property (obfuscated name f.e.u.b_2): a column of a table.
// a = eq(value), b = is(value): both give `column`=? (IS NULL for null); toString gives `column`.
package com.raizlabs.android.dbflow.f.e.u;

import com.raizlabs.android.dbflow.f.e.p;

import java.util.List;

public class b_2<T> {

    private final Class<?> table;
    private final String name;

    public b_2(Class<?> table, String name) {
        this.table = table;
        this.name = name;
    }

    public p a(T value) {
        return b(value);
    }

    public p b(final T value) {
        return new p() {
            @Override
            public void appendTo(StringBuilder sql, List<String> args) {
                sql.append(b_2.this);
                if (value == null) {
                    sql.append(" IS NULL");
                } else {
                    sql.append("=?");
                    args.add(String.valueOf(value));
                }
            }
        };
    }

    @Override
    public String toString() {
        return "`" + name + "`";
    }
}
