/*
 * Each instance makes one request on AsyncTask's background thread. doInBackground builds the form
 * body from whatever the chosen constructor stored, post sends it and reads the whole reply, and
 * parse maps that reply to typed objects. onPostExecute then runs on the main thread and picks the
 * handler callback. The action type is shared by all of these steps: the execute argument may
 * replace the constructor's value first, and both parse and onPostExecute branch on it. The static
 * getPaymentPageData stands apart and builds the deposit page request from a parsed answer.
 */
package com.renbevia.payment.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.renbevia.payment.IPaymentSystemHandler;
import com.renbevia.payment.entities.ActionType;
import com.renbevia.payment.entities.DepositFields;
import com.renbevia.payment.entities.DepositPaymentFields;
import com.renbevia.payment.entities.PaymentMethod;
import com.renbevia.payment.entities.PaymentType;
import com.renbevia.payment.entities.WithdrawSecondStepFields;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import payment.renbevia.com.payment.R;

/**
 * Talks to the payment server (the payment_system_base_url of the app config).
 *
 * Request: POST {base}/{action path}, application/x-www-form-urlencoded, UTF-8:
 *   GET_PAYMENT_LIST -> {base}/paymentList
 *     user_id, site_id, currency, country, type (DEPOSIT | WITHDRAW), lang
 *   SEND_PAYMENT_FIELDS -> {base}/paymentFields
 *     user_id, site_id, currency, type, lang, payment_system_id, return_url, token (casino token),
 *     and each filled field as fields[<key>]=<value> (e.g. fields[amount]=10)
 *
 * Answer: HTTP 200 with JSON; any other code, an unreadable body or no connection makes the
 * handler hear paymentError(R.string.try_again).
 *   GET_PAYMENT_LIST: [{"payment_system_id": 1, "name": "", "icon_url": "", "info_text": "",
 *       "has_amount": true, "amount_field_title": "",
 *       "fields": [{"key": "", "type": "select|country|number|text", "title": "",
 *                   "opts": {"<title>": "<value>"}}]}]  -> drawPaymentMethods
 *   SEND_PAYMENT_FIELDS, either
 *     {"status": "ok", "message": ""}  -> paymentFinish(message)
 *     {"status": "<other>", "message": ""}  -> drawPaymentMethodFields (the view shows the message)
 *     DEPOSIT: {"action": "<payment page url>", "method": "post|get",
 *               "fields": [{"key": "", "value": ""}]}  -> drawPaymentMethodFields(DepositPaymentFields)
 *     WITHDRAW: {"fields": [{"key": "", "type": "country|number|hidden|text", "label": "",
 *                "value": ""}]}  -> drawPaymentMethodFields(WithdrawSecondStepFields)
 */
public class PaymentGateway extends AsyncTask<ActionType, Void, Object> {

    private static final String TAG = "PaymentGateway";
    /**
     * Milliseconds, applied to both connecting and reading, so a silent server ends in a null
     * result after that long per phase.
     */
    private static final int TIMEOUT = 30000;

    private String paymentUrl;
    private IPaymentSystemHandler handler;
    private int userId;
    private int siteId;
    private String currency;
    private String country;
    private String paymentType;
    /**
     * Set by the first constructor; the second leaves it null, so execute must then be given the
     * action.
     */
    private ActionType actionType;
    private String lang;
    /**
     * Needed only when the action is SEND_PAYMENT_FIELDS, where every entry is sent.
     */
    private Map<String, String> formData;
    private int paymentSystemId;
    private String returnUrl;
    private String casinoToken;
    private Context context;
    // Logs each request URL and its answer
    private boolean debug;

    /**
     * Asks for the payment methods of the given type.
     */
    public PaymentGateway(String paymentUrl, IPaymentSystemHandler handler, int userId, int siteId, String currency,
                          String country, String paymentType, ActionType actionType, String lang, Context context, boolean debug) {
        this.paymentUrl = paymentUrl;
        this.handler = handler;
        this.userId = userId;
        this.siteId = siteId;
        this.currency = currency;
        this.country = country;
        this.paymentType = paymentType;
        this.actionType = actionType;
        this.lang = lang;
        this.context = context;
        this.debug = debug;
    }

    /**
     * Sends the filled fields of a payment method; the action is passed to execute().
     */
    public PaymentGateway(String paymentUrl, IPaymentSystemHandler handler, int userId, int siteId, String currency,
                          Map<String, String> formData, String lang, int paymentSystemId, String returnUrl,
                          String paymentType, String casinoToken, Context context, boolean debug) {
        // country is not set here, so addParam skips it and requests from this constructor carry
        // no country parameter.
        this.paymentUrl = paymentUrl;
        this.handler = handler;
        this.userId = userId;
        this.siteId = siteId;
        this.currency = currency;
        this.formData = formData;
        this.lang = lang;
        this.paymentSystemId = paymentSystemId;
        this.returnUrl = returnUrl;
        this.paymentType = paymentType;
        this.casinoToken = casinoToken;
        this.context = context;
        this.debug = debug;
    }

