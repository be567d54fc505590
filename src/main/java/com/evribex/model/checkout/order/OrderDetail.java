/*
 * Holds one order's summary as read from JSON by Gson: totals, wallet and cashback figures, rider
 * and tracking details, the address and contact data, and slot information. Each field maps to one
 * JSON key through @SerializedName; a few keys use snake_case or all lower case while the Java
 * names are camelCase. Every value except eligibleForOrdering and slotsDetails is a String, so
 * whoever reads amounts, quantities, dates or coordinates must parse them. Setters let code
 * overwrite the slot, wallet, contact and location values after parsing, and name, filled by
 * setName, is the KeyProvider key.
 */
package com.evribex.model.checkout.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evribex.common.KeyProvider;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderDetail implements KeyProvider, Serializable {
    /**
     * Pairs with onlineOrdersSelfPickup; both are plain strings that their setters can overwrite
     * after parsing.
     */
    @Expose
    @SerializedName("onlineOrdersDelivery")
    private String onlineOrdersDelivery;
    @Expose
    @SerializedName("onlineOrdersSelfPickup")
    private String onlineOrdersSelfPickup;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getPhone() {
        return phone;
    }

    public String getPincode() {
        return pincode;
    }

    public String getRiderFlow() {
        return riderFlow;
    }

    public String getRiderName() {
        return riderName;
    }

    public String getRiderNo() {
        return riderNo;
    }

    public String getSaving() {
        return saving;
    }

    public String getSlotDate() {
        return slotDate;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getSlotsAvailable() {
        return slotsAvailable;
    }

    /**
     * Returns the list held in the field itself, so changes to it show up in this object; null
     * when the JSON had no slotsDetails key.
     */
    public ArrayList<SlotDay> getSlotsDetails() {
        return slotsDetails;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public String getTaxes() {
        return taxes;
    }

    public String getTotalAmt() {
        return totalAmt;
    }

    public String getTotalQty() {
        return totalQty;
    }

    public String getTrackOrder() {
        return trackOrder;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getWallet() {
        return wallet;
    }

    public String getWalletAmount() {
        return walletAmount;
    }

    public String getWalletTotal() {
        return walletTotal;
    }

    /**
     * Replaces the whole list reference; the old list is left as it was.
     */
    public void setSlotsDetails(ArrayList<SlotDay> slotsDetails) {
        this.slotsDetails = slotsDetails;
    }

    public void setBaggageFlag(String baggageFlag) {
        this.baggageFlag = baggageFlag;
    }

    /**
     * The JSON key is store_address, unlike the camelCase keys around it; getStoreAddress and
     * setStoreAddress read and write this field.
     */
    @Expose
    @SerializedName("store_address")
    private String storeAddress;
    /**
     * The one numeric scalar: Gson reads it as an int and leaves 0 when the key is absent, so a
     * reply without eligibleForOrdering gives getEligibleForOrdering() == 0.
     */
    @Expose
    @SerializedName("eligibleForOrdering")
    private int eligibleForOrdering;
    /**
     * Held as a String, unlike eligibleForOrdering, so comparing an order total with it needs
     * parsing first.
     */
    @Expose
    @SerializedName("eligibleOrderValue")
    private String eligibleOrderValue;
    @Expose
    @SerializedName("cashbackMsg")
    private String cashbackMsg;
    @Expose
    @SerializedName("cashbackReceived")
    private String cashbackReceived;
    @Expose
    @SerializedName("trackOrder")
    private String trackOrder;
    @Expose
    @SerializedName("deliveryStatus")
    private String deliveryStatus;
    /**
     * wallet_amount, wallet and wallet_total are three separate JSON keys, each with its own
     * getter and setter; nothing here derives one from another.
     */
    @Expose
    @SerializedName("wallet_amount")
    private String walletAmount;
    @Expose
    @SerializedName("wallet")
    private String wallet;
    @Expose
    @SerializedName("wallet_total")
    private String walletTotal;
    /**
     * The JSON key is all lower case, cashbackvalue, so a camelCase cashbackValue key in the reply
     * would not fill this field.
     */
    @Expose
    @SerializedName("cashbackvalue")
    private String cashbackValue;
    @Expose
    @SerializedName("riderName")
    private String riderName;
    @Expose
    @SerializedName("riderNo")
    private String riderNo;
    @Expose
    @SerializedName("orderId")
    private String orderId;
    @Expose
    @SerializedName("invoicedAt")
    private String invoicedAt;
    /**
     * Read from baggage_flag; setBaggageFlag and getBaggageFlag pass the same text through with no
     * check on its content.
     */
    @Expose
    @SerializedName("baggage_flag")
    private String baggageFlag;
    @Expose
    @SerializedName("riderFlow")
    private String riderFlow;
    @Expose
    @SerializedName("businessName")
    private String businessName;
    /**
     * slotsAvailable, slotDate and slotId are strings set from JSON or by their setters;
     * slotsDetails holds the full day-by-day slot list.
     */
    @Expose
    @SerializedName("slotsAvailable")
    private String slotsAvailable;
    @Expose
    @SerializedName("slotDate")
    private String slotDate;
    @Expose
    @SerializedName("slotId")
    private String slotId;
    @Expose
    @SerializedName("saving")
    private String saving;
    @Expose
    @SerializedName("totalQty")
    private String totalQty;
    /**
     * subTotal, discount, taxes, totalAmt and deliveryCharges are independent strings; no total is
     * computed from the others here, so they agree only as far as the JSON does.
     */
    @Expose
    @SerializedName("subTotal")
    private String subTotal;
    @Expose
    @SerializedName("discount")
    private String discount;
    @Expose
    @SerializedName("taxes")
    private String taxes;
    @Expose
    @SerializedName("totalAmt")
    private String totalAmt;
    /**
     * A code string with a getter only; it is a different field from the promo code list in
     * OrderData.
     */
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("contactMappingId")
    private String contactMappingId;
    @Expose
    @SerializedName("addressLine1")
    private String addressLine1;
    @Expose
    @SerializedName("addressLine2")
    private String addressLine2;
    /**
     * mobile and phone are distinct keys: setMobile changes only mobile, and getPhone reads only
     * phone.
     */
    @Expose
    @SerializedName("mobile")
    private String mobile;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("paymentMode")
    private String paymentMode;
    @Expose
    @SerializedName("comments")
    private String comments;
    @Expose
    @SerializedName("orderType")
    private String orderType;
    /**
     * A list of SlotDay, each holding a date and its SlotTime entries; since both are
     * Serializable, the list can travel with this object under Java serialization.
     */
    @Expose
    @SerializedName("slotsDetails")
    private ArrayList<SlotDay> slotsDetails;
    @Expose
    @SerializedName("deliveryCharges")
    private String deliveryCharges;
    @Expose
    @SerializedName("updatedAt")
    private String updatedAt;
    @Expose
    @SerializedName("deliveryAddressId")
    private String deliveryAddressId;
    @Expose
    @SerializedName("locality")
    private String locality;
    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("pincode")
    private String pincode;
    /**
     * Coordinates are kept as text; callers need Double.parseDouble or similar before use, and
     * setLatitude and setLongitude store whatever text is passed.
     */
    @Expose
    @SerializedName("latitude")
    private String latitude;
    @Expose
    @SerializedName("longitude")
    private String longitude;

    /**
     * Carries no JSON annotation; setName assigns it and getKey returns it as the KeyProvider key.
     */
    private String name;

    @Override
    public String getKey() {
        return name;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getBaggageFlag() {
        return baggageFlag;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setOnlineOrdersDelivery(String onlineOrdersDelivery) {
        this.onlineOrdersDelivery = onlineOrdersDelivery;
    }

    public String getCashbackMsg() {
        return cashbackMsg;
    }

    public void setOnlineOrdersSelfPickup(String onlineOrdersSelfPickup) {
        this.onlineOrdersSelfPickup = onlineOrdersSelfPickup;
    }

    public String getCashbackReceived() {
        return cashbackReceived;
    }

    public String getCashbackValue() {
        return cashbackValue;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getComments() {
        return comments;
    }

    public void setSlotDate(String slotDate) {
        this.slotDate = slotDate;
    }

    public String getContactMappingId() {
        return contactMappingId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getDeliveryAddressId() {
        return deliveryAddressId;
    }

    public void setSlotsAvailable(String slotsAvailable) {
        this.slotsAvailable = slotsAvailable;
    }

    public String getDeliveryCharges() {
        return deliveryCharges;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getDiscount() {
        return discount;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    /**
     * Returns the primitive int, so an absent key and an explicit 0 look the same to callers.
     */
    public int getEligibleForOrdering() {
        return eligibleForOrdering;
    }

    public void setWalletAmount(String walletAmount) {
        this.walletAmount = walletAmount;
    }

    public String getEligibleOrderValue() {
        return eligibleOrderValue;
    }

    public void setWalletTotal(String walletTotal) {
        this.walletTotal = walletTotal;
    }

    public String getEmail() {
        return email;
    }

    public String getInvoicedAt() {
        return invoicedAt;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLocality() {
        return locality;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOnlineOrdersDelivery() {
        return onlineOrdersDelivery;
    }

    public String getOnlineOrdersSelfPickup() {
        return onlineOrdersSelfPickup;
    }
}
