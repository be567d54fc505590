// Stand-in for DBFlow 4.x Delete (obfuscated name f.e.f): a = table(table, conditions...).
package com.raizlabs.android.dbflow.f.e;

public class f {

    public static <T> void a(Class<T> table, p... conditions) {
        q.a(table).a(conditions).e();
    }
}
