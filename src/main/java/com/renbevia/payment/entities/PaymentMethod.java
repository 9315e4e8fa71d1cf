/*
 * Holds one entry of the payment method list, which Jackson fills from the server's snake_case
 * keys while dropping unknown keys. Fields absent from the answer keep their defaults; the fields
 * list starts empty, so a missing "fields" key gives an empty list rather than null.
 */
package com.renbevia.payment.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentMethod {
    /**
     * Stays 0 when the key is missing, since Jackson only sets properties it finds.
     */
    @JsonProperty("payment_system_id")
    private int paymentSystemId;
    @JsonProperty("name")
    private String name;
    @JsonProperty("icon_url")
    private String paymentSystemIconUrl;
    @JsonProperty("info_text")
    private String infoText;
    /**
     * Only a method with an amount can be submitted; its amount field is titled amountFieldTitle.
     */
    @JsonProperty("has_amount")
    private boolean hasAmount;
    @JsonProperty("amount_field_title")
    private String amountFieldTitle;
    @JsonProperty("fields")
    private List<PaymentField> fields = new ArrayList<>();

    public int getPaymentSystemId() {
        return paymentSystemId;
    }

    public String getName() {
        return name;
    }

    public String getPaymentSystemIconUrl() {
        return paymentSystemIconUrl;
    }

    public String getInfoText() {
        return infoText;
    }

    public boolean isHasAmount() {
        return hasAmount;
    }

    public String getAmountFieldTitle() {
        return amountFieldTitle;
    }

    public List<PaymentField> getFields() {
        return fields;
    }
}
