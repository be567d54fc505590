package com.evribex.model;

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
 * Maps Category objects to the `RecentSearchModel` table. Each property name below must match a
 * column name in the SQL strings, and the timestamp field is stored as `insertedAt`.
 */
public final class RecentSearchAdapter extends e_2<Category> {
   public static final b_2<String> idProperty;
   public static final b_2<String> itemNameProperty;
   public static final b_2<String> itemIdProperty;
   public static final b_2<Long> insertedAtProperty;

   public RecentSearchAdapter(c_2 databaseHolder) {
      super(databaseHolder);
   }

   @Override
   public final Class<Category> e() {
      return Category.class;
   }

   @Override
   public final Category j() {
      return new Category();
   }

   @Override
   public final void a(g statement, Category model, int start) {
      // Offsets start+1 to start+4 follow the column order of the INSERT text in m(). Reordering
      // one list without the other writes values into the wrong columns.
      statement.b(start + 1, model.getId());
      statement.b(start + 2, model.getName());
      statement.b(start + 3, model.getCode());
      statement.a(start + 4, model.timestamp);
   }

   @Override
   public final void a(g statement, Category model) {
      // Positions 1 to 4 follow the SET list in s(). Position 5 fills WHERE `id`=?, so the id is
      // given twice and the row keeps its key.
      statement.b(1, model.getId());
      statement.b(2, model.getName());
      statement.b(3, model.getCode());
      statement.a(4, model.timestamp);
      statement.b(5, model.getId());
   }

   @Override
   public final void a(j cursor, Category model) {
      model.setId(cursor.c("id"));
      model.setName(cursor.c("itemName"));
      model.setCode(cursor.c("itemId"));
      model.timestamp = cursor.a("insertedAt", (Long)null);
   }

   @Override
   public final boolean a(Category model, i wrapper) {
      return q.b().a(Category.class).a(new p[]{this.a(model)}).c(wrapper);
   }

   @Override
   public final n a(Category model) {
      n clause = n.k();
      clause.a(idProperty.a(model.getId()));
      return clause;
   }

   @Override
   public final String a() {
      return "`RecentSearchModel`";
   }

   @Override
   public final String m() {
      // A plain INSERT fails when a row with the same `id` already exists, because of the primary
      // key.
      return "INSERT INTO `RecentSearchModel`(`id`,`itemName`,`itemId`,`insertedAt`) VALUES (?,?,?,?)";
   }

   @Override
   public final String n() {
      // IF NOT EXISTS leaves an existing table as it is, so columns added here never reach
      // databases that already created it.
      return "CREATE TABLE IF NOT EXISTS `RecentSearchModel`(`id` TEXT, `itemName` TEXT, `itemId` TEXT, `insertedAt` INTEGER, PRIMARY KEY(`id`))";
   }

   @Override
   public final String s() {
      return "UPDATE `RecentSearchModel` SET `id`=?,`itemName`=?,`itemId`=?,`insertedAt`=? WHERE `id`=?";
   }

   static {
      idProperty = new b_2(Category.class, "id");
      itemNameProperty = new b_2(Category.class, "itemName");
      itemIdProperty = new b_2(Category.class, "itemId");
      insertedAtProperty = new b_2(Category.class, "insertedAt");
   }
}
