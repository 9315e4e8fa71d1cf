/*
 * Holds one partner's settings as Jackson reads them from JSON or writes them to it. Each field is
 * bound to a snake_case key by @JsonProperty on the field and on its accessors, and the getters
 * and setters are the class's only behaviour. The nested min_bet_stakes object is mapped into
 * MinBetStakes. Boxed fields stay null when their key is absent, while the primitive taxPercent
 * and taxType fall back to 0.
 */
package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * Sets the key order used when writing; tax_type is not in this list, so Jackson writes it after
 * the listed keys. Because of the ignoreUnknown setting that follows, a JSON key not mapped below
 * is skipped instead of failing the read.
 */
@JsonPropertyOrder({
    "partner_id",
    "currency",
    "is_cashout_live",
    "is_cashout_prematch",
    "cashout_percetage",
    "maximum_odd_for_cashout",
    "is_counter_offer_available",
    "sports_book_profile_ids:",
    "min_bet_stakes",
    "tax_percent",
    "user_password_min_length",
    "is_superbet_on_live",
    "is_superbet_on_prematch",
    "id"
})
@JsonIgnoreProperties(ignoreUnknown=true)

public class Partner {

    @JsonProperty("partner_id")
    private Integer partnerId;
    @JsonProperty("currency")
    private String currency;
    // The cashout and counter-offer flags are kept as Integer, so each reads as null, not 0, when
    // its key is missing.
    @JsonProperty("is_cashout_live")
    private Integer isCashoutLive;
    @JsonProperty("is_cashout_prematch")
    private Integer isCashoutPrematch;
    @JsonProperty("cashout_percetage")
    private Integer cashoutPercetage;
    @JsonProperty("maximum_odd_for_cashout")
    private Integer maximumOddForCashout;
    @JsonProperty("is_counter_offer_available")
    private Integer isCounterOfferAvailable;
    // The key is matched exactly as written, trailing colon included, so a payload key spelled any
    // other way is not bound here and the list stays null. Elements are whatever Jackson builds
    // from the JSON values, such as numbers, strings or maps.
    @JsonProperty("sports_book_profile_ids:")
    private List<Object> sportsBookProfileIds = null;
    @JsonProperty("min_bet_stakes")
    private MinBetStakes minBetStakes;
    // This field is primitive, so a missing tax_percent leaves 0.0 rather than null; the same
    // holds for tax_type below, which leaves 0.
    @JsonProperty("tax_percent")
    private float taxPercent;
    @JsonProperty("tax_type")
    private int taxType;
    @JsonProperty("user_password_min_length")
    private Integer userPasswordMinLength;
    // Both superbet flags are held as Boolean, so an absent key reads as null rather than false.
    @JsonProperty("is_superbet_on_live")
    private Boolean isSuperbetOnLive;
    @JsonProperty("is_superbet_on_prematch")
    private Boolean isSuperbetOnPrematch;
    @JsonProperty("id")
    private Integer id;

    // These accessors carry no annotation of their own, so the JSON key tax_percent comes from the
    // field's @JsonProperty; the same applies to taxType further down.
    public float getTaxPercent() {
        return taxPercent;
    }

    public void setTaxPercent(float taxPercent) {
        this.taxPercent = taxPercent;
    }

    @JsonProperty("partner_id")
    public Integer getPartnerId() {
        return partnerId;
    }

    @JsonProperty("partner_id")
    public void setPartnerId(Integer partnerId) {
        this.partnerId = partnerId;
    }

    @JsonProperty("currency")
    public String getCurrency() {
        return currency;
    }

    @JsonProperty("currency")
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    @JsonProperty("is_cashout_live")
    public Integer getIsCashoutLive() {
        return isCashoutLive;
    }

    @JsonProperty("is_cashout_live")
    public void setIsCashoutLive(Integer isCashoutLive) {
        this.isCashoutLive = isCashoutLive;
    }

    @JsonProperty("is_cashout_prematch")
    public Integer getIsCashoutPrematch() {
        return isCashoutPrematch;
    }

    @JsonProperty("is_cashout_prematch")
    public void setIsCashoutPrematch(Integer isCashoutPrematch) {
        this.isCashoutPrematch = isCashoutPrematch;
    }

    @JsonProperty("cashout_percetage")
    public Integer getCashoutPercetage() {
        return cashoutPercetage;
    }

    @JsonProperty("cashout_percetage")
    public void setCashoutPercetage(Integer cashoutPercetage) {
        this.cashoutPercetage = cashoutPercetage;
    }

    @JsonProperty("maximum_odd_for_cashout")
    public Integer getMaximumOddForCashout() {
        return maximumOddForCashout;
    }

    @JsonProperty("maximum_odd_for_cashout")
    public void setMaximumOddForCashout(Integer maximumOddForCashout) {
        this.maximumOddForCashout = maximumOddForCashout;
    }

    @JsonProperty("is_counter_offer_available")
    public Integer getIsCounterOfferAvailable() {
        return isCounterOfferAvailable;
    }

    @JsonProperty("is_counter_offer_available")
    public void setIsCounterOfferAvailable(Integer isCounterOfferAvailable) {
        this.isCounterOfferAvailable = isCounterOfferAvailable;
    }

    // Uses the same colon-suffixed key as the field, so reading and writing agree on one name.
    @JsonProperty("sports_book_profile_ids:")
    public List<Object> getSportsBookProfileIds() {
        return sportsBookProfileIds;
    }

    @JsonProperty("sports_book_profile_ids:")
    public void setSportsBookProfileIds(List<Object> sportsBookProfileIds) {
        this.sportsBookProfileIds = sportsBookProfileIds;
    }

    @JsonProperty("min_bet_stakes")
    public MinBetStakes getMinBetStakes() {
        return minBetStakes;
    }

    @JsonProperty("min_bet_stakes")
    public void setMinBetStakes(MinBetStakes minBetStakes) {
        this.minBetStakes = minBetStakes;
    }

    @JsonProperty("user_password_min_length")
    public Integer getUserPasswordMinLength() {
        return userPasswordMinLength;
    }

    @JsonProperty("user_password_min_length")
    public void setUserPasswordMinLength(Integer userPasswordMinLength) {
        this.userPasswordMinLength = userPasswordMinLength;
    }

    @JsonProperty("is_superbet_on_live")
    public Boolean getIsSuperbetOnLive() {
        return isSuperbetOnLive;
    }

    @JsonProperty("is_superbet_on_live")
    public void setIsSuperbetOnLive(Boolean isSuperbetOnLive) {
        this.isSuperbetOnLive = isSuperbetOnLive;
    }

    @JsonProperty("is_superbet_on_prematch")
    public Boolean getIsSuperbetOnPrematch() {
        return isSuperbetOnPrematch;
    }

    @JsonProperty("is_superbet_on_prematch")
    public void setIsSuperbetOnPrematch(Boolean isSuperbetOnPrematch) {
        this.isSuperbetOnPrematch = isSuperbetOnPrematch;
    }

    @JsonProperty("id")
    public Integer getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(Integer id) {
        this.id = id;
    }

    public int getTaxType() {
        return taxType;
    }

    public void setTaxType(int taxType){
        this.taxType = taxType;
    }

}
