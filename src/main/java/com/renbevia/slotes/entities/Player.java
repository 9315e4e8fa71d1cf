/*
 * Carries a player record parsed from JSON whose keys are capitalised, each mapped by the
 * annotation on its setter onto a camel-case field; unknown keys are dropped. Most values come
 * with a matching boolean Specified flag set from its own key, and nothing here ties a flag to its
 * value, so readers check both. The string id is the key field: getPlayerId turns it into a
 * number, while hasPlayerId and hasId test it in two different ways. The error fields hold an
 * error carried in the same payload.
 */
package com.renbevia.slotes.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Player {

    private boolean balanceSpecified;
    private double coin;
    private boolean coinSpecified;
    private String country;
    private String currency;
    private String email;
    /**
     * ExternalId, PartnerId and Id1 are ints, so an absent key reads as 0, and only the matching
     * Specified flag tells absence apart from a real 0.
     */
    private int externalId;
    private boolean externalIdSpecified;
    private boolean gender;
    private boolean genderSpecified;
    private int id1;
    private boolean id1Specified;
    private String languageId;
    private boolean locked;
    private boolean lockedSpecified;
    private String name;
    private String nickName;
    private int partnerId;
    private boolean partnerIdSpecified;
    private String token;
    private String userName;
    /**
     * Coin and VirtualAmount are doubles, so amounts carry binary floating-point rounding.
     */
    private double virtualAmount;
    private boolean virtualAmountSpecified;
    /**
     * Error fields are filled from the same JSON as the player data; hasError is a plain flag set
     * from its own key and is not derived from errorId or errorDescription.
     */
    private String errorDescription;
    private int errorId;
    private boolean errorIdSpecified;
    private String errorValue;
    private boolean hasError;
    private boolean hasErrorSpecified;
    /**
     * Numeric player id kept as text; getPlayerId parses it, so a non-numeric value here makes
     * that call throw.
     */
    private String id;
    private String ref;


    /**
     * True for any non-empty id without parsing it, so a non-numeric id still passes.
     */
    public boolean hasId() {
        return id != null && !id.isEmpty();
    }


    /**
     * Each setter binds one capitalised JSON key; a key absent from the input leaves the field at
     * its Java default (false, 0, 0.0 or null).
     */
    @JsonProperty("BalanceSpecified")
    public void setBalanceSpecified(boolean balanceSpecified) {
        this.balanceSpecified = balanceSpecified;
    }

    @JsonProperty("Coin")
    public void setCoin(double coin) {
        this.coin = coin;
    }

    @JsonProperty("CoinSpecified")
    public void setCoinSpecified(boolean coinSpecified) {
        this.coinSpecified = coinSpecified;
    }

    @JsonProperty("Country")
    public void setCountry(String country) {
        this.country = country;
    }

    @JsonProperty("Currency")
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @JsonProperty("Email")
    public void setEmail(String email) {
        this.email = email;
    }

    @JsonProperty("ErrorDescription")
    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    @JsonProperty("ErrorId")
    public void setErrorId(int errorId) {
        this.errorId = errorId;
    }

    @JsonProperty("ErrorIdSpecified")
    public void setErrorIdSpecified(boolean errorIdSpecified) {
        this.errorIdSpecified = errorIdSpecified;
    }

    @JsonProperty("ErrorValue")
    public void setErrorValue(String errorValue) {
        this.errorValue = errorValue;
    }

    @JsonProperty("ExternalId")
    public void setExternalId(int externalId) {
        this.externalId = externalId;
    }

    @JsonProperty("ExternalIdSpecified")
    public void setExternalIdSpecified(boolean externalIdSpecified) {
        this.externalIdSpecified = externalIdSpecified;
    }

    @JsonProperty("Gender")
    public void setGender(boolean gender) {
        this.gender = gender;
    }

    @JsonProperty("GenderSpecified")
    public void setGenderSpecified(boolean genderSpecified) {
        this.genderSpecified = genderSpecified;
    }

    @JsonProperty("HasError")
    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    @JsonProperty("HasErrorSpecified")
    public void setHasErrorSpecified(boolean hasErrorSpecified) {
        this.hasErrorSpecified = hasErrorSpecified;
    }

    /**
     * Id1 is an int property separate from the string Id, and getPlayerId reads only the latter.
     */
    @JsonProperty("Id1")
    public void setId1(int id1) {
        this.id1 = id1;
    }


    @JsonProperty("Id1Specified")
    public void setId1Specified(boolean id1Specified) {
        this.id1Specified = id1Specified;
    }

    /**
     * The raw string from the Id key; it feeds hasId, getPlayerId and hasPlayerId.
     */
    @JsonProperty("Id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("LanguageId")
    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    @JsonProperty("Locked")
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @JsonProperty("LockedSpecified")
    public void setLockedSpecified(boolean lockedSpecified) {
        this.lockedSpecified = lockedSpecified;
    }

    @JsonProperty("Name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("NickName")
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @JsonProperty("PartnerId")
    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    @JsonProperty("PartnerIdSpecified")
    public void setPartnerIdSpecified(boolean partnerIdSpecified) {
        this.partnerIdSpecified = partnerIdSpecified;
    }

    @JsonProperty("Ref")
    public void setRef(String ref) {
        this.ref = ref;
    }

    @JsonProperty("Token")
    public void setToken(String token) {
        this.token = token;
    }

    @JsonProperty("UserName")
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @JsonProperty("VirtualAmount")
    public void setVirtualAmount(double virtualAmount) {
        this.virtualAmount = virtualAmount;
    }

    @JsonProperty("VirtualAmountSpecified")
    public void setVirtualAmountSpecified(boolean virtualAmountSpecified) {
        this.virtualAmountSpecified = virtualAmountSpecified;
    }


    /**
     * Getters return the stored values unchanged; none of them checks the matching Specified flag
     * first.
     */
    public boolean isBalanceSpecified() {
        return balanceSpecified;
    }

    public double getCoin() {
        return coin;
    }

    public boolean isCoinSpecified() {
        return coinSpecified;
    }

    public String getCountry() {
        return country;
    }

    public String getCurrency() {
        return currency;
    }

    public String getEmail() {
        return email;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public int getErrorId() {
        return errorId;
    }

    public boolean isErrorIdSpecified() {
        return errorIdSpecified;
    }

    public String getErrorValue() {
        return errorValue;
    }

    public int getExternalId() {
        return externalId;
    }

    public boolean isExternalIdSpecified() {
        return externalIdSpecified;
    }

    public boolean isGender() {
        return gender;
    }

    public boolean isGenderSpecified() {
        return genderSpecified;
    }

    /**
     * Named hasError rather than isHasError, so the JavaBeans naming rule does not treat it or
     * hasErrorSpecified as property getters; callers invoke them directly.
     */
    public boolean hasError() {
        return hasError;
    }

    public boolean hasErrorSpecified() {
        return hasErrorSpecified;
    }

    public int getId1() {
        return id1;
    }

    public boolean isId1Specified() {
        return id1Specified;
    }

    /**
     * Returns null when the Id key was absent from the JSON.
     */
    public String getId() {
        return id;
    }

    public String getLanguageId() {
        return languageId;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isLockedSpecified() {
        return lockedSpecified;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public boolean isPartnerIdSpecified() {
        return partnerIdSpecified;
    }

    public String getRef() {
        return ref;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public double getVirtualAmount() {
        return virtualAmount;
    }

    public boolean isVirtualAmountSpecified() {
        return virtualAmountSpecified;
    }


    /**
     * Parses id as a base-ten int: "42" gives 42, null or "" gives 0, and "abc" or a value past
     * the int range throws NumberFormatException.
     */
    public int getPlayerId() {
        return id != null && !id.isEmpty() ? Integer.parseInt(id) : 0;
    }


    /**
     * Treats 0 as no player, so an id of "0" counts as absent here even though hasId returns true
     * for it; a non-numeric id throws through getPlayerId.
     */
    public boolean hasPlayerId() {
        return getPlayerId() != 0;
    }

    /**
     * Strings are wrapped in single quotes and a null one prints as the word null through string
     * concatenation; numbers and flags print bare.
     */
    @Override
    public String toString() {
        return "Player{" +
                "balance=" +
                ", balanceSpecified=" + balanceSpecified +
                ", coin=" + coin +
                ", coinSpecified=" + coinSpecified +
                ", country='" + country + '\'' +
                ", currency='" + currency + '\'' +
                ", email='" + email + '\'' +
                ", externalId=" + externalId +
                ", externalIdSpecified=" + externalIdSpecified +
                ", gender=" + gender +
                ", genderSpecified=" + genderSpecified +
                ", id1=" + id1 +
                ", id1Specified=" + id1Specified +
                ", languageId='" + languageId + '\'' +
                ", locked=" + locked +
                ", lockedSpecified=" + lockedSpecified +
                ", name='" + name + '\'' +
                ", nickName='" + nickName + '\'' +
                ", partnerId=" + partnerId +
                ", partnerIdSpecified=" + partnerIdSpecified +
                ", token='" + token + '\'' +
                ", userName='" + userName + '\'' +
                ", virtualAmount=" + virtualAmount +
                ", virtualAmountSpecified=" + virtualAmountSpecified +
                ", errorDescription='" + errorDescription + '\'' +
                ", errorId=" + errorId +
                ", errorIdSpecified=" + errorIdSpecified +
                ", errorValue='" + errorValue + '\'' +
                ", hasError=" + hasError +
                ", hasErrorSpecified=" + hasErrorSpecified +
                ", id='" + id + '\'' +
                ", ref='" + ref + '\'' +
                '}';


    }

}
