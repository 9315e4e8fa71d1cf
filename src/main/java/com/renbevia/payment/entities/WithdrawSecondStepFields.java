package com.renbevia.payment.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The withdraw answer: the fields of the next step, or a status with its message when the server
 * refused.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WithdrawSecondStepFields {
    @JsonProperty("status")
    private String status;
    @JsonProperty("message")
    private String message;
    @JsonProperty("fields")
    private List<WithdrawFields> fields = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<WithdrawFields> getFields() {
        return fields;
    }
}
