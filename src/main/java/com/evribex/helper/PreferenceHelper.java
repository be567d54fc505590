/*
 * Persists app state in one private SharedPreferences file: user profile, delivery address,
 * selected business, cached feed response, store list, cart list and several flags. The object
 * getters build a fresh UserProfile, Address or Store from individual keys, so each setter and its
 * getter must use identical key strings. All writes go through one Editor kept for the life of the
 * instance. Most setters commit synchronously, and a commit also flushes any puts that another
 * method left pending on that editor. Missing keys read back as "" for strings, -1 for ints and a
 * per-key default for booleans.
 */
package com.evribex.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evribex.helper.log.AppLogger;
import com.evribex.model.MenuItem2;
import com.evribex.model.Store;
import com.evribex.model.UserProfile;
import com.evribex.e.response.Address;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class PreferenceHelper {

    /**
     * Log tag used only by the message in setLoggedIn.
     */
    private static String TAG = "j";

    SharedPreferences prefs;
    /**
     * The same editor is reused by every write, so puts accumulate in it until the next commit(),
     * whichever method calls it.
     */
    SharedPreferences.Editor editor;
    Context context;

    int retryCount = 0;

    public PreferenceHelper(Context cnx) {
        this.context = cnx;
        // Every instance opens the same "EvriBex_pref" file, so separate helpers created from
        // different Contexts see each other's committed values.
        this.prefs = cnx.getSharedPreferences("EvriBex_pref", Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }

    public void setFirstTime(boolean firstTime) {
        editor.putBoolean("first_time", firstTime);
        // commit() writes before returning, so a read made right afterwards sees the new value;
        // each setter below follows the same pattern.
        editor.commit();
    }

    public void setRatingFetchHour(int hour) {
        editor.putInt("rating_fetch_hour", hour);
        editor.commit();
    }

    public int getRatingFetchHour() {
        // -1 means no hour has been stored yet.
        return prefs.getInt("rating_fetch_hour", -1);
    }

    public void setCurrentDbBusiness(String business) {
        editor.putString("current_db_business", business);
        editor.commit();
    }

    public void setShowVeg(boolean value) {
        editor.putBoolean("show_veg", value);
        editor.commit();
    }

    public String getCurrentDbBusiness() {
        return  prefs.getString("current_db_business", "");
    }

    public void setFeedResponse(String feedResponse) {
        editor.putString("feed_response", feedResponse);
        editor.commit();
    }

    public void setFeedResponseBusinessId(String feedResponseBusinessId) {
        editor.putString("feed_response_business_id", feedResponseBusinessId);
        editor.commit();
    }

    public String getFeedResponseBusinessId() {
        return  prefs.getString("feed_response_business_id", "");
    }

    public int getFeedResponseTime() {
        // saveFeedResponse stores this as whole hours since the epoch; -1 means no feed has been
        // cached.
        return  prefs.getInt("feed_response_time", -1);
    }

    public void setOpenOrderId(String openOrderId) {
        editor.putString("open_order_id", openOrderId);
        editor.commit();
    }

    public void setPhone(String phone) {
        // The number passes through AppUtils.formatPhone before storage, so getPhone returns the
        // formatted form rather than the raw input; setUser applies the same formatting.
        editor.putString("phone", AppUtils.formatPhone(phone));
        editor.commit();
    }

    public void setRegId(String regId) {
        editor.putString("regId", regId);
        editor.commit();
    }

    public String getRegId() {
        return prefs.getString("regId", "");
    }

    public boolean isShowVeg() {
        return prefs.getBoolean("show_veg", false);
    }

    public UserProfile getUser() {
        // A new UserProfile is built on every call and nothing is cached, so edits to the returned
        // object are not persisted unless it is passed back to setUser.
        UserProfile profile = new UserProfile();
        profile.setContactId(prefs.getString("contact_id", ""));
        profile.setFirstName(prefs.getString("first_name", ""));
        profile.setLastName(prefs.getString("last_name", ""));
        profile.setName(prefs.getString("display_name", ""));
        profile.setUserName(prefs.getString("username", ""));
        profile.setEmail(prefs.getString("email", ""));
        // setUser removes this key, so after setUser the password reads back as "".
        profile.setPassword(prefs.getString("password", ""));
        profile.setPhone(prefs.getString("phone", ""));
        profile.setDob(prefs.getString("dob", ""));
        profile.setGender(prefs.getString("gender", ""));
        // The key "profile_pci" must stay identical to the one setUser writes.
        profile.setProfilePic(prefs.getString("profile_pci", ""));
        profile.setCity(prefs.getString("city", ""));
        profile.setState(prefs.getString("state", ""));
        profile.setToken(prefs.getString("token", ""));
        profile.setCreatedOn(prefs.getString("created_on", ""));
        profile.setUpdatedOn(prefs.getString("updated_on", ""));
        // Returns -1 when no user type was saved, for example before the first setUser.
        profile.setUserType(prefs.getInt("user_type", -1));
        profile.setContactMappingId(prefs.getString("contact_mapping_id", ""));
        profile.setMarried(prefs.getString("married", ""));
        profile.setAnniversary(prefs.getString("anniversary", ""));
        profile.setGstin(prefs.getString("gstn", ""));
        return profile;
    }

    public boolean isLastAddress() {
        // Defaults to true only when the key is absent; setAddress and clearSession both write an
        // explicit value.
        return prefs.getBoolean("is_last_address", true);
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean("isLoggedIn", false);
    }

    public void setEmail(String email) {
        editor.putString("email", email);
        editor.commit();
    }

    public void setGender(String gender) {
        editor.putString("gender", gender);
        editor.commit();
    }

    public void setDisplayName(String name) {
        editor.putString("display_name", name);
        editor.commit();
    }

    public void setFeedResponseTime(int time) {
        editor.putInt("feed_response_time", time);
        editor.commit();
    }

    public void setLastAddress(boolean value) {
        editor.putBoolean("is_last_address", value);
        editor.commit();
    }

    public void setLoggedIn(boolean login) {
        editor.putBoolean("isLoggedIn", login);
        editor.commit();
        // Logged at error level on every call, for both login and logout.
        AppLogger.logError(TAG, "User login session modified!");
    }

    public void setDob(String dob) {
        editor.putString("dob", dob);
        editor.commit();
    }

    public String getDebugMsg() {
        return prefs.getString("debug_msg", "");
    }

    public String getFeedResponse() {
        return prefs.getString("feed_response", "");
    }

    public Address getDeliveryAddress() {
        // Reads the same keys that setAddress and saveLatLong write, so coordinates from a later
        // saveLatLong appear alongside address lines from an earlier setAddress.
        Address address = new Address();
        address.setAddressLine1(prefs.getString("address_line1", ""));
        address.setAddressLine2(prefs.getString("address_line2", ""));
        address.setCity(prefs.getString("address_city", ""));
        address.setState(prefs.getString("address_state", ""));
        address.setLatitude(prefs.getString("address_lat", ""));
        address.setLongitude(prefs.getString("address_long", ""));
        return address;
    }

    public String getOpenOrderId() {
        return prefs.getString("open_order_id", "");
    }

    public String getPhone() {
        return prefs.getString("phone", "");
    }

    public void setAnniversary(String anniversary) {
        editor.putString("anniversary", anniversary);
        editor.commit();
    }

    public void saveLatLong(String lat, String lon) {
        // Both coordinates must be non-null and non-empty, otherwise nothing is written and no
        // commit runs, so the earlier coordinates stay; for example lat "12.9" with lon "" stores
        // nothing.
        if (lat != null && !lat.isEmpty() && lon != null && !lon.isEmpty()) {
            editor.putString("address_lat", lat);
            editor.putString("address_long", lon);
            editor.commit();
        }
    }

    public Store getBusinessInfo() {
        // The key strings here mirror setBusinessInfo, and a key that was never written reads back
        // as "".
        Store business = new Store();
        business.setId(prefs.getString("business_id", ""));
        business.setName(prefs.getString("name", ""));
        business.setAddress(prefs.getString("address", ""));
        business.setContactNumber(prefs.getString("contactNumber", ""));
        business.setCountryCode(prefs.getString("country_code", ""));
        business.setCity(prefs.getString("business_city", ""));
        business.setDistance(prefs.getString("distance", ""));
        business.setLat(prefs.getString("lat", ""));
        business.setLng(prefs.getString("long", ""));
        business.setLocality(prefs.getString("locality", ""));
        business.setLogo(prefs.getString("logo", ""));
        business.setOnlineOrdersMinValue(prefs.getString("order_min_value", ""));
        business.setOnlineOrdersDeliveryCharges(prefs.getString("order_delivery_charges", ""));
        business.setOnlineDeliveryRadius(prefs.getString("online_delivery_radius", ""));
        business.setDeliveryTime(prefs.getString("delivery_time", ""));
        business.setDistanceText(prefs.getString("distance_text", ""));
        business.setPureVegetarian(prefs.getString("pure_vegetarian", ""));
        // "feed_version" is shared with setFeedVersion and getFeedVersion, so either writer
        // changes what this field returns.
        business.setBusinessFeedVer(prefs.getString("feed_version", ""));
        business.setFeedFlow(prefs.getString("feed_flow", ""));
        business.setCategoryId(prefs.getString("category_id", ""));
        business.setHideWallet(prefs.getString("hide_wallet", ""));
        business.setDeliveryMode(prefs.getString("delivery_mode", ""));
        business.setAiFlag(prefs.getString("ai_flag", ""));
        return business;
    }

    public String getFeedVersion() {
        return prefs.getString("feed_version", "");
    }

    public void clearSession() {
        // clear() drops every key in the file, including user, address, cart and store list, and
        // the commit applies it before the flags below are written.
        editor.clear();
        editor.commit();
        // These three values are written after the clear, so they survive it; isLastAddress then
        // reads false instead of its absent-key default of true.
        setFirstTime(false);
        setLoggedIn(false);
        setLastAddress(false);
    }

    public void setCartMenuList(ArrayList<MenuItem2> list) {
        // The list is stored as Gson JSON text under "cart_menu_list"; parsing it back requires
        // the element type ArrayList<MenuItem2>.
        com.google.gson.Gson gson = new com.google.gson.Gson();
        String json = gson.toJson(list);
        editor.putString("cart_menu_list", json);
        editor.commit();
    }

    public ArrayList<Store> getStoreList() {
        ArrayList<Store> list = null;
        try {
            // When "store_list" is absent, a serialized empty list is passed as the default, so
            // deserialize receives serialized data instead of a missing value.
            list = (ArrayList<Store>) ObjectSerializer
                    .deserialize(prefs.getString("store_list",
                            ObjectSerializer.serialize(new ArrayList<Store>())));

            AppLogger.logMessage("UenPreferences", "get user list - " + list.size());

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Returns null if either caught exception was thrown, because list is assigned only when
        // deserialization succeeds.
        return list;
    }

    public void setAddress(Address address) {
        // A null address is ignored and nothing is written.
        if(address != null) {
            editor.putString("address_line1", address.getAddressLine1());
            editor.putString("address_line2", address.getAddressLine2());
            editor.putString("address_city", address.getCity());
            editor.putString("address_state", address.getState());
            editor.putString("address_lat", address.getLatitude());
            editor.putString("address_long", address.getLongitude());
            // is_last_address becomes true only when both coordinates are non-empty. Either branch
            // commits, and that commit also flushes the six address puts above, which have no
            // commit of their own.
            if(address.getLatitude() != null && !address.getLatitude().isEmpty()
                    && address.getLongitude() != null && !address.getLongitude().isEmpty()) {
                setLastAddress(true);
            } else {
                setLastAddress(false);
            }
        }
    }

    public void setFeedVersion(String feedVer) {
        // TextUtils.isEmpty covers both null and "", so a null version is stored as "" instead of
        // removing the key.
        if(TextUtils.isEmpty(feedVer)) {
            feedVer = "";
        }
        editor.putString("feed_version", feedVer);
        editor.commit();
    }

    public void setUser(UserProfile userProfile) {
        // userProfile must be non-null. Every field is overwritten, and putString with a null
        // value removes the key, which getUser then reads back as "".
        editor.putString("contact_id", userProfile.getContactId());
        editor.putString("username", userProfile.getUserName());
        editor.putString("first_name", userProfile.getFirstName());
        editor.putString("last_name", userProfile.getLastName());
        editor.putString("display_name", userProfile.getName());
        editor.putString("email", userProfile.getEmail());
        editor.remove("password");
        editor.putString("phone", AppUtils.formatPhone(userProfile.getPhone()));
        editor.putString("dob", userProfile.getDob());
        editor.putString("gender", userProfile.getGender());
        editor.putString("profile_pci", userProfile.getProfilePic());
        editor.putString("city", userProfile.getCity());
        editor.putString("state", userProfile.getState());
        editor.putString("token", userProfile.getToken());
        editor.putString("created_on", userProfile.getCreatedOn());
        editor.putString("updated_on", userProfile.getUpdatedOn());
        editor.putInt("user_type", userProfile.getUserType());
        editor.putString("contact_mapping_id", userProfile.getContactMappingId());
        editor.putString("married", userProfile.getMarried());
        editor.putString("anniversary", userProfile.getAnniversary());
        editor.putString("gstn", userProfile.getGstin());
        editor.commit();
    }

    public void setStoreList(ArrayList<Store> list) {
        try {
            editor.putString("store_list", ObjectSerializer.serialize(list));
            AppLogger.logMessage("UenPreferences", "set list - " + list.size());
            editor.commit();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setBusinessInfo(Store business) {
        if(business != null) {
            // Each field in this group is written only when it is non-empty, so an empty or null
            // value keeps the stored one; for example, a Store with only an id updates business_id
            // and leaves the other guarded fields unchanged.
            if (!TextUtils.isEmpty(business.getId())) {
                editor.putString("business_id", business.getId());
            }
            if (!TextUtils.isEmpty(business.getName())) {
                editor.putString("name", business.getName());
            }
            if (!TextUtils.isEmpty(business.getAddress())) {
                editor.putString("address", business.getAddress());
            }
            if (!TextUtils.isEmpty(business.getContactNumber())) {
                editor.putString("contactNumber", business.getContactNumber());
            }
            if (!TextUtils.isEmpty(business.getCountryCode())) {
                editor.putString("country_code", business.getCountryCode());
            }
            if (!TextUtils.isEmpty(business.getCity())) {
                editor.putString("business_city", business.getCity());
            }
            if (!TextUtils.isEmpty(business.getDistance())) {
                editor.putString("distance", business.getDistance());
            }
            if (!TextUtils.isEmpty(business.getLat())) {
                editor.putString("lat", business.getLat());
            }
            if (!TextUtils.isEmpty(business.getLng())) {
                editor.putString("long", business.getLng());
            }
            if (!TextUtils.isEmpty(business.getLocality())) {
                editor.putString("locality", business.getLocality());
            }
            if (!TextUtils.isEmpty(business.getLogo())) {
                editor.putString("logo", business.getLogo());
            }
            if (!TextUtils.isEmpty(business.getOnlineOrdersMinValue())) {
                editor.putString("order_min_value", business.getOnlineOrdersMinValue());
            }
            if (!TextUtils.isEmpty(business.getOnlineOrdersDeliveryCharges())) {
                editor.putString("order_delivery_charges", business.getOnlineOrdersDeliveryCharges());
            }
            if (!TextUtils.isEmpty(business.getOnlineDeliveryRadius())) {
                editor.putString("online_delivery_radius", business.getOnlineDeliveryRadius());
            }
            if (!TextUtils.isEmpty(business.getDeliveryTime())) {
                editor.putString("delivery_time", business.getDeliveryTime());
            }
            if (!TextUtils.isEmpty(business.getDistanceText())) {
                editor.putString("distance_text", business.getDistanceText());
            }
            if (!TextUtils.isEmpty(business.getPureVegetarian())) {
                editor.putString("pure_vegetarian", business.getPureVegetarian());
            }
            // These six are written unconditionally; putString with null removes the key, so a
            // null here clears the stored value and getBusinessInfo returns "" for it.
            editor.putString("feed_version", business.getBusinessFeedVer());
            editor.putString("feed_flow", business.getFeedFlow());
            editor.putString("category_id", business.getCategoryId());
            editor.putString("hide_wallet", business.getHideWallet());
            editor.putString("delivery_mode", business.getDeliveryMode());
            editor.putString("ai_flag", business.getAiFlag());
            editor.commit();
        }
    }

    public void saveFeedResponse(String feedResponse, String businessId) {
        // A null or empty response is ignored completely, so the cached response, its time and its
        // business id keep their previous values together.
        if(!TextUtils.isEmpty(feedResponse)) {
            // Integer division drops the partial hour: 7,199,999 ms gives 1 and 7,200,000 ms gives
            // 2.
            int time = (int) (System.currentTimeMillis() / 3600000L); // hours since the epoch
            // Each setter commits on its own, so these are three separate writes rather than one
            // combined update.
            this.setFeedResponse(feedResponse);
            this.setFeedResponseTime(time);
            this.setFeedResponseBusinessId(businessId);
        }
    }

    public void setLocationFetched(boolean fetched) {
        editor.putBoolean("location_fetched", fetched);
        editor.commit();
    }

    public void setRefreshRequired(boolean required) {
        editor.putBoolean("refresh_required", required);
        editor.commit();
    }

    public void setPendingAction(String action) {
        editor.putString("pending_action", action);
        editor.commit();
    }

}
