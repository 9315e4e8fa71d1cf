/*
 * Holds the four deposit limits read from get_deposit_limits and the three that set_deposit_limits
 * sends back. Each limit is a string as received, and Jackson fills the fields through their
 * @JsonProperty names.
 */
package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The user's deposit limits, kept as the text the screens show and send. A limit the server
 * leaves out stays null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DepositLimits {

    /**
     * Has no setter; it is filled only from the server's reply and is not part of
     * set_deposit_limits.
     */
    @JsonProperty("max_single_deposit")
    private String maxSingleDeposit;
    @JsonProperty("max_day_deposit")
    private String maxDayDeposit;
    @JsonProperty("max_week_deposit")
    private String maxWeekDeposit;
    @JsonProperty("max_month_deposit")
    private String maxMonthDeposit;

    public String getMaxSingleDeposit() {
        return maxSingleDeposit;
    }

    public String getMaxDayDeposit() {
        return maxDayDeposit;
    }

    /**
     * Setters exist only for the three limits that set_deposit_limits sends.
     */
    public void setMaxDayDeposit(String maxDayDeposit) {
        this.maxDayDeposit = maxDayDeposit;
    }

    public String getMaxWeekDeposit() {
        return maxWeekDeposit;
    }

    public void setMaxWeekDeposit(String maxWeekDeposit) {
        this.maxWeekDeposit = maxWeekDeposit;
    }

    public String getMaxMonthDeposit() {
        return maxMonthDeposit;
    }

    public void setMaxMonthDeposit(String maxMonthDeposit) {
        this.maxMonthDeposit = maxMonthDeposit;
    }
}
