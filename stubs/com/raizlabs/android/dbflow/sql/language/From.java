// Stand-in for DBFlow 4.x From: where(conditions...), orderBy(property, ascending); queryList (from Where).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.Property;

public class From<T> extends Where<T> {

    From(Class<T> table, Kind kind) {
        super(table, kind);
    }

    public Where<T> where(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            where.and(condition);
        }
        return this;
    }

    public Where<T> orderBy(Property<?> property, boolean ascending) {
        // A second call replaces the earlier order; DBFlow's Where appends each term.
        orderBy = property + (ascending ? " ASC" : " DESC");
        return this;
    }
}
