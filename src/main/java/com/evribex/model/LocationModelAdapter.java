/*
 * Maps Store objects to rows of the SQLite table LocationModel for DBFlow. The Property constants
 * name its columns for queries. The bind methods copy a Store's fields into the positional
 * parameters of the INSERT and UPDATE SQL this class returns, and loadFromCursor copies a row
 * back. Column order is shared by getCompiledStatementQuery, getCreationQuery,
 * getUpdateStatementQuery and both bind methods, so adding or moving a column means editing all of
 * them together. The row key is id alone, and exists and getPrimaryConditionClause use it to find
 * a Store's row. Every column is TEXT except insertedAt, an INTEGER filled from the Store's
 * updatedAt field.
 */
package com.evribex.model;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class LocationModelAdapter extends ModelAdapter<Store> {
	/**
	 * Typed column references for building queries on this table. Each string must match the
	 * column name spelled in the SQL strings below, and each is typed String except INSERTED_AT.
	 */
	public static final Property<String> NAME = new Property<>(Store.class, "name");

	public static final Property<String> LATITUDE = new Property<>(Store.class, "latitude");

	public static final Property<String> LONGITUDE = new Property<>(Store.class, "longitude");

	public static final Property<String> DISTANCE = new Property<>(Store.class, "distance");

	public static final Property<String> CITY = new Property<>(Store.class, "city");

	public static final Property<String> ADDRESS = new Property<>(Store.class, "address");

	public static final Property<String> LOGO = new Property<>(Store.class, "logo");

	public static final Property<String> CONTACT_NUMBER = new Property<>(Store.class, "contactNumber");

	public static final Property<String> LOCALITY = new Property<>(Store.class, "locality");

	/**
	 * The primary-key column; getPrimaryConditionClause builds its equality test from this
	 * constant.
	 */
	public static final Property<String> ID = new Property<>(Store.class, "id");

	public static final Property<String> ONLINE_ORDERS_MIN_VALUE = new Property<>(Store.class, "onlineOrdersMinValue");

	public static final Property<String> ONLINE_ORDERS_DELIVERY_CHARGES = new Property<>(Store.class, "onlineOrdersDeliveryCharges");

	public static final Property<String> ONLINE_DELIVERY_RADIUS = new Property<>(Store.class, "onlineDeliveryRadius");

	public static final Property<String> ONLINE_DELIVERY_TIME = new Property<>(Store.class, "onlineDeliveryTime");

	/**
	 * These four and delivery_time use snake-case column names, unlike the camel-case Store
	 * getters. The SQL and the cursor reads must use these exact spellings.
	 */
	public static final Property<String> DISTANCE_TEXT = new Property<>(Store.class, "distance_text");

	public static final Property<String> DISTANCE_VALUE = new Property<>(Store.class, "distance_value");

	public static final Property<String> DURATION_TEXT = new Property<>(Store.class, "duration_text");

	public static final Property<String> DURATION_VALUE = new Property<>(Store.class, "duration_value");

	public static final Property<String> DELIVERY_TIME = new Property<>(Store.class, "delivery_time");

	public static final Property<String> PURE_VEGETARIAN = new Property<>(Store.class, "pureVegetarian");

	public static final Property<String> BUSINESS_FEED_VER = new Property<>(Store.class, "businessFeedVer");

	/**
	 * Long because insertedAt is the one INTEGER column. It carries the Store's updatedAt field,
	 * so the column name and the model field differ.
	 */
	public static final Property<Long> INSERTED_AT = new Property<>(Store.class, "insertedAt");

	/**
	 * The isDefault column is read and written through getDefaultValue and setDefaultValue, not
	 * through an accessor named after the column.
	 */
	public static final Property<String> IS_DEFAULT = new Property<>(Store.class, "isDefault");

	public static final Property<String> HEADER_IMG = new Property<>(Store.class, "header_img");

	public static final Property<String> FEED_FLOW = new Property<>(Store.class, "feedFlow");

	public static final Property<String> CATEGORY_ID = new Property<>(Store.class, "categoryId");

	public static final Property<String> HIDE_WALLET = new Property<>(Store.class, "hideWallet");

	public static final Property<String> AI_FLAG = new Property<>(Store.class, "aiFlag");

	@Override
	public final Class<Store> getModelClass() {
		return Store.class;
	}

	/**
	 * DBFlow passes in the database definition this adapter belongs to.
	 */
	public LocationModelAdapter(DatabaseDefinition databaseDefinition) {
		super(databaseDefinition);
	}

	@Override
	public final Store newInstance() {
		return new Store();
	}

	@Override
	public final void bindToInsertStatement(DatabaseStatement wrapper, Store model, int start) {
		wrapper.bindStringOrNull(start + 1, model.getName());
		wrapper.bindStringOrNull(start + 2, model.getLat());
		wrapper.bindStringOrNull(start + 3, model.getLng());
		wrapper.bindStringOrNull(start + 4, model.getDistance());
		wrapper.bindStringOrNull(start + 5, model.getCity());
		wrapper.bindStringOrNull(start + 6, model.getAddress());
		wrapper.bindStringOrNull(start + 7, model.getLogo());
		wrapper.bindStringOrNull(start + 8, model.getContactNumber());
		wrapper.bindStringOrNull(start + 9, model.getLocality());
		wrapper.bindStringOrNull(start + 10, model.getId());
		wrapper.bindStringOrNull(start + 11, model.getOnlineOrdersMinValue());
		wrapper.bindStringOrNull(start + 12, model.getOnlineOrdersDeliveryCharges());
		wrapper.bindStringOrNull(start + 13, model.getOnlineDeliveryRadius());
		wrapper.bindStringOrNull(start + 14, model.getOnlineDeliveryTime());
		wrapper.bindStringOrNull(start + 15, model.getDistanceText());
		wrapper.bindStringOrNull(start + 16, model.getDistanceValue());
		wrapper.bindStringOrNull(start + 17, model.getDurationText());
		wrapper.bindStringOrNull(start + 18, model.getDurationValue());
		wrapper.bindStringOrNull(start + 19, model.getDeliveryTime());
		wrapper.bindStringOrNull(start + 20, model.getPureVegetarian());
		wrapper.bindStringOrNull(start + 21, model.getBusinessFeedVer());
		// updatedAt is read as a field, not through a getter, and fills the 22nd column,
		// insertedAt, as a number.
		wrapper.bindNumberOrNull(start + 22, model.updatedAt);
		wrapper.bindStringOrNull(start + 23, model.getDefaultValue());
		wrapper.bindStringOrNull(start + 24, model.getHeaderImg());
		wrapper.bindStringOrNull(start + 25, model.getFeedFlow());
		wrapper.bindStringOrNull(start + 26, model.getCategoryId());
		wrapper.bindStringOrNull(start + 27, model.getHideWallet());
		wrapper.bindStringOrNull(start + 28, model.getAiFlag());
	}

	@Override
	public final void bindToUpdateStatement(DatabaseStatement wrapper, Store model) {
		wrapper.bindStringOrNull(1, model.getName());
		wrapper.bindStringOrNull(2, model.getLat());
		wrapper.bindStringOrNull(3, model.getLng());
		wrapper.bindStringOrNull(4, model.getDistance());
		wrapper.bindStringOrNull(5, model.getCity());
		wrapper.bindStringOrNull(6, model.getAddress());
		wrapper.bindStringOrNull(7, model.getLogo());
		wrapper.bindStringOrNull(8, model.getContactNumber());
		wrapper.bindStringOrNull(9, model.getLocality());
		wrapper.bindStringOrNull(10, model.getId());
		wrapper.bindStringOrNull(11, model.getOnlineOrdersMinValue());
		wrapper.bindStringOrNull(12, model.getOnlineOrdersDeliveryCharges());
		wrapper.bindStringOrNull(13, model.getOnlineDeliveryRadius());
		wrapper.bindStringOrNull(14, model.getOnlineDeliveryTime());
		wrapper.bindStringOrNull(15, model.getDistanceText());
		wrapper.bindStringOrNull(16, model.getDistanceValue());
		wrapper.bindStringOrNull(17, model.getDurationText());
		wrapper.bindStringOrNull(18, model.getDurationValue());
		wrapper.bindStringOrNull(19, model.getDeliveryTime());
		wrapper.bindStringOrNull(20, model.getPureVegetarian());
		wrapper.bindStringOrNull(21, model.getBusinessFeedVer());
		wrapper.bindNumberOrNull(22, model.updatedAt);
		wrapper.bindStringOrNull(23, model.getDefaultValue());
		wrapper.bindStringOrNull(24, model.getHeaderImg());
		wrapper.bindStringOrNull(25, model.getFeedFlow());
		wrapper.bindStringOrNull(26, model.getCategoryId());
		wrapper.bindStringOrNull(27, model.getHideWallet());
		wrapper.bindStringOrNull(28, model.getAiFlag());
		// value for the WHERE `id`=? clause
		wrapper.bindStringOrNull(29, model.getId());
	}

	@Override
	public final void loadFromCursor(FlowCursor cursor, Store model) {
		model.setName(cursor.getStringOrDefault("name"));
		model.setLat(cursor.getStringOrDefault("latitude"));
		model.setLng(cursor.getStringOrDefault("longitude"));
		model.setDistance(cursor.getStringOrDefault("distance"));
		model.setCity(cursor.getStringOrDefault("city"));
		model.setAddress(cursor.getStringOrDefault("address"));
		model.setLogo(cursor.getStringOrDefault("logo"));
		model.setContactNumber(cursor.getStringOrDefault("contactNumber"));
		model.setLocality(cursor.getStringOrDefault("locality"));
		model.setId(cursor.getStringOrDefault("id"));
		model.setOnlineOrdersMinValue(cursor.getStringOrDefault("onlineOrdersMinValue"));
		model.setOnlineOrdersDeliveryCharges(cursor.getStringOrDefault("onlineOrdersDeliveryCharges"));
		model.setOnlineDeliveryRadius(cursor.getStringOrDefault("onlineDeliveryRadius"));
		model.setOnlineDeliveryTime(cursor.getStringOrDefault("onlineDeliveryTime"));
		model.setDistanceText(cursor.getStringOrDefault("distance_text"));
		model.setDistanceValue(cursor.getStringOrDefault("distance_value"));
		model.setDurationText(cursor.getStringOrDefault("duration_text"));
		model.setDurationValue(cursor.getStringOrDefault("duration_value"));
		model.setDeliveryTime(cursor.getStringOrDefault("delivery_time"));
		model.setPureVegetarian(cursor.getStringOrDefault("pureVegetarian"));
		model.setBusinessFeedVer(cursor.getStringOrDefault("businessFeedVer"));
		// The explicit (Long) null default leaves updatedAt null, rather than a number, when
		// insertedAt holds no value. The cast selects the overload that takes a boxed Long.
		model.updatedAt = cursor.getLongOrDefault("insertedAt", (Long) null);
		model.setDefaultValue(cursor.getStringOrDefault("isDefault"));
		model.setHeaderImg(cursor.getStringOrDefault("header_img"));
		model.setFeedFlow(cursor.getStringOrDefault("feedFlow"));
		model.setCategoryId(cursor.getStringOrDefault("categoryId"));
		model.setHideWallet(cursor.getStringOrDefault("hideWallet"));
		model.setAiFlag(cursor.getStringOrDefault("aiFlag"));
	}

	@Override
	public final boolean exists(Store model, DatabaseWrapper wrapper) {
		return SQLite.selectCountOf().from(Store.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
	}

	@Override
	public final OperatorGroup getPrimaryConditionClause(Store model) {
		OperatorGroup clause = OperatorGroup.clause();
		clause.and(ID.eq(model.getId()));
		return clause;
	}

	@Override
	public final String getTableName() {
		// Backticks quote the name as an identifier; the same quoted name appears in all three SQL
		// strings.
		return "`LocationModel`";
	}

	@Override
	public final String getCompiledStatementQuery() {
		// The 28 columns and 28 placeholders must stay in step with the binding order of
		// bindToInsertStatement.
		return "INSERT INTO `LocationModel`(`name`,`latitude`,`longitude`,`distance`,`city`,`address`,`logo`,`contactNumber`,`locality`,`id`,`onlineOrdersMinValue`,`onlineOrdersDeliveryCharges`,`onlineDeliveryRadius`,`onlineDeliveryTime`,`distance_text`,`distance_value`,`duration_text`,`duration_value`,`delivery_time`,`pureVegetarian`,`businessFeedVer`,`insertedAt`,`isDefault`,`header_img`,`feedFlow`,`categoryId`,`hideWallet`,`aiFlag`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	}

	@Override
	public final String getCreationQuery() {
		// IF NOT EXISTS makes this do nothing when the table is already there, so a column added
		// to this string does not reach a database that already holds the table.
		return "CREATE TABLE IF NOT EXISTS `LocationModel`(`name` TEXT, `latitude` TEXT, `longitude` TEXT, `distance` TEXT, `city` TEXT, `address` TEXT, `logo` TEXT, `contactNumber` TEXT, `locality` TEXT, `id` TEXT, `onlineOrdersMinValue` TEXT, `onlineOrdersDeliveryCharges` TEXT, `onlineDeliveryRadius` TEXT, `onlineDeliveryTime` TEXT, `distance_text` TEXT, `distance_value` TEXT, `duration_text` TEXT, `duration_value` TEXT, `delivery_time` TEXT, `pureVegetarian` TEXT, `businessFeedVer` TEXT, `insertedAt` INTEGER, `isDefault` TEXT, `header_img` TEXT, `feedFlow` TEXT, `categoryId` TEXT, `hideWallet` TEXT, `aiFlag` TEXT, PRIMARY KEY(`id`))";
	}

	@Override
	public final String getUpdateStatementQuery() {
		// The 28 SET placeholders plus the one in WHERE make 29 parameters, matching the 29 binds
		// of bindToUpdateStatement.
		return "UPDATE `LocationModel` SET `name`=?,`latitude`=?,`longitude`=?,`distance`=?,`city`=?,`address`=?,`logo`=?,`contactNumber`=?,`locality`=?,`id`=?,`onlineOrdersMinValue`=?,`onlineOrdersDeliveryCharges`=?,`onlineDeliveryRadius`=?,`onlineDeliveryTime`=?,`distance_text`=?,`distance_value`=?,`duration_text`=?,`duration_value`=?,`delivery_time`=?,`pureVegetarian`=?,`businessFeedVer`=?,`insertedAt`=?,`isDefault`=?,`header_img`=?,`feedFlow`=?,`categoryId`=?,`hideWallet`=?,`aiFlag`=? WHERE `id`=?";
	}
}
