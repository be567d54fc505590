// Stand-in for DBFlow 4.x SQLiteType: the column types migrations add.
package com.raizlabs.android.dbflow.sql;

public enum SQLiteType {
    TEXT
}
