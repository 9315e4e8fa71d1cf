/*
 * Holds the signed-in user as Jackson reads it from a get_user profile array, plus the id and auth
 * token that login supplies. Numbers and flags are primitives, so a key the server leaves out
 * reads as 0 or false, while strings stay null. updateProfileCall reads city, address, phone and
 * country_code from this object, and those four have setters. Balance, casino balance and casino
 * token can also be replaced after parsing.
 */
package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The signed-in user's profile: personal data, balances, tokens and subscriptions. Login makes it
 * from the user id and auth token; the profile replies and pushes fill or replace the rest.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserProfileGlobal {

    @JsonProperty("id")
    private String id;
    @JsonProperty("unique_id")
    private String uniqueId;
    @JsonProperty("auth_token")
    private String authToken;
    @JsonProperty("username")
    private String username;
    @JsonProperty("first_name")
    private String firstName;
    @JsonProperty("last_name")
    private String lastName;
    @JsonProperty("email")
    private String email;
    @JsonProperty("gender")
    private String gender;
    @JsonProperty("birth_date")
    private String birthDate;
    @JsonProperty("doc_number")
    private String docNumber;
    @JsonProperty("country_code")
    private String countryCode;
    @JsonProperty("city")
    private String city;
    @JsonProperty("address")
    private String address;
    @JsonProperty("phone")
    private String phone;
    @JsonProperty("currency_id")
    private String currencyId;
    @JsonProperty("currency_name")
    private String currencyName;
    @JsonProperty("balance")
    private float balance;
    @JsonProperty("points_balance")
    private float pointsBalance;
    /**
     * Never null, so a profile pushed without it can still take the casino balance.
     */
    @JsonProperty("casino_balance")
    private UserCasinoBalance casinoBalance = new UserCasinoBalance();
    @JsonProperty("casino_token")
    private String casinoToken;
    @JsonProperty("casino_id")
    private String casinoId;
    /**
     * Read as an int; a missing key gives 0.
     */
    @JsonProperty("unread_count")
    private int unreadCount;
    @JsonProperty("gdpr_passed")
    private boolean gdprPassed;
    @JsonProperty("subscribe_internal_message")
    private boolean subscribeInternalMessage;
    @JsonProperty("subscribe_notification")
    private boolean subscribeNotification;
    @JsonProperty("subscribe_email")
    private boolean subscribeEmail;
    @JsonProperty("subscribe_sms")
    private boolean subscribeSms;
    @JsonProperty("subscribe_call")
    private boolean subscribeCall;

    /**
     * Needed by Jackson to build profiles in parseUserProfile, because once the two-argument
     * constructor exists Java adds no default one.
     */
    public UserProfileGlobal() {
    }

    /**
     * Used on login: only id and authToken are set, so every other string is null, every number 0
     * and every flag false until a profile reply fills them, while casinoBalance already holds an
     * empty wallet.
     */
    public UserProfileGlobal(String id, String authToken) {
        this.id = id;
        this.authToken = authToken;
    }

    public String getId() {
        return id;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getUsername() {
        return username;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getDocNumber() {
        return docNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * This setter and those for city, address and phone let the values change on this object
     * before updateProfileCall reads exactly these four.
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public float getBalance() {
        return balance;
    }

    /**
     * Replaces only the main balance; the casino wallet keeps its own balance inside
     * casinoBalance.
     */
    public void setBalance(float balance) {
        this.balance = balance;
    }

    public float getPointsBalance() {
        return pointsBalance;
    }

    public UserCasinoBalance getCasinoBalance() {
        return casinoBalance;
    }

    /**
     * Replaces the whole wallet object, including its points balance.
     */
    public void setCasinoBalance(UserCasinoBalance casinoBalance) {
        this.casinoBalance = casinoBalance;
    }

    public String getCasinoToken() {
        return casinoToken;
    }

    public void setCasinoToken(String casinoToken) {
        this.casinoToken = casinoToken;
    }

    /**
     * Has no getter; the value is kept as set here or as read from casino_id.
     */
    public void setCasinoId(String casinoId) {
        this.casinoId = casinoId;
    }

    /**
     * Read from unread_count as sent; nothing in this class changes it when a message is read.
     */
    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * False both when the server says so and when gdpr_passed is missing.
     */
    public boolean isGdprPassed() {
        return gdprPassed;
    }

    public boolean isSubscribeInternalMessage() {
        return subscribeInternalMessage;
    }

    public boolean isSubscribeNotification() {
        return subscribeNotification;
    }

    public boolean isSubscribeEmail() {
        return subscribeEmail;
    }

    public boolean isSubscribeSms() {
        return subscribeSms;
    }

    public boolean isSubscribeCall() {
        return subscribeCall;
    }
}
