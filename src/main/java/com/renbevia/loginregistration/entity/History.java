package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One transaction of the main or the casino history. Values are kept as the text the lists show;
 * date_time is in epoch seconds. A key the server leaves out stays null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class History {

    @JsonProperty("id")
    private String id;
    @JsonProperty("bet_id")
    private String betId;
    @JsonProperty("date_time")
    private String dateTime;
    @JsonProperty("amount")
    private String amount;
    @JsonProperty("balance")
    private String balance;
    @JsonProperty("operation")
    private String operation;
    @JsonProperty("operation_name")
    private String operationName;
    @JsonProperty("game")
    private String game;
    @JsonProperty("round")
    private String round;
    /**
     * The date as the list shows it, set by the list adapter.
     */
    @JsonIgnore
    private String formattedDate;

    public String getId() {
        return id;
    }

    public String getBetId() {
        return betId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getAmount() {
        return amount;
    }

    public float getFloatAmount() {
        return Float.parseFloat(amount);
    }

    public String getBalance() {
        return balance;
    }

    public String getOperation() {
        return operation;
    }

    public String getOperationName() {
        return operationName;
    }

    public String getGame() {
        return game;
    }

    public String getRound() {
        return round;
    }

    @JsonIgnore
    public String getFormattedDate() {
        return formattedDate;
    }

    @JsonIgnore
    public void setFormattedDate(String formattedDate) {
        this.formattedDate = formattedDate;
    }
}
