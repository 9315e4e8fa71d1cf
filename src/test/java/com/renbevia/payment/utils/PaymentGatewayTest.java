/*
 * Checks that a PaymentGateway list request sent to a port with no listener reaches its handler as
 * the error "Try again". The test class is its own IPaymentSystemHandler, and every callback
 * except resultHandlerPayment stores its argument in heard, so the assertion reads whatever the
 * latest such callback passed. The request runs on AsyncTask's thread pool. await blocks on the
 * task's result, then drains the main looper so that callbacks posted there run before the
 * assertion.
 */
package com.renbevia.payment.utils;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;

import com.renbevia.payment.IPaymentSystemHandler;
import com.renbevia.payment.entities.ActionType;
import com.renbevia.payment.entities.PaymentMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

// The module needs only a context with its resources, not the app's start-up
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentGatewayTest implements IPaymentSystemHandler {

    /**
     * Stays null if no callback stores a value, and then the assertion fails with null.
     */
    private Object heard;

    private PaymentGateway listCall(String url) {
        return new PaymentGateway(url, this, 7, 4, "EUR", "Germany", "DEPOSIT", ActionType.GET_PAYMENT_LIST, "en", RuntimeEnvironment.getApplication(), false);
    }

    private void await(AsyncTask<ActionType, Void, Object> task) throws Exception {
        task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void failedRequestIsHeardAsTryAgain() throws Exception {
        // Binding port 0 lets the system pick a free port, and closing the socket at once leaves a
        // local port that refuses connections.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        await(listCall("http://127.0.0.1:" + closedPort + "/pay").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ActionType[0]));

        assertEquals("Try again", heard);
    }

    @Override
    public void resultHandlerPayment(String paymentResult) {
    }

    @Override
    public void drawPaymentMethods(List<PaymentMethod> paymentMethodList) {
        heard = paymentMethodList;
    }

    @Override
    public void drawPaymentMethodFields(Object paymentFieldsJson) {
        heard = paymentFieldsJson;
    }

    @Override
    public void paymentError(String Error) {
        heard = Error;
    }

    @Override
    public void paymentFinish(String finishText) {
        heard = finishText;
    }
}
