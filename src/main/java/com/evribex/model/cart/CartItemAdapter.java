package com.evribex.model.cart;

import com.raizlabs.android.dbflow.config.c_2;
import com.raizlabs.android.dbflow.f.e.n;
import com.raizlabs.android.dbflow.f.e.p;
import com.raizlabs.android.dbflow.f.e.q;
import com.raizlabs.android.dbflow.f.e.u.b_2;
import com.raizlabs.android.dbflow.structure.e_2;
import com.raizlabs.android.dbflow.structure.i.g;
import com.raizlabs.android.dbflow.structure.i.i;
import com.raizlabs.android.dbflow.structure.i.j;

/**
 * Maps CartItemModel to the `CartItemModel` table. Each property name below must match a column
 * name in the SQL strings. `status` is the only INTEGER column.
 */
public final class CartItemAdapter extends e_2<CartItemModel> {
   public static final b_2<String> itemIdProperty;
   public static final b_2<String> qtyProperty;
   public static final b_2<String> parentItemIdProperty;
   public static final b_2<String> businessIdProperty;
   public static final b_2<Integer> statusProperty;
   public static final b_2<String> itemPriceProperty;
   public static final b_2<String> subtotalProperty;
   public static final b_2<String> taxProperty;
   public static final b_2<String> actualParentProperty;
   public static final b_2<String> mappingIdProperty;
   public static final b_2<String> isHnhProperty;

   public CartItemAdapter(c_2 databaseHolder) {
      super(databaseHolder);
   }

   @Override
   public final Class<CartItemModel> e() {
      return CartItemModel.class;
   }

   @Override
   public final CartItemModel j() {
      return new CartItemModel();
   }

   @Override
   public final void a(g statement, CartItemModel model, int start) {
      // Offsets start+1 to start+11 follow the column order of the INSERT text in m(). A new
      // column must be added at the same position in both places.
      statement.b(start + 1, model.getItemId());
      statement.b(start + 2, model.getQty());
      statement.b(start + 3, model.getParentItemId());
      statement.b(start + 4, model.getBusinessId());
      // The int from getStatus goes into the INTEGER `status` column.
      statement.a(start + 5, model.getStatus());
      statement.b(start + 6, model.getItemPrice());
      statement.b(start + 7, model.getSubtotal());
      statement.b(start + 8, model.getTax());
      statement.b(start + 9, model.getActualParent());
      statement.b(start + 10, model.getMappingId());
      statement.b(start + 11, model.getIsHnh());
   }

   @Override
   public final void a(g statement, CartItemModel model) {
      // Positions 1 to 11 follow the SET list in s(). Position 12 fills WHERE `itemId`=?, so
      // itemId is given twice and a row never moves to a new key this way.
      statement.b(1, model.getItemId());
      statement.b(2, model.getQty());
      statement.b(3, model.getParentItemId());
      statement.b(4, model.getBusinessId());
      statement.a(5, model.getStatus());
      statement.b(6, model.getItemPrice());
      statement.b(7, model.getSubtotal());
      statement.b(8, model.getTax());
      statement.b(9, model.getActualParent());
      statement.b(10, model.getMappingId());
      statement.b(11, model.getIsHnh());
      statement.b(12, model.getItemId());
   }

   @Override
   public final void a(j cursor, CartItemModel model) {
      model.setItemId(cursor.c("itemId"));
      model.setQty(cursor.c("qty"));
      model.setParentItemId(cursor.c("parentItemId"));
      model.setBusinessId(cursor.c("businessId"));
      model.setStatus(cursor.b("status"));
      model.setItemPrice(cursor.c("itemPrice"));
      model.setSubtotal(cursor.c("subtotal"));
      model.setTax(cursor.c("tax"));
      model.setActualParent(cursor.c("actualParent"));
      model.setMappingId(cursor.c("mappingId"));
      model.setIsHnh(cursor.c("isHnh"));
   }

   @Override
   public final boolean a(CartItemModel model, i wrapper) {
      return q.b().a(CartItemModel.class).a(new p[]{this.a(model)}).c(wrapper);
   }

   @Override
   public final n a(CartItemModel model) {
      n clause = n.k();
      // Rows are matched by itemId alone. Two cart entries with the same itemId but different
      // parentItemId therefore share one row.
      clause.a(itemIdProperty.a(model.getItemId()));
      return clause;
   }

   @Override
   public final String a() {
      return "`CartItemModel`";
   }

   @Override
   public final String m() {
      // A plain INSERT fails when a row with the same `itemId` already exists, because of the
      // primary key.
      return "INSERT INTO `CartItemModel`(`itemId`,`qty`,`parentItemId`,`businessId`,`status`,`itemPrice`,`subtotal`,`tax`,`actualParent`,`mappingId`,`isHnh`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
   }

   @Override
   public final String n() {
      // qty, itemPrice, subtotal and tax are TEXT, so SQL ordering on them is textual: "10" sorts
      // before "9". IF NOT EXISTS keeps an older table as it is, so new columns here do not reach
      // existing databases.
      return "CREATE TABLE IF NOT EXISTS `CartItemModel`(`itemId` TEXT, `qty` TEXT, `parentItemId` TEXT, `businessId` TEXT, `status` INTEGER, `itemPrice` TEXT, `subtotal` TEXT, `tax` TEXT, `actualParent` TEXT, `mappingId` TEXT, `isHnh` TEXT, PRIMARY KEY(`itemId`))";
   }

   @Override
   public final String s() {
      return "UPDATE `CartItemModel` SET `itemId`=?,`qty`=?,`parentItemId`=?,`businessId`=?,`status`=?,`itemPrice`=?,`subtotal`=?,`tax`=?,`actualParent`=?,`mappingId`=?,`isHnh`=? WHERE `itemId`=?";
   }

   static {
      itemIdProperty = new b_2(CartItemModel.class, "itemId");
      qtyProperty = new b_2(CartItemModel.class, "qty");
      parentItemIdProperty = new b_2(CartItemModel.class, "parentItemId");
      businessIdProperty = new b_2(CartItemModel.class, "businessId");
      statusProperty = new b_2(CartItemModel.class, "status");
      itemPriceProperty = new b_2(CartItemModel.class, "itemPrice");
      subtotalProperty = new b_2(CartItemModel.class, "subtotal");
      taxProperty = new b_2(CartItemModel.class, "tax");
      actualParentProperty = new b_2(CartItemModel.class, "actualParent");
      mappingIdProperty = new b_2(CartItemModel.class, "mappingId");
      isHnhProperty = new b_2(CartItemModel.class, "isHnh");
   }
}
