// Stand-in for DBFlow 4.x SQLOperator: one condition of a WHERE clause.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {

    /** Appends this condition's SQL to sql, and its values, in order, to args. */
    void appendTo(StringBuilder sql, List<String> args);
}
