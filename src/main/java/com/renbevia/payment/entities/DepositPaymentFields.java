package com.renbevia.payment.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The deposit answer: either the payment page (action, method, fields), or a status with its
 * message when the server refused.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DepositPaymentFields {
    @JsonProperty("status")
    private String status;
    @JsonProperty("message")
    private String message;
    @JsonProperty("action")
    private String action;
    @JsonProperty("method")
    private String method;
    @JsonProperty("fields")
    private List<DepositFields> fields;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getAction() {
        return action;
    }

    public String getMethod() {
        return method;
    }

    public List<DepositFields> getFields() {
        return fields;
    }
}
