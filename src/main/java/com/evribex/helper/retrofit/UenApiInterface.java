/*
 * Declares the HTTP endpoints as a Retrofit interface. Retrofit builds the implementation from the
 * annotations, and each method returns a Call that sends one request when it is enqueued or
 * executed; a Call cannot be reused. Most methods are form-encoded POSTs: the caller passes the
 * business or client id as plain string fields, and signed-in calls also pass the user id and
 * token, so numbers and flags travel as text. The feed and search reads put their arguments in the
 * query string. The upload sends a multipart body with the token in a header. The static feed call
 * takes its URL whole from the caller rather than from an annotation path.
 */
package com.evribex.helper.retrofit;

import com.evribex.e.response.BaseResponse;
import com.evribex.e.response.FileSlotResponse;
import com.evribex.e.response.LastDeliveryResponse;
import com.evribex.e.response.LocalityResponse;
import com.evribex.e.response.PromoListResponse;
import com.evribex.e.response.RecordListResponse;
import com.evribex.e.response.RowListResponse;
import com.evribex.e.response.SectionListResponse;
import com.evribex.e.response.home.MenuResponse;
import com.evribex.model.ItemListResponse;
import com.evribex.model.Store;
import com.evribex.model.api.order.OrderResponse;
import com.evribex.model.checkout.order.OrderRowsResponse;
import com.evribex.model.checkout.result.ResultPayload;
import com.evribex.model.checkout.store.StoreList;
import com.evribex.model.wallet.WalletResponse;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The app's server calls. Paths are relative to AppConstants.baseUrl (see ApiClient).
 * "clientId"/"businessId" "5912" is the business the app is built for; the store id selects one
 * outlet of it.
 */
public interface UenApiInterface {

    // ---- stores ----

    @FormUrlEncoded
    @POST("api/stores/nearest")
    Call<List<Store>> getNearestStoreApi(@Field("clientId") String clientId, @Field("lat") String lat,
                                         @Field("lng") String lng, @Field("limit") String limit,
                                         @Field("page") String page, @Field("radius") String radiusKm,
                                         @Field("mobile") String mobile, @Field("city") String city,
                                         @Field("locality") String locality);

    /**
     * Needs only the client id, unlike the nearest-store call above, which also filters by
     * position, radius and paging; every argument there is a string, so coordinates and the radius
     * in km are sent as text.
     */
    @FormUrlEncoded
    @POST("api/stores/all")
    Call<StoreList> getAllStoresApi(@Field("clientId") String clientId);

    // ---- push, favourites, upload ----

    @FormUrlEncoded
    @POST("api/push/register")
    Call<BaseResponse> registerFcm(@Field("userId") String userId, @Field("deviceId") String deviceId,
                                   @Field("fcmToken") String fcmToken, @Field("mobile") String mobile,
                                   @Field("clientId") String clientId);

    @FormUrlEncoded
    @POST("api/favourites")
    Call<BaseResponse> addRemoveFavItem(@Field("action") String action, @Field("mobile") String mobile,
                                        @Field("countryCode") String countryCode, @Field("userId") String userId,
                                        @Field("itemId") String itemId);

    /**
     * The file goes as a prebuilt part that carries its own name and content type, while the
     * caller must wrap orderId, storeId and customerId as RequestBody parts; the token goes in a
     * "token" header instead of the body, unlike the form calls.
     */
    @Multipart
    @POST("api/upload")
    Call<FileSlotResponse> uploadParachiApi(@Header("token") String token, @Part MultipartBody.Part file,
                                            @Part("orderId") RequestBody orderId, @Part("storeId") RequestBody storeId,
                                            @Part("customerId") RequestBody customerId);

    // ---- menu feed ----

    @GET("api/feed/section")
    Call<MenuResponse> getSectionVariantFeedsApi(@Query("businessId") String businessId,
                                                 @Query("sectionId") String sectionId);

