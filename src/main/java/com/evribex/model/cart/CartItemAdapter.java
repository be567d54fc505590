/*
 * Persists CartItemModel objects in the CartItemModel SQLite table for the DBFlow library, keyed
 * by itemId. It supplies the create, insert and update SQL, binds the eleven model getters to
 * statement placeholders and copies a row back through the matching setters. One column order is
 * shared by the SQL text and both bind methods: itemId, qty, parentItemId, businessId, status,
 * itemPrice, subtotal, tax, actualParent, mappingId, isHnh. loadFromCursor reads the columns by
 * name, not by position. exists and getPrimaryConditionClause together find a row by its itemId.
 */
package com.evribex.model.cart;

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
 * Fields that CartItemModel marks transient, such as businessId, itemPrice, tax and subtotal, are
 * still written and read here, because the adapter goes through getters and setters. So they
 * survive in the table even though Gson and Java serialization skip them.
 */
public final class CartItemAdapter extends ModelAdapter<CartItemModel> {
   public static final Property<String> itemIdProperty;
   public static final Property<String> qtyProperty;
   public static final Property<String> parentItemIdProperty;
   public static final Property<String> businessIdProperty;
   public static final Property<Integer> statusProperty;
   public static final Property<String> itemPriceProperty;
   public static final Property<String> subtotalProperty;
   public static final Property<String> taxProperty;
   public static final Property<String> actualParentProperty;
   public static final Property<String> mappingIdProperty;
   public static final Property<String> isHnhProperty;

   public CartItemAdapter(DatabaseDefinition databaseHolder) {
      super(databaseHolder);
   }

   @Override
   public final Class<CartItemModel> getModelClass() {
      return CartItemModel.class;
   }

   @Override
   public final CartItemModel newInstance() {
      // Returns a model carrying the no-argument constructor's defaults, status 0 and isHnh "0";
      // loadFromCursor then overwrites every field column by column.
      return new CartItemModel();
   }

   @Override
   public final void bindToInsertStatement(DatabaseStatement statement, CartItemModel model, int start) {
      // Offsets start+1 to start+11 follow the column order of the INSERT text in
      // getCompiledStatementQuery(). A new column must be added at the same position in both
      // places.
      statement.bindStringOrNull(start + 1, model.getItemId());
      statement.bindStringOrNull(start + 2, model.getQty());
      statement.bindStringOrNull(start + 3, model.getParentItemId());
      statement.bindStringOrNull(start + 4, model.getBusinessId());
      // The int from getStatus goes into the INTEGER `status` column.
      statement.bindNumberOrNull(start + 5, model.getStatus());
      statement.bindStringOrNull(start + 6, model.getItemPrice());
      statement.bindStringOrNull(start + 7, model.getSubtotal());
      statement.bindStringOrNull(start + 8, model.getTax());
      statement.bindStringOrNull(start + 9, model.getActualParent());
      statement.bindStringOrNull(start + 10, model.getMappingId());
      statement.bindStringOrNull(start + 11, model.getIsHnh());
   }

   @Override
   public final void bindToUpdateStatement(DatabaseStatement statement, CartItemModel model) {
      // Positions 1 to 11 follow the SET list in getUpdateStatementQuery(). Position 12 fills
      // WHERE `itemId`=?, so itemId is given twice and a row never moves to a new key this way.
      statement.bindStringOrNull(1, model.getItemId());
      statement.bindStringOrNull(2, model.getQty());
      statement.bindStringOrNull(3, model.getParentItemId());
      statement.bindStringOrNull(4, model.getBusinessId());
      statement.bindNumberOrNull(5, model.getStatus());
      statement.bindStringOrNull(6, model.getItemPrice());
      statement.bindStringOrNull(7, model.getSubtotal());
      statement.bindStringOrNull(8, model.getTax());
      statement.bindStringOrNull(9, model.getActualParent());
      statement.bindStringOrNull(10, model.getMappingId());
      statement.bindStringOrNull(11, model.getIsHnh());
      statement.bindStringOrNull(12, model.getItemId());
   }

