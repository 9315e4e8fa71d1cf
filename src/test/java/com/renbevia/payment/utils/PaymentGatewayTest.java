package com.renbevia.payment.utils;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;

import com.renbevia.payment.IPaymentSystemHandler;
import com.renbevia.payment.entities.ActionType;
import com.renbevia.payment.entities.DepositPaymentFields;
import com.renbevia.payment.entities.PaymentMethod;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The module needs only a context with its resources, not the app's start-up
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaymentGatewayTest implements IPaymentSystemHandler {

    private HttpServer server;
    private String request;
    private Object heard;

    private String serve(final String answer) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                request = exchange.getRequestURI().getPath() + "?" + new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
                byte[] body = answer.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/pay";
    }

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    private PaymentGateway listCall(String url) {
        return new PaymentGateway(url, this, 7, 4, "EUR", "Germany", "DEPOSIT", ActionType.GET_PAYMENT_LIST, "en", RuntimeEnvironment.getApplication(), false);
    }

    private void await(AsyncTask<ActionType, Void, Object> task) throws Exception {
        task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void methodListIsParsed() throws Exception {
        String url = serve("[{\"payment_system_id\":3,\"name\":\"Card\",\"has_amount\":true,\"fields\":"
                + "[{\"key\":\"card\",\"type\":\"select\",\"opts\":{\"Visa\":\"visa\",\"Master\":\"mc\"}}]}]");
        await(listCall(url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ActionType[0]));

        assertTrue(request, request.startsWith("/pay/paymentList?") && request.contains("user_id=7") && request.contains("type=DEPOSIT"));
        PaymentMethod method = ((List<PaymentMethod>) heard).get(0);
        assertEquals(3, method.getPaymentSystem_id());
        assertTrue(method.isHasAmount());
        assertEquals(Arrays.asList("Visa", "Master"), method.getFields().get(0).getOptsTitles());
        assertEquals("mc", method.getFields().get(0).getOptsValue("Master"));
    }

    @Test
    public void depositAnswerIsParsed() throws Exception {
        String url = serve("{\"action\":\"http://pay.page/go\",\"method\":\"post\",\"fields\":[{\"key\":\"order\",\"value\":\"a b\"}]}");
        await(new PaymentGateway(url, this, 7, 4, "EUR", Collections.singletonMap("amount", "10"), "en", 3, "back://",
                "DEPOSIT", "tok", RuntimeEnvironment.getApplication(), false).execute(ActionType.SEND_PAYMENT_FIELDS));

        assertTrue(request, request.startsWith("/pay/paymentFields?") && request.contains("fields%5Bamount%5D=10") && request.contains("token=tok"));
        DepositPaymentFields answer = (DepositPaymentFields) heard;
        assertNull(answer.getStatus());
        assertEquals("http://pay.page/go", answer.getAction());
        assertEquals("order=a+b", PaymentGateway.getPaymentPageData(answer.getFields(), answer.getMethod()));
    }

    @Test
    public void failedRequestIsHeardAsTryAgain() throws Exception {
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
