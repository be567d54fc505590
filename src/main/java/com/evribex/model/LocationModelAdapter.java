package com.evribex.model;

import com.raizlabs.android.dbflow.config.c_2;
import com.raizlabs.android.dbflow.f.e.n;
import com.raizlabs.android.dbflow.f.e.q;
import com.raizlabs.android.dbflow.f.e.u.b_2;
import com.raizlabs.android.dbflow.structure.e_2;
import com.raizlabs.android.dbflow.structure.i.g;
import com.raizlabs.android.dbflow.structure.i.i;
import com.raizlabs.android.dbflow.structure.i.j;

/**
 * Maps Store objects to the `LocationModel` table. The CREATE, INSERT and UPDATE strings and both
 * positional binders list the same 28 columns in the same order, so adding or moving a column
 * means changing all of them together.
 */
public final class LocationModelAdapter extends e_2<Store> {
	/**
	 * Each property name must equal a column name in the CREATE statement. Some columns are
	 * snake_case (distance_text, header_img) while the Store accessors are not, so take the names
	 * from the SQL.
	 */
	public static final b_2<String> NAME = new b_2<>(Store.class, "name");

	public static final b_2<String> LATITUDE = new b_2<>(Store.class, "latitude");

	public static final b_2<String> LONGITUDE = new b_2<>(Store.class, "longitude");

	public static final b_2<String> DISTANCE = new b_2<>(Store.class, "distance");

	public static final b_2<String> CITY = new b_2<>(Store.class, "city");

	public static final b_2<String> ADDRESS = new b_2<>(Store.class, "address");

	public static final b_2<String> LOGO = new b_2<>(Store.class, "logo");

	public static final b_2<String> CONTACT_NUMBER = new b_2<>(Store.class, "contactNumber");

	public static final b_2<String> LOCALITY = new b_2<>(Store.class, "locality");

	public static final b_2<String> ID = new b_2<>(Store.class, "id");

	public static final b_2<String> ONLINE_ORDERS_MIN_VALUE = new b_2<>(Store.class, "onlineOrdersMinValue");

	public static final b_2<String> ONLINE_ORDERS_DELIVERY_CHARGES = new b_2<>(Store.class, "onlineOrdersDeliveryCharges");

	public static final b_2<String> ONLINE_DELIVERY_RADIUS = new b_2<>(Store.class, "onlineDeliveryRadius");

	public static final b_2<String> ONLINE_DELIVERY_TIME = new b_2<>(Store.class, "onlineDeliveryTime");

	public static final b_2<String> DISTANCE_TEXT = new b_2<>(Store.class, "distance_text");

	public static final b_2<String> DISTANCE_VALUE = new b_2<>(Store.class, "distance_value");

	public static final b_2<String> DURATION_TEXT = new b_2<>(Store.class, "duration_text");

	public static final b_2<String> DURATION_VALUE = new b_2<>(Store.class, "duration_value");

	public static final b_2<String> DELIVERY_TIME = new b_2<>(Store.class, "delivery_time");

	public static final b_2<String> PURE_VEGETARIAN = new b_2<>(Store.class, "pureVegetarian");

	public static final b_2<String> BUSINESS_FEED_VER = new b_2<>(Store.class, "businessFeedVer");

	/**
	 * This is the only Long property, matching insertedAt, the only INTEGER column. Every other
	 * column is TEXT.
	 */
	public static final b_2<Long> INSERTED_AT = new b_2<>(Store.class, "insertedAt");

	public static final b_2<String> IS_DEFAULT = new b_2<>(Store.class, "isDefault");

	public static final b_2<String> HEADER_IMG = new b_2<>(Store.class, "header_img");

	public static final b_2<String> FEED_FLOW = new b_2<>(Store.class, "feedFlow");

	public static final b_2<String> CATEGORY_ID = new b_2<>(Store.class, "categoryId");

	public static final b_2<String> HIDE_WALLET = new b_2<>(Store.class, "hideWallet");

	public static final b_2<String> AI_FLAG = new b_2<>(Store.class, "aiFlag");

	@Override
	public final Class<Store> e() {
		return Store.class;
	}

	public LocationModelAdapter(c_2 databaseDefinition) {
		super(databaseDefinition);
	}

	@Override
	public final Store j() {
		return new Store();
	}

