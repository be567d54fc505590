// Stand-in for DBFlow 4.x SQLOperator (obfuscated name f.e.p): one condition of a WHERE clause.
package com.raizlabs.android.dbflow.f.e;

import java.util.List;

public interface p {

    /** Appends this condition's SQL to sql, and its values, in order, to args. */
    void appendTo(StringBuilder sql, List<String> args);
}
