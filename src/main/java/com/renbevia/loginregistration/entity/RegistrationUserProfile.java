/*
 * Collects the registration values through setters alone. Because there are no getters, Jackson
 * reads the private fields by their @JsonProperty names when getRegistrationCall turns the object
 * into user_info. The same names let convertSettingsProfile fill it from a get_user_settings
 * reply. A value never set goes out as null, or as false for a subscribe flag.
 */
package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The profile a new user registers with. Its keys are those of the user's profile (the contact
 * number goes as "phone"), and the whole object is sent as the registration's user_info.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegistrationUserProfile {

    /**
     * These key names are the wire format: renaming one changes what the server receives in
     * user_info and which settings reply keys get filled.
     */
    @JsonProperty("username")
    private String userName;
    @JsonProperty("password")
    private String password;
    @JsonProperty("first_name")
    private String firstName;
    @JsonProperty("middle_name")
    private String middleName;
    @JsonProperty("last_name")
    private String lastName;
    @JsonProperty("email")
    private String email;
    @JsonProperty("birth_date")
    private String birthDate;
    @JsonProperty("gender")
    private String gender;
    @JsonProperty("country")
    private String country;
    @JsonProperty("country_code")
    private String countryCode;
    @JsonProperty("city")
    private String city;
    @JsonProperty("address")
    private String address;
    /**
     * The field name differs from its key: the contact number is sent as "phone", the same key
     * that UserProfileGlobal and updateProfileCall use.
     */
    @JsonProperty("phone")
    private String contactNumber;
    @JsonProperty("currency_name")
    private String currencyName;
    @JsonProperty("doc_number")
    private String docNumber;
    @JsonProperty("promo_code")
    private String promoCode;
    /**
     * Primitive booleans, so they are never null: a flag set to false and a flag never set both go
     * as false.
     */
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
     * Each setter stores its value as given, with no trimming or check; an empty string is sent as
     * an empty string, not as null.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Fills the "phone" key.
     */
    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setDocNumber(String docNumber) {
        this.docNumber = docNumber;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setSubscribeInternalMessage(boolean subscribeInternalMessage) {
        this.subscribeInternalMessage = subscribeInternalMessage;
    }

    public void setSubscribeNotification(boolean subscribeNotification) {
        this.subscribeNotification = subscribeNotification;
    }

    public void setSubscribeEmail(boolean subscribeEmail) {
        this.subscribeEmail = subscribeEmail;
    }

    public void setSubscribeSms(boolean subscribeSms) {
        this.subscribeSms = subscribeSms;
    }

    public void setSubscribeCall(boolean subscribeCall) {
        this.subscribeCall = subscribeCall;
    }
}
