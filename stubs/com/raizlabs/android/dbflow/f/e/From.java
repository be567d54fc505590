// Stand-in for DBFlow 4.x From (its obfuscated name is never written in the app):
// a(conditions...) = where, a(property, ascending) = orderBy; i() = queryList (from Where).
package com.raizlabs.android.dbflow.f.e;

import com.raizlabs.android.dbflow.f.e.u.b_2;

public class From<T> extends s<T> {

    From(Class<T> table, Kind kind) {
        super(table, kind);
    }

    public s<T> a(p... conditions) {
        for (p condition : conditions) {
            where.a(condition);
        }
        return this;
    }

    public s<T> a(b_2<?> property, boolean ascending) {
        orderBy = property + (ascending ? " ASC" : " DESC");
        return this;
    }
}
