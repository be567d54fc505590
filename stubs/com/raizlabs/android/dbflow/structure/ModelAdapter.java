// Stand-in for DBFlow 4.x ModelAdapter, with the abstract members the app's table adapters
// implement, and the save/load work done through android.database.sqlite.
package com.raizlabs.android.dbflow.structure;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public abstract class ModelAdapter<T> {

    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    public abstract T newInstance();

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    /** The table name, quoted */
    public abstract String getTableName();

    /** The INSERT */
    public abstract String getCompiledStatementQuery();

    public abstract String getCreationQuery();

    public abstract String getUpdateStatementQuery();

    public DatabaseDefinition getDatabaseDefinition() {
        return databaseDefinition;
    }

    public boolean save(T model) {
        SQLiteDatabase db = databaseDefinition.getWritableDatabase();
        boolean exists = exists(model, new DatabaseWrapper(db));
        SQLiteStatement statement = db.compileStatement(exists ? getUpdateStatementQuery() : getCompiledStatementQuery());
        try {
            if (exists) {
                bindToUpdateStatement(new DatabaseStatement(statement), model);
                // An update that changes no row returns false here, while DBFlow's save then falls
                // back to an insert.
                return statement.executeUpdateDelete() > 0;
            }
            bindToInsertStatement(new DatabaseStatement(statement), model, 0);
            // The new row id is not written back into the model, unlike DBFlow, which does so for
            // an autoincrement key.
            return statement.executeInsert() != -1;
        } finally {
            statement.close();
        }
    }

    public List<T> load(Cursor cursor) {
        List<T> list = new ArrayList<>();
        try {
            FlowCursor flowCursor = new FlowCursor(cursor);
            while (cursor.moveToNext()) {
                T model = newInstance();
                loadFromCursor(flowCursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
