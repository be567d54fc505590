// Stand-in for DBFlow 4.x DatabaseConfig (obfuscated name b_2): b = builder(Class of the database).
package com.raizlabs.android.dbflow.config;

public class b_2 {

    final Class<?> databaseClass;
    final String databaseName;

    b_2(a_2 builder) {
        this.databaseClass = builder.databaseClass;
        this.databaseName = builder.databaseName;
    }

    public static a_2 b(Class<?> databaseClass) {
        return new a_2(databaseClass);
    }

    /** DatabaseConfig.Builder: a(String) = databaseName, a() = build. */
    public static class a_2 {
        final Class<?> databaseClass;
        String databaseName;

        a_2(Class<?> databaseClass) {
            this.databaseClass = databaseClass;
        }

        public a_2 a(String name) {
            this.databaseName = name;
            return this;
        }

        public b_2 a() {
            return new b_2(this);
        }
    }
}
