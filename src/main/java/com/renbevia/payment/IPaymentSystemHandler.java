package com.renbevia.payment;

import com.renbevia.payment.entities.PaymentMethod;

import java.util.List;

/**
 * Callbacks of the payment gateway. PaymentGateway calls them on the main thread.
 */
public interface IPaymentSystemHandler {

    /**
     * The answer of the payment page the user came back from, carrying a "status=" part.
     */
    void resultHandlerPayment(String paymentResult);

    void drawPaymentMethods(List<PaymentMethod> paymentMethodList);

    /**
     * A DepositPaymentFields for a deposit, a WithdrawSecondStepFields for a withdraw.
     */
    void drawPaymentMethodFields(Object paymentFields);

    void paymentError(String error);

    void paymentFinish(String finishText);
}
