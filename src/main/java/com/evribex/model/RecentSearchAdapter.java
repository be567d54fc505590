/*
 * Maps Category objects onto the RecentSearchModel SQLite table for the DBFlow library. It
 * supplies the create, insert and update SQL, binds model getters to the statement placeholders
 * and fills a model back from a cursor row. The SQL text and the bind methods share one column
 * order: id, itemName, itemId, insertedAt. The Property fields name those columns for queries, and
 * getPrimaryConditionClause builds the id match that exists uses.
 */
package com.evribex.model;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Column names differ from the model's accessors: getName and setName map to itemName, and getCode
 * and setCode map to itemId, on both write and read.
 */
public final class RecentSearchAdapter extends ModelAdapter<Category> {
   public static final Property<String> idProperty;
   public static final Property<String> itemNameProperty;
   public static final Property<String> itemIdProperty;
   public static final Property<Long> insertedAtProperty;

   public RecentSearchAdapter(DatabaseDefinition databaseHolder) {
      super(databaseHolder);
   }

   @Override
   public final Class<Category> getModelClass() {
      return Category.class;
   }

   @Override
   public final Category newInstance() {
      return new Category();
   }

   @Override
   public final void bindToInsertStatement(DatabaseStatement statement, Category model, int start) {
      // Offsets start+1 to start+4 follow the column order of the INSERT text in
      // getCompiledStatementQuery(). Reordering one list without the other writes values into
      // the wrong columns.
      statement.bindStringOrNull(start + 1, model.getId());
      statement.bindStringOrNull(start + 2, model.getName());
      statement.bindStringOrNull(start + 3, model.getCode());
      statement.bindNumberOrNull(start + 4, model.timestamp);
   }

   @Override
   public final void bindToUpdateStatement(DatabaseStatement statement, Category model) {
      // Positions 1 to 4 follow the SET list in getUpdateStatementQuery(). Position 5 fills
      // WHERE `id`=?, so the id is given twice and the row keeps its key.
      statement.bindStringOrNull(1, model.getId());
      statement.bindStringOrNull(2, model.getName());
      statement.bindStringOrNull(3, model.getCode());
      statement.bindNumberOrNull(4, model.timestamp);
      statement.bindStringOrNull(5, model.getId());
   }

   @Override
   public final void loadFromCursor(FlowCursor cursor, Category model) {
      model.setId(cursor.getStringOrDefault("id"));
      model.setName(cursor.getStringOrDefault("itemName"));
      model.setCode(cursor.getStringOrDefault("itemId"));
      // The explicit (Long) null default is what comes back when insertedAt is NULL or absent; on
      // the write side, bindNumberOrNull stores a null timestamp as NULL.
      model.timestamp = cursor.getLongOrDefault("insertedAt", (Long)null);
   }

   @Override
   public final boolean exists(Category model, DatabaseWrapper wrapper) {
      // Counts the rows whose id matches the model's, using the clause from
      // getPrimaryConditionClause, and reports whether any matched.
      return SQLite.selectCountOf().from(Category.class).where(new SQLOperator[]{this.getPrimaryConditionClause(model)}).hasData(wrapper);
   }

   @Override
   public final OperatorGroup getPrimaryConditionClause(Category model) {
      OperatorGroup clause = OperatorGroup.clause();
      clause.and(idProperty.eq(model.getId()));
      return clause;
   }

   @Override
   public final String getTableName() {
      return "`RecentSearchModel`";
   }

   @Override
   public final String getCompiledStatementQuery() {
      return "INSERT INTO `RecentSearchModel`(`id`,`itemName`,`itemId`,`insertedAt`) VALUES (?,?,?,?)";
   }

   @Override
   public final String getCreationQuery() {
      // IF NOT EXISTS lets this run again on a database that already has the table. With `id` as
      // PRIMARY KEY, a second INSERT with the same id fails on the key, so an id that exists has
      // to be written through the update statement.
      return "CREATE TABLE IF NOT EXISTS `RecentSearchModel`(`id` TEXT, `itemName` TEXT, `itemId` TEXT, `insertedAt` INTEGER, PRIMARY KEY(`id`))";
   }

   @Override
   public final String getUpdateStatementQuery() {
      return "UPDATE `RecentSearchModel` SET `id`=?,`itemName`=?,`itemId`=?,`insertedAt`=? WHERE `id`=?";
   }

   static {
      // Runs once at class load, so these final column handles exist before
      // getPrimaryConditionClause or any query reads them.
      idProperty = new Property(Category.class, "id");
      itemNameProperty = new Property(Category.class, "itemName");
      itemIdProperty = new Property(Category.class, "itemId");
      insertedAtProperty = new Property(Category.class, "insertedAt");
   }
}
