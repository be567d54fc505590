// Stand-in for DBFlow 4.x SQLiteType (obfuscated name f.c_2): the column types migrations add.
package com.raizlabs.android.dbflow.f;

public enum c_2 {
    TEXT
}