	@Override
	public final void a(g wrapper, Store model, int start) {
		wrapper.b(start + 1, model.getName());
		// Accessor and column names differ here: getLat feeds latitude and getLng feeds longitude.
		wrapper.b(start + 2, model.getLat());
		wrapper.b(start + 3, model.getLng());
		wrapper.b(start + 4, model.getDistance());
		wrapper.b(start + 5, model.getCity());
		wrapper.b(start + 6, model.getAddress());
		wrapper.b(start + 7, model.getLogo());
		wrapper.b(start + 8, model.getContactNumber());
		wrapper.b(start + 9, model.getLocality());
		wrapper.b(start + 10, model.getId());
		wrapper.b(start + 11, model.getOnlineOrdersMinValue());
		wrapper.b(start + 12, model.getOnlineOrdersDeliveryCharges());
		wrapper.b(start + 13, model.getOnlineDeliveryRadius());
		wrapper.b(start + 14, model.getOnlineDeliveryTime());
		wrapper.b(start + 15, model.getDistanceText());
		wrapper.b(start + 16, model.getDistanceValue());
		wrapper.b(start + 17, model.getDurationText());
		wrapper.b(start + 18, model.getDurationValue());
		wrapper.b(start + 19, model.getDeliveryTime());
		wrapper.b(start + 20, model.getPureVegetarian());
		wrapper.b(start + 21, model.getBusinessFeedVer());
		// The updatedAt field is stored in the insertedAt column and read back into the same
		// field. Being INTEGER, it goes through a different call than the TEXT columns.
		wrapper.a(start + 22, model.updatedAt);
		// getDefaultValue feeds the isDefault column, which the cursor reader hands to
		// setIsDefault.
		wrapper.b(start + 23, model.getDefaultValue());
		wrapper.b(start + 24, model.getHeaderImg());
		wrapper.b(start + 25, model.getFeedFlow());
		wrapper.b(start + 26, model.getCategoryId());
		wrapper.b(start + 27, model.getHideWallet());
		wrapper.b(start + 28, model.getAiFlag());
	}

	@Override
	public final void a(g wrapper, Store model) {
		wrapper.b(1, model.getName());
		wrapper.b(2, model.getLat());
		wrapper.b(3, model.getLng());
		wrapper.b(4, model.getDistance());
		wrapper.b(5, model.getCity());
		wrapper.b(6, model.getAddress());
		wrapper.b(7, model.getLogo());
		wrapper.b(8, model.getContactNumber());
		wrapper.b(9, model.getLocality());
		wrapper.b(10, model.getId());
		wrapper.b(11, model.getOnlineOrdersMinValue());
		wrapper.b(12, model.getOnlineOrdersDeliveryCharges());
		wrapper.b(13, model.getOnlineDeliveryRadius());
		wrapper.b(14, model.getOnlineDeliveryTime());
		wrapper.b(15, model.getDistanceText());
		wrapper.b(16, model.getDistanceValue());
		wrapper.b(17, model.getDurationText());
		wrapper.b(18, model.getDurationValue());
		wrapper.b(19, model.getDeliveryTime());
		wrapper.b(20, model.getPureVegetarian());
		wrapper.b(21, model.getBusinessFeedVer());
		wrapper.a(22, model.updatedAt);
		wrapper.b(23, model.getDefaultValue());
		wrapper.b(24, model.getHeaderImg());
		wrapper.b(25, model.getFeedFlow());
		wrapper.b(26, model.getCategoryId());
		wrapper.b(27, model.getHideWallet());
		wrapper.b(28, model.getAiFlag());
		// value for the WHERE `id`=? clause
		wrapper.b(29, model.getId());
	}

