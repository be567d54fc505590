// Stand-in for DBFlow 4.x FlowConfig: builder(Context).
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the given context's application context and the database configs in the order they were
 * added.
 */
public class FlowConfig {

    final Context context;
    final List<DatabaseConfig> databaseConfigs;

    FlowConfig(Builder builder) {
        this.context = builder.context;
        this.databaseConfigs = builder.databaseConfigs;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /** FlowConfig.Builder: addDatabaseConfig, build. */
    public static class Builder {
        final Context context;
        final List<DatabaseConfig> databaseConfigs = new ArrayList<>();

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder addDatabaseConfig(DatabaseConfig databaseConfig) {
            databaseConfigs.add(databaseConfig);
            return this;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