   @Override
   public final void loadFromCursor(FlowCursor cursor, CartItemModel model) {
      model.setItemId(cursor.getStringOrDefault("itemId"));
      model.setQty(cursor.getStringOrDefault("qty"));
      model.setParentItemId(cursor.getStringOrDefault("parentItemId"));
      model.setBusinessId(cursor.getStringOrDefault("businessId"));
      // getIntOrDefault yields a primitive int, so a NULL status column comes back as the
      // library's default int rather than null.
      model.setStatus(cursor.getIntOrDefault("status"));
      model.setItemPrice(cursor.getStringOrDefault("itemPrice"));
      model.setSubtotal(cursor.getStringOrDefault("subtotal"));
      model.setTax(cursor.getStringOrDefault("tax"));
      model.setActualParent(cursor.getStringOrDefault("actualParent"));
      model.setMappingId(cursor.getStringOrDefault("mappingId"));
      // The stored isHnh replaces the "0" default set in CartItemModel, so a row saved with a null
      // isHnh loads back as null, not "0".
      model.setIsHnh(cursor.getStringOrDefault("isHnh"));
   }

   @Override
   public final boolean exists(CartItemModel model, DatabaseWrapper wrapper) {
      // Counts the rows whose itemId matches the model's and reports whether any did. Because
      // itemId is the primary key, the count for a non-null itemId is at most 1.
      return SQLite.selectCountOf().from(CartItemModel.class).where(new SQLOperator[]{this.getPrimaryConditionClause(model)}).hasData(wrapper);
   }

   @Override
   public final OperatorGroup getPrimaryConditionClause(CartItemModel model) {
      OperatorGroup clause = OperatorGroup.clause();
      // Only itemId forms the key. Two lines with the same itemId but a different parentItemId or
      // mappingId cannot both be stored: an update overwrites the first, and a plain insert fails
      // on the key.
      clause.and(itemIdProperty.eq(model.getItemId()));
      return clause;
   }

   @Override
   public final String getTableName() {
      return "`CartItemModel`";
   }

   @Override
   public final String getCompiledStatementQuery() {
      return "INSERT INTO `CartItemModel`(`itemId`,`qty`,`parentItemId`,`businessId`,`status`,`itemPrice`,`subtotal`,`tax`,`actualParent`,`mappingId`,`isHnh`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
   }

   @Override
   public final String getCreationQuery() {
      // IF NOT EXISTS lets this run on a database that already has the table. qty, itemPrice,
      // subtotal and tax are TEXT columns, so SQLite stores, sorts and compares them as text, not
      // as numbers; only status is INTEGER.
      return "CREATE TABLE IF NOT EXISTS `CartItemModel`(`itemId` TEXT, `qty` TEXT, `parentItemId` TEXT, `businessId` TEXT, `status` INTEGER, `itemPrice` TEXT, `subtotal` TEXT, `tax` TEXT, `actualParent` TEXT, `mappingId` TEXT, `isHnh` TEXT, PRIMARY KEY(`itemId`))";
   }

   @Override
   public final String getUpdateStatementQuery() {
      return "UPDATE `CartItemModel` SET `itemId`=?,`qty`=?,`parentItemId`=?,`businessId`=?,`status`=?,`itemPrice`=?,`subtotal`=?,`tax`=?,`actualParent`=?,`mappingId`=?,`isHnh`=? WHERE `itemId`=?";
   }

   static {
      // Runs once at class load, so these final handles exist before any query or
      // getPrimaryConditionClause uses them.
      itemIdProperty = new Property(CartItemModel.class, "itemId");
      qtyProperty = new Property(CartItemModel.class, "qty");
      parentItemIdProperty = new Property(CartItemModel.class, "parentItemId");
      businessIdProperty = new Property(CartItemModel.class, "businessId");
      statusProperty = new Property(CartItemModel.class, "status");
      itemPriceProperty = new Property(CartItemModel.class, "itemPrice");
      subtotalProperty = new Property(CartItemModel.class, "subtotal");
      taxProperty = new Property(CartItemModel.class, "tax");
      actualParentProperty = new Property(CartItemModel.class, "actualParent");
      mappingIdProperty = new Property(CartItemModel.class, "mappingId");
      isHnhProperty = new Property(CartItemModel.class, "isHnh");
   }
}
