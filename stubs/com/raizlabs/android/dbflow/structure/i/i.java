// Stand-in for DBFlow 4.x DatabaseWrapper (obfuscated name structure.i.i): the open database.
package com.raizlabs.android.dbflow.structure.i;

import android.database.sqlite.SQLiteDatabase;

public class i {

    public final SQLiteDatabase database;

    public i(SQLiteDatabase database) {
        this.database = database;
    }
}
