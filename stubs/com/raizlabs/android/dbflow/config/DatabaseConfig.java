// Stand-in for DBFlow 4.x DatabaseConfig: builder(Class of the database).
package com.raizlabs.android.dbflow.config;

/**
 * Keeps the database class and the builder's name, null when databaseName is never called.
 */
public class DatabaseConfig {

    final Class<?> databaseClass;
    final String databaseName;

    DatabaseConfig(Builder builder) {
        this.databaseClass = builder.databaseClass;
        this.databaseName = builder.databaseName;
    }

    public static Builder builder(Class<?> databaseClass) {
        return new Builder(databaseClass);
    }

    /** DatabaseConfig.Builder: databaseName, build. */
    public static class Builder {
        final Class<?> databaseClass;
        String databaseName;

        Builder(Class<?> databaseClass) {
            this.databaseClass = databaseClass;
        }

        public Builder databaseName(String name) {
            this.databaseName = name;
            return this;
        }

        public DatabaseConfig build() {
            return new DatabaseConfig(this);
        }
    }
}
