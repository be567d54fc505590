// Stand-in for DBFlow 4.x FlowConfig (obfuscated name e_2): a = builder(Context).
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class e_2 {

    final Context context;
    final List<b_2> databaseConfigs;

    e_2(a_2 builder) {
        this.context = builder.context;
        this.databaseConfigs = builder.databaseConfigs;
    }

    public static a_2 a(Context context) {
        return new a_2(context);
    }

    /** FlowConfig.Builder: a(DatabaseConfig) = addDatabaseConfig, a() = build. */
    public static class a_2 {
        final Context context;
        final List<b_2> databaseConfigs = new ArrayList<>();

        a_2(Context context) {
            this.context = context.getApplicationContext();
        }

        public a_2 a(b_2 databaseConfig) {
            databaseConfigs.add(databaseConfig);
            return this;
        }

        public e_2 a() {
            return new e_2(this);
        }
    }
}
