// Stand-in for DBFlow 4.x OperatorGroup (obfuscated name f.e.n): k = clause(), a = and(condition).
package com.raizlabs.android.dbflow.f.e;

import java.util.ArrayList;
import java.util.List;

public class n implements p {

    private final List<p> conditions = new ArrayList<>();

    public static n k() {
        return new n();
    }

    public n a(p condition) {
        conditions.add(condition);
        return this;
    }

    public boolean isEmpty() {
        return conditions.isEmpty();
    }

    @Override
    public void appendTo(StringBuilder sql, List<String> args) {
        sql.append('(');
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) {
                sql.append(" AND ");
            }
            conditions.get(i).appendTo(sql, args);
        }
        sql.append(')');
    }
}