    /** url: FeedHelper.getFeedUrl(version, businessId, vegOnly) */
    @GET
    Call<ResponseBody> getStaticFeedApi(@Url String url, @HeaderMap Map<String, String> headers);

    /** the store's sections, for the categories list (home/SectionListFragment) */
    @GET("api/sections")
    Call<SectionListResponse> getSectionListApi(@Query("businessId") String businessId);

    /**
     * The search text goes in the query string and Retrofit URL-encodes it, so spaces and symbols
     * in user input need no escaping by the caller.
     */
    @GET("api/search")
    Call<ItemListResponse> searchItemViaStringApi(@Query("businessId") String businessId,
                                                  @Query("query") String query);

    // ---- sign-in and profile ----

    @FormUrlEncoded
    @POST("api/login")
    Call<LastDeliveryResponse> getLoginApi(@Field("mobile") String mobile, @Field("clientId") String clientId);

    /**
     * Sign-up sends the profile as separate string fields; dob and gender go exactly as the caller
     * formats them.
     */
    @FormUrlEncoded
    @POST("api/signup")
    Call<BaseResponse> getSignUpApi(@Field("mobile") String mobile, @Field("clientId") String clientId,
                                    @Field("gender") String gender, @Field("dob") String dob,
                                    @Field("email") String email, @Field("name") String name);

    /**
     * Passes the Truecaller payload, its signature and the phone through for the server to check;
     * it answers with the same response type as login and OTP validation, so callers can handle
     * all three alike.
     */
    @FormUrlEncoded
    @POST("api/truecaller/verify")
    Call<LastDeliveryResponse> getTrueCallerVerifyApi(@Field("clientId") String clientId, @Field("payload") String payload,
                                                      @Field("signature") String signature, @Field("phone") String phone);

    /**
     * Validates the one-time code for this mobile and client id; the server does the check.
     */
    @FormUrlEncoded
    @POST("api/otp/validate")
    Call<LastDeliveryResponse> getValidateOtpApi(@Field("mobile") String mobile, @Field("clientId") String clientId,
                                                 @Field("otp") String otp);

    /**
     * A profile read sent as a POST form, so the user id and token go in the body rather than the
     * URL.
     */
    @FormUrlEncoded
    @POST("api/profile")
    Call<RecordListResponse> getUserProfileApi(@Field("clientId") String clientId, @Field("userId") String userId,
                                               @Field("mobile") String mobile, @Field("token") String token);

    /**
     * Sends the whole profile at once; a null argument is dropped from the form rather than sent
     * empty.
     */
    @FormUrlEncoded
    @POST("api/profile/update")
    Call<BaseResponse> getUpdateUserProfileApi(@Field("clientId") String clientId, @Field("userId") String userId,
                                               @Field("token") String token, @Field("mobile") String mobile,
                                               @Field("email") String email, @Field("address") String address,
                                               @Field("city") String city, @Field("name") String name,
                                               @Field("pincode") String pincode, @Field("deviceToken") String deviceToken);

    // ---- addresses ----

    @FormUrlEncoded
    @POST("api/address/list")
    Call<LocalityResponse> getAddressApi(@Field("businessId") String businessId, @Field("userId") String userId,
                                         @Field("token") String token);

    /**
     * Adds an address, or updates one when deliveryAddressId holds an existing id;
     * AddAddressFragment sends an empty string for a new address and sends latitude and longitude
     * empty, and localityId is empty unless a locality list was offered.
     */
    @FormUrlEncoded
    @POST("api/address/add")
    Call<LocalityResponse> addAddressApi(@Field("businessId") String businessId, @Field("userId") String userId,
                                         @Field("token") String token, @Field("name") String name,
                                         @Field("mobile") String mobile, @Field("addressLine1") String addressLine1,
                                         @Field("addressLine2") String addressLine2, @Field("city") String city,
                                         @Field("localityId") String localityId, @Field("latitude") String latitude,
                                         @Field("longitude") String longitude, @Field("deliveryAddressId") String deliveryAddressId);

