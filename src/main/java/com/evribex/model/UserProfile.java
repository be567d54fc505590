/*
 * Holds a user's profile, mapped by Gson from JSON keys that match the field names, with a getter
 * and a setter per field and no other logic. No field carries @Expose, so a Gson set to take only
 * exposed fields would skip every one of them; a default Gson reads and writes them all. The
 * fields are package-private, so other code in com.evribex.model can read or change them without
 * going through the accessors.
 */
package com.evribex.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class UserProfile implements Serializable {
    /**
     * name is stored on its own. It is not built from firstName and lastName, and setting either
     * of those leaves it unchanged.
     */
    @SerializedName("name")
    String name;

    @SerializedName("userName")
    String userName;

    @SerializedName("password")
    String password;

    @SerializedName("phone")
    String phone;

    @SerializedName("profilePic")
    String profilePic;

    @SerializedName("gender")
    String gender;

    @SerializedName("city")
    String city;

    @SerializedName("state")
    String state;

    @SerializedName("email")
    String email;

    @SerializedName("token")
    String token;

    /**
     * createdOn and updatedOn, like dob and anniversary, stay strings in whatever format the JSON
     * uses. Nothing here parses or checks them.
     */
    @SerializedName("createdOn")
    String createdOn;

    @SerializedName("updatedOn")
    String updatedOn;

    /**
     * userType is the only numeric field. When the JSON lacks it, it keeps the int default 0, and
     * a non-numeric JSON value makes Gson fail the whole parse.
     */
    @SerializedName("userType")
    int userType;

    @SerializedName("firstName")
    String firstName;

    @SerializedName("lastName")
    String lastName;

    @SerializedName("contactId")
    String contactId;

    @SerializedName("contactMappingId")
    String contactMappingId;

    @SerializedName("dob")
    String dob;

    /**
     * married is a string, not a boolean, so whatever the JSON holds for it is kept as text.
     */
    @SerializedName("married")
    String married;

    @SerializedName("anniversary")
    String anniversary;

    @SerializedName("gstin")
    String gstin;

    /**
     * Getters return the stored value as it is, so a field missing from the JSON comes back null,
     * or 0 in the case of userType.
     */
    public String getAnniversary() {
        return anniversary;
    }

    public String getCity() {
        return city;
    }

    public String getContactMappingId() {
        return contactMappingId;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getName() {
        return name;
    }

    public String getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getGstin() {
        return gstin;
    }

    public String getContactId() {
        return contactId;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMarried() {
        return married;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public String getState() {
        return state;
    }

    public String getToken() {
        return token;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserType() {
        return userType;
    }

    /**
     * Setters assign exactly what they are given, with no null, empty or format check.
     */
    public void setAnniversary(String anniversary) {
        this.anniversary = anniversary;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setContactMappingId(String contactMappingId) {
        this.contactMappingId = contactMappingId;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGstin(String gstin) {
        this.gstin = gstin;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMarried(String married) {
        this.married = married;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