    /**
     * The deposit page fields, URL-encoded: a=1&b=2 for "post" (the body to post to the action),
     * ?a=1&b=2 for any other method.
     */
    public static String getPaymentPageData(List<DepositFields> fields, String method) {
        // Example: fields amount=10 and ref=null with method "post" give "amount=10", because null
        // values are skipped; with "get" they give "?amount=10". The check is case-sensitive, so
        // "POST" also gets the leading question mark, and an empty list gives "" or "?".
        StringBuilder data = new StringBuilder();
        for (DepositFields field : fields) {
            addParam(data, field.getKey(), field.getValue());
        }
        return "post".equals(method) ? data.toString() : "?" + data;
    }

    private static void addParam(StringBuilder data, String key, Object value) {
        // A null value drops the whole pair, key included, so parameters left unset by the
        // constructor never appear.
        if (value == null) {
            return;
        }
        try {
            // The ampersand goes only between pairs, so the body starts directly with the first
            // key.
            if (data.length() > 0) {
                data.append('&');
            }
            // Key and value are both encoded, so fields[amount] is sent as fields%5Bamount%5D and
            // a space as a plus sign.
            data.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected Object doInBackground(ActionType... params) {
        // An execute argument overrides the constructor's action; any further arguments are
        // ignored.
        if (params.length > 0) {
            actionType = params[0];
        }
        StringBuilder data = new StringBuilder();
        // The ints are boxed and never null, so user_id and site_id are always sent.
        addParam(data, "user_id", userId);
        addParam(data, "site_id", siteId);
        addParam(data, "currency", currency);
        addParam(data, "country", country);
        addParam(data, "type", paymentType);
        addParam(data, "lang", lang);
        if (actionType == ActionType.SEND_PAYMENT_FIELDS) {
            addParam(data, "payment_system_id", paymentSystemId);
            addParam(data, "return_url", returnUrl);
            addParam(data, "token", casinoToken);
            for (Map.Entry<String, String> field : formData.entrySet()) {
                addParam(data, "fields[" + field.getKey() + "]", field.getValue());
            }
        }
        // A slash is added only when the base lacks one, so a base of host/pay or host/pay/ both
        // give host/pay/paymentList.
        String url = paymentUrl + (paymentUrl.endsWith("/") ? "" : "/") + actionType.getPath();
        try {
            String answer = post(url, data.toString());
            if (debug) {
                Log.d(TAG, url + " -> " + answer);
            }
            return parse(answer);
        } catch (Exception e) {
            // A null result is reported as a failed request
            e.printStackTrace();
            return null;
        }
    }

    private String post(String url, String data) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            // Output must be enabled before getOutputStream; the written form string becomes the
            // POST body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(data.getBytes("UTF-8"));
            out.close();
            // getResponseCode finishes sending and waits for the status; any code but 200 throws,
            // so the error body is never read and the handler gets the generic message.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("payment server answered " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads 4 KB at a time until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            // Decodes all bytes at once, so a multibyte character split across two chunks is still
            // decoded whole.
            return answer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private Object parse(String answer) throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        if (actionType == ActionType.GET_PAYMENT_LIST) {
            // A plain class literal cannot carry the element type, so the list type is built
            // through the type factory to get PaymentMethod elements instead of maps.
            CollectionType listType = mapper.getTypeFactory().constructCollectionType(ArrayList.class, PaymentMethod.class);
            return mapper.readValue(answer, listType);
        }
        JsonNode node = mapper.readTree(answer);
        // For SEND_PAYMENT_FIELDS an array or scalar answer throws, which doInBackground turns
        // into a null result.
        if (!node.isObject()) {
            throw new Exception("payment server answer is not an object");
        }
        // Only the exact text "WITHDRAW" picks the withdraw shape; any other type, null included,
        // is read as a deposit answer.
        if (PaymentType.WITHDRAW.toString().equals(paymentType)) {
            return mapper.treeToValue(node, WithdrawSecondStepFields.class);
        }
        return mapper.treeToValue(node, DepositPaymentFields.class);
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result == null) {
            handler.paymentError(context.getString(R.string.try_again));
        } else if (actionType == ActionType.GET_PAYMENT_LIST) {
            // parse returns an ArrayList of PaymentMethod for this action, which this unchecked
            // cast relies on.
            handler.drawPaymentMethods((List<PaymentMethod>) result);
        } else if (result instanceof DepositPaymentFields && "ok".equals(((DepositPaymentFields) result).getStatus())) {
            handler.paymentFinish(((DepositPaymentFields) result).getMessage());
        } else if (result instanceof WithdrawSecondStepFields && "ok".equals(((WithdrawSecondStepFields) result).getStatus())) {
            handler.paymentFinish(((WithdrawSecondStepFields) result).getMessage());
        } else {
            // Reached with a refusal status or with next-step fields, passed on as the parsed
            // object.
            handler.drawPaymentMethodFields(result);
        }
    }
}
