/*
 * Each constant's name is the exact type text PaymentGateway sends and compares.
 */
package com.renbevia.payment.entities;

public enum PaymentType {
    DEPOSIT,
    WITHDRAW
}
