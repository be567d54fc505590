// Stand-in for DBFlow 4.x Property: a column of a table.
// eq(value) and is(value) both give `column`=? (IS NULL for null); toString gives `column`.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.SQLOperator;

import java.util.List;

public class Property<T> {

    private final Class<?> table;
    private final String name;

    public Property(Class<?> table, String name) {
        this.table = table;
        this.name = name;
    }

    public SQLOperator eq(T value) {
        return is(value);
    }

    public SQLOperator is(final T value) {
        return new SQLOperator() {
            @Override
            public void appendTo(StringBuilder sql, List<String> args) {
                sql.append(Property.this);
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
