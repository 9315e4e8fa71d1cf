/*
 * Carries three integer values of a super bet under snake_case JSON keys, each bound by
 * @JsonProperty on the field and on its accessors. All fields are primitive int, so a missing key
 * reads as 0. With no ignore-unknown setting here, an extra key fails the read under Jackson's
 * default configuration.
 */
package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SuperBet {

    @JsonProperty("super_bet_id")
    private int superBetId;
    @JsonProperty("super_bet_amount")
    private int superBetAmount;
    @JsonProperty("super_bet_status")
    private int superBetStatus;

    @JsonProperty("super_bet_id")
    public int getSuperBetId() {
        return superBetId;
    }

    @JsonProperty("super_bet_id")
    public void setSuperBetId(int superBetId) {
        this.superBetId = superBetId;
    }

    @JsonProperty("super_bet_amount")
    public int getSuperBetAmount() {
        return superBetAmount;
    }

    @JsonProperty("super_bet_amount")
    public void setSuperBetAmount(int superBetAmount) {
        this.superBetAmount = superBetAmount;
    }

    @JsonProperty("super_bet_status")
    public int getSuperBetStatus() {
        return superBetStatus;
    }

    @JsonProperty("super_bet_status")
    public void setSuperBetStatus(int superBetStatus) {
        this.superBetStatus = superBetStatus;
    }

}
