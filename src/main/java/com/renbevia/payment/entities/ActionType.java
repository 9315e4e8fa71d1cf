package com.renbevia.payment.entities;

/**
 * What the gateway asks the payment server; the path is appended to the payment base URL.
 */
public enum ActionType {
    GET_PAYMENT_LIST("paymentList"),
    SEND_PAYMENT_FIELDS("paymentFields");

    private final String path;

    ActionType(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
