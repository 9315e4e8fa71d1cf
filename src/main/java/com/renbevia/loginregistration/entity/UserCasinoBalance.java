/*
 * Casino wallet read from a get_balance reply or from a profile's casino_balance; both values are
 * floats and read as 0 when the key is missing.
 */
package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The casino wallet: its money and its points.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserCasinoBalance {

    @JsonProperty("balance")
    private float balance;
    @JsonProperty("points_balance")
    private float pointsBalance;

    public float getBalance() {
        return balance;
    }

    /**
     * Only the money balance can be replaced after parsing.
     */
    public void setBalance(float balance) {
        this.balance = balance;
    }

    public float getPointsBalance() {
        return pointsBalance;
    }
}