    // ---- cart and checkout ----

    /** cart: the JSON of HomeActivity.cartState (DatabaseUtil.toJsonString()). useWallet "1" uses the wallet. */
    @FormUrlEncoded
    @POST("api/cart")
    Call<OrderRowsResponse> getCartApi(@Field("businessId") String businessId, @Field("userId") String userId,
                                       @Field("token") String token, @Field("cart") String cart,
                                       @Field("addressId") String addressId, @Field("promoCode") String promoCode,
                                       @Field("useWallet") String useWallet, @Field("slotDate") String slotDate,
                                       @Field("slotId") String slotId, @Field("orderType") String orderType);

    /**
     * Lists the coupons offered to this user; applying one is a separate call that also needs the
     * cart.
     */
    @FormUrlEncoded
    @POST("api/coupons")
    Call<PromoListResponse> getCouponsApi(@Field("businessId") String businessId, @Field("userId") String userId,
                                          @Field("token") String token);

    /**
     * Prices the given cart JSON with just the promo code and returns the same OrderRowsResponse
     * as the full cart call, so its result can be shown the same way.
     */
    @FormUrlEncoded
    @POST("api/coupons/apply")
    Call<OrderRowsResponse> applyCouponApi(@Field("businessId") String businessId, @Field("userId") String userId,
                                           @Field("token") String token, @Field("cart") String cart,
                                           @Field("promoCode") String promoCode);

    /**
     * Takes the same checkout fields as getCartApi plus payment mode, comments and an uploaded
     * file name, so the order is placed with the choices that were last priced; CartFragment hands
     * these choices on in a Bundle.
     */
    @FormUrlEncoded
    @POST("api/order/place")
    Call<ResultPayload> placeOrderApi(@Field("businessId") String businessId, @Field("userId") String userId,
                                      @Field("token") String token, @Field("cart") String cart,
                                      @Field("addressId") String addressId, @Field("promoCode") String promoCode,
                                      @Field("useWallet") String useWallet, @Field("slotDate") String slotDate,
                                      @Field("slotId") String slotId, @Field("paymentMode") String paymentMode,
                                      @Field("orderType") String orderType, @Field("comments") String comments,
                                      @Field("fileName") String fileName);

    // ---- orders, wallet, rating ----

    @FormUrlEncoded
    @POST("api/orders")
    Call<RowListResponse> getOrdersApi(@Field("businessId") String businessId, @Field("userId") String userId,
                                       @Field("token") String token);

    /**
     * Wallet, order history and pending ratings all take only business id, user id and token, and
     * differ only in path and response type.
     */
    @FormUrlEncoded
    @POST("api/wallet")
    Call<WalletResponse> getWalletApi(@Field("businessId") String businessId, @Field("userId") String userId,
                                      @Field("token") String token);

    /**
     * Returns the orders still waiting for a rating as an OrderResponse.
     */
    @FormUrlEncoded
    @POST("api/rating/pending")
    Call<OrderResponse> getPendingRatingApi(@Field("businessId") String businessId, @Field("userId") String userId,
                                            @Field("token") String token);

    /**
     * The rating and comment are sent as text along with the order id they belong to.
     */
    @FormUrlEncoded
    @POST("api/rating")
    Call<BaseResponse> rateOrderApi(@Field("businessId") String businessId, @Field("userId") String userId,
                                    @Field("token") String token, @Field("orderId") String orderId,
                                    @Field("rating") String rating, @Field("comment") String comment);

    // ---- error log (ErrorReporter) ----

    @FormUrlEncoded
    @POST("api/error")
    Call<BaseResponse> reportErrorApi(@Field("user") String user, @Field("businessId") String businessId,
                                      @Field("url") String url, @Field("message") String message);
}