	@Override
	public final void a(j cursor, Store model) {
		model.setName(cursor.c("name"));
		model.setLat(cursor.c("latitude"));
		model.setLng(cursor.c("longitude"));
		model.setDistance(cursor.c("distance"));
		model.setCity(cursor.c("city"));
		model.setAddress(cursor.c("address"));
		model.setLogo(cursor.c("logo"));
		model.setContactNumber(cursor.c("contactNumber"));
		model.setLocality(cursor.c("locality"));
		model.setId(cursor.c("id"));
		model.setOnlineOrdersMinValue(cursor.c("onlineOrdersMinValue"));
		model.setOnlineOrdersDeliveryCharges(cursor.c("onlineOrdersDeliveryCharges"));
		model.setOnlineDeliveryRadius(cursor.c("onlineDeliveryRadius"));
		model.setOnlineDeliveryTime(cursor.c("onlineDeliveryTime"));
		model.setDistanceText(cursor.c("distance_text"));
		model.setDistanceValue(cursor.c("distance_value"));
		model.setDurationText(cursor.c("duration_text"));
		model.setDurationValue(cursor.c("duration_value"));
		model.setDeliveryTime(cursor.c("delivery_time"));
		model.setPureVegetarian(cursor.c("pureVegetarian"));
		model.setBusinessFeedVer(cursor.c("businessFeedVer"));
		// Unlike the TEXT reads, this passes a Long null as a second argument.
		model.updatedAt = cursor.a("insertedAt", (Long) null);
		model.setDefaultValue(cursor.c("isDefault"));
		model.setHeaderImg(cursor.c("header_img"));
		model.setFeedFlow(cursor.c("feedFlow"));
		model.setCategoryId(cursor.c("categoryId"));
		model.setHideWallet(cursor.c("hideWallet"));
		model.setAiFlag(cursor.c("aiFlag"));
	}

	@Override
	public final boolean a(Store model, i wrapper) {
		return q.b().a(Store.class).a(a(model)).c(wrapper);
	}

	@Override
	public final n a(Store model) {
		n clause = n.k();
		clause.a(ID.a(model.getId()));
		return clause;
	}

	@Override
	public final String a() {
		// The table is named LocationModel although the model class is Store. The backticks are
		// part of the returned name.
		return "`LocationModel`";
	}

	@Override
	public final String m() {
		return "INSERT INTO `LocationModel`(`name`,`latitude`,`longitude`,`distance`,`city`,`address`,`logo`,`contactNumber`,`locality`,`id`,`onlineOrdersMinValue`,`onlineOrdersDeliveryCharges`,`onlineDeliveryRadius`,`onlineDeliveryTime`,`distance_text`,`distance_value`,`duration_text`,`duration_value`,`delivery_time`,`pureVegetarian`,`businessFeedVer`,`insertedAt`,`isDefault`,`header_img`,`feedFlow`,`categoryId`,`hideWallet`,`aiFlag`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
	}

	@Override
	public final String n() {
		// Because of IF NOT EXISTS, a column added here does not reach a table that already exists
		// on the device.
		return "CREATE TABLE IF NOT EXISTS `LocationModel`(`name` TEXT, `latitude` TEXT, `longitude` TEXT, `distance` TEXT, `city` TEXT, `address` TEXT, `logo` TEXT, `contactNumber` TEXT, `locality` TEXT, `id` TEXT, `onlineOrdersMinValue` TEXT, `onlineOrdersDeliveryCharges` TEXT, `onlineDeliveryRadius` TEXT, `onlineDeliveryTime` TEXT, `distance_text` TEXT, `distance_value` TEXT, `duration_text` TEXT, `duration_value` TEXT, `delivery_time` TEXT, `pureVegetarian` TEXT, `businessFeedVer` TEXT, `insertedAt` INTEGER, `isDefault` TEXT, `header_img` TEXT, `feedFlow` TEXT, `categoryId` TEXT, `hideWallet` TEXT, `aiFlag` TEXT, PRIMARY KEY(`id`))";
	}

	@Override
	public final String s() {
		return "UPDATE `LocationModel` SET `name`=?,`latitude`=?,`longitude`=?,`distance`=?,`city`=?,`address`=?,`logo`=?,`contactNumber`=?,`locality`=?,`id`=?,`onlineOrdersMinValue`=?,`onlineOrdersDeliveryCharges`=?,`onlineDeliveryRadius`=?,`onlineDeliveryTime`=?,`distance_text`=?,`distance_value`=?,`duration_text`=?,`duration_value`=?,`delivery_time`=?,`pureVegetarian`=?,`businessFeedVer`=?,`insertedAt`=?,`isDefault`=?,`header_img`=?,`feedFlow`=?,`categoryId`=?,`hideWallet`=?,`aiFlag`=? WHERE `id`=?";
	}
}
