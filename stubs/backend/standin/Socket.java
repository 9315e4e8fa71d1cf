/*
 * Stand-in for the casino's WebSocket backend (not part of the app): it answers the commands that
 * the app sends, from the players kept in Store.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Each text frame is a command {"command","params","rid"}; each answer is
 * {"code":c,"rid":r,"data":{...}} with the request's rid, or a push with rid 0. Codes and error
 * results follow the app's tables (res/values/response_codes.xml): code 1 a request it cannot
 * handle, 2 an unknown command, 5 no session yet, 6 no such subscription, 7 not signed in, 11
 * self-excluded, 12 wrong username or password; with code 0 a data "result" of -1002 wrong
 * password, -1003 username taken, -1004 email taken, -1005 no such username and email, 2001 not
 * enough money, 2002 an amount that is not valid, 2003 self-exclusion already active.
 * <p>
 * Open to any session: request_session, login, register_user, reset_password (the new password
 * arrives as an inbox message), get_partner_last_big_wins, get_partner_last_wins, unsubscribe.
 * Signed in only: logout, get_user (subscribe: a subid, then the whole profile pushed under it after
 * each change), get_user_settings, update_user, update_user_subscriptions, change_password,
 * get_transactions_history, get_casino_transactions_history, transfer, get_deposit_limits,
 * set_deposit_limits, set_self_exclusion, get_inbox_messages, get_sent_messages, read_message,
 * send_message, casino_auth.
 */
class Socket extends WebSocketServer {

    private final Store store;
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception failure;

    /** What one connection has: its session, its signed-in player and its profile subscription. */
    private static class Session {
        String sid;
        Store.User user;
        String subid;
    }

    /** A refusal: a code other than 0, or code 0 with an error result. */
    private static class Refused extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;
        final String result;

        Refused(int code, String result) {
            super(code + "/" + result);
            this.code = code;
            this.result = result;
        }
    }

    Socket(InetSocketAddress address, Store store) {
        super(address);
        this.store = store;
        setReuseAddr(true);
    }

    void begin() {
        start();
        try {
            if (!started.await(10, TimeUnit.SECONDS) || failure != null) {
                throw new IllegalStateException("stand-in socket cannot listen on " + getAddress(), failure);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    void end() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        conn.setAttachment(new Session());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            failure = ex;
            started.countDown();
        } else {
            ex.printStackTrace();
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        Session session = conn.getAttachment();
        JsonNode rid = JsonNodeFactory.instance.numberNode(-1);
        ObjectNode reply = Backend.JSON.createObjectNode();
        List<Store.User> changed = new ArrayList<>();
        synchronized (store) {
            try {
                JsonNode call = Backend.JSON.readTree(message);
                JsonNode r = call.path("rid");
                if (r.isValueNode()) {
                    rid = r.asText().matches("-?\\d+") ? JsonNodeFactory.instance.numberNode(r.asInt()) : r;
                }
                JsonNode data = answer(session, call.path("command").asText(), call.path("params"), changed);
                reply.put("code", 0);
                reply.set("rid", rid);
                reply.set("data", data);
            } catch (Refused r) {
                reply.put("code", r.code);
                reply.set("rid", rid);
                if (r.result != null) {
                    reply.putObject("data").put("result", r.result);
                } else {
                    reply.putNull("data");
                }
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                reply.put("code", 1);
                reply.set("rid", rid);
                reply.put("msg", String.valueOf(e));
            }
            conn.send(reply.toString());
            for (Store.User user : changed) {
                push(user);
            }
        }
    }

    /** Sends the player's whole profile to every connection subscribed to it (rid 0, as Update reads). */
    void push(Store.User user) {
        for (WebSocket c : getConnections()) {
            Session s = c.getAttachment();
            if (s != null && s.user == user && s.subid != null && c.isOpen()) {
                ObjectNode push = Backend.JSON.createObjectNode();
                push.put("code", 0);
                push.put("rid", 0);
                push.putObject("data").putObject(s.subid).putArray("profile").add(user.profile());
                c.send(push.toString());
            }
        }
    }

    private static Refused code(int code) {
        return new Refused(code, null);
    }

    private static Refused result(String result) {
        return new Refused(0, result);
    }

    private static ObjectNode ok(Object result) {
        ObjectNode data = Backend.JSON.createObjectNode();
        if (result instanceof Integer) {
            data.put("result", (Integer) result);
        } else {
            data.put("result", String.valueOf(result));
        }
        return data;
    }

    private JsonNode answer(Session s, String command, JsonNode p, List<Store.User> changed) throws Refused {
        if (command.equals("request_session")) {
            s.sid = Store.token();
            s.user = null;
            s.subid = null;
            return Backend.JSON.createObjectNode().put("sid", s.sid).put("site_id", text(p, "site_id"))
                    .put("language", text(p, "language"));
        }
        if (s.sid == null) {
            throw code(5);
        }
        switch (command) {
            case "login":
                return login(s, p);
            case "register_user":
                return register(p.path("user_info"));
            case "reset_password":
                return resetPassword(p, changed);
            case "get_partner_last_big_wins":
            case "get_partner_last_wins":
                return winners(command.endsWith("big_wins"), p.path("count").asInt(5));
            case "unsubscribe":
                if (s.subid == null || !s.subid.equals(text(p, "subid"))) {
                    throw code(6);
                }
                s.subid = null;
                return ok(0);
            default:
                break;
        }
        Store.User u = s.user;
        if (u == null) {
            throw code(7);
        }
        switch (command) {
            case "logout":
                s.user = null;
                s.subid = null;
                return ok(0);
            case "get_user": {
                ObjectNode data = Backend.JSON.createObjectNode();
                if (p.path("subscribe").asBoolean()) {
                    s.subid = Store.token();
                    data.put("subid", s.subid);
                }
                data.putObject("data").putArray("profile").add(u.profile());
                return data;
            }
            case "get_user_settings":
                return u.settings(Backend.JSON.createObjectNode()).put("city", u.city).put("address", u.address)
                        .put("phone", u.phone).put("country_code", u.countryCode).put("email", u.email)
                        .put("doc_number", u.docNumber);
            case "update_user":
                return updateUser(u, p, changed);
            case "update_user_subscriptions":
                if (!u.password.equals(text(p, "password"))) {
                    throw result("-1002");
                }
                subscriptions(u, p);
                changed.add(u);
                return ok(0);
            case "change_password":
                if (!u.password.equals(text(p, "old_password"))) {
                    throw result("-1002");
                }
                u.password = text(p, "new_password");
                return ok(0);
            case "get_transactions_history":
                return history(u.mainHistory, p);
            case "get_casino_transactions_history":
                return history(u.casinoHistory, p);
            case "transfer":
                return transfer(u, p, changed);
            case "get_deposit_limits": {
                ObjectNode data = Backend.JSON.createObjectNode();
                data.putObject("details").put("max_single_deposit", u.maxSingle).put("max_day_deposit", u.maxDay)
                        .put("max_week_deposit", u.maxWeek).put("max_month_deposit", u.maxMonth);
                return data;
            }
            case "set_deposit_limits":
                return depositLimits(u, p);
            case "set_self_exclusion":
                return selfExclusion(u, p);
            case "get_inbox_messages":
            case "get_sent_messages": {
                ObjectNode data = Backend.JSON.createObjectNode();
                ArrayNode list = data.putArray("messages");
                List<Store.Msg> messages = new ArrayList<>(command.equals("get_inbox_messages") ? u.inbox : u.sent);
                messages.sort(Comparator.comparingLong((Store.Msg m) -> m.time).reversed());
                for (Store.Msg m : messages) {
                    m.json(list);
                }
                return data;
            }
            case "read_message":
                for (Store.Msg m : u.inbox) {
                    if (String.valueOf(m.id).equals(text(p, "message_id"))) {
                        if (!m.checked) {
                            m.checked = true;
                            changed.add(u);
                        }
                        return ok(0);
                    }
                }
                throw code(1);
            case "send_message": {
                String subject = text(p, "subject").trim();
                String body = text(p, "body").trim();
                if (subject.isEmpty() || body.isEmpty()) {
                    throw code(1);
                }
                Store.Msg m = new Store.Msg(store.nextId(), subject, body, Store.now(), false);
                m.checked = true;
                u.sent.add(m);
                return ok(0);
            }
            case "casino_auth": {
                if (excluded(u)) {
                    return Backend.JSON.createObjectNode().set("result", Backend.JSON.createObjectNode()
                            .put("has_error", "True").put("error_id", "11"));
                }
                u.casinoToken = Store.token();
                u.casinoId = String.valueOf(u.id);
                ObjectNode data = Backend.JSON.createObjectNode();
                data.putObject("result").put("token", u.casinoToken).put("id", u.casinoId)
                        .put("game_id", text(p, "game_id"));
                return data;
            }
            default:
                throw code(2);
        }
    }

    private static boolean excluded(Store.User u) {
        return u.excludedUntil > Store.now();
    }

    private JsonNode login(Session s, JsonNode p) throws Refused {
        Store.User u = store.user(text(p, "username"));
        if (u == null || !u.password.equals(text(p, "password"))) {
            throw code(12);
        }
        if (excluded(u)) {
            throw code(11);
        }
        s.user = u;
        s.subid = null;
        u.authToken = Store.token();
        return Backend.JSON.createObjectNode().put("auth_token", u.authToken).put("user_id", u.id);
    }

    private JsonNode register(JsonNode info) throws Refused {
        String username = text(info, "username").trim();
        String password = text(info, "password");
        String email = text(info, "email").trim();
        if (username.isEmpty() || password.isEmpty() || email.isEmpty()) {
            throw code(1);
        }
        if (store.user(username) != null) {
            throw result("-1003");
        }
        if (store.byEmail(email) != null) {
            throw result("-1004");
        }
        Store.User u = store.new User(username, password, email);
        u.firstName = text(info, "first_name");
        u.middleName = text(info, "middle_name");
        u.lastName = text(info, "last_name");
        u.gender = text(info, "gender");
        u.birthDate = text(info, "birth_date");
        u.docNumber = text(info, "doc_number");
        u.countryCode = text(info, "country_code").isEmpty() ? Store.COUNTRY : text(info, "country_code");
        u.city = text(info, "city");
        u.address = text(info, "address");
        u.phone = text(info, "phone");
        u.currency = text(info, "currency_name").isEmpty() ? Store.CURRENCY : text(info, "currency_name");
        subscriptions(u, info);
        store.add(u);
        u.inbox.add(new Store.Msg(store.nextId(), "Welcome, " + username,
                "Your stand-in account is ready. Balances start at 0.00 " + u.currency + ".", Store.now(), false));
        return Backend.JSON.createObjectNode().put("result", "OK").put("user_id", u.id);
    }

    /** The text of a member, "" when it is missing or null. */
    private static String text(JsonNode p, String key) {
        JsonNode n = p.path(key);
        return n.isValueNode() && !n.isNull() ? n.asText() : "";
    }

    private static void subscriptions(Store.User u, JsonNode p) {
        u.subscribeInternalMessage = p.path("subscribe_internal_message").asBoolean(u.subscribeInternalMessage);
        u.subscribeNotification = p.path("subscribe_notification").asBoolean(u.subscribeNotification);
        u.subscribeEmail = p.path("subscribe_email").asBoolean(u.subscribeEmail);
        u.subscribeSms = p.path("subscribe_sms").asBoolean(u.subscribeSms);
        u.subscribeCall = p.path("subscribe_call").asBoolean(u.subscribeCall);
    }

    private JsonNode resetPassword(JsonNode p, List<Store.User> changed) throws Refused {
        Store.User u = store.user(text(p, "username"));
        if (u == null || !u.email.equalsIgnoreCase(text(p, "email").trim())) {
            throw result("-1005");
        }
        // The new password reaches the player the way a mail would: as an inbox message.
        u.password = "Reset" + (store.nextId() % 10000) + "x";
        u.inbox.add(new Store.Msg(store.nextId(), "Password reset", "Your new password is " + u.password
                + ". Change it after you sign in.", Store.now(), false));
        changed.add(u);
        return ok(0);
    }

    private JsonNode updateUser(Store.User u, JsonNode p, List<Store.User> changed) throws Refused {
        if (!u.password.equals(text(p, "password"))) {
            throw result("-1002");
        }
        JsonNode info = p.path("user_info");
        u.city = info.path("city").asText(u.city);
        u.address = info.path("address").asText(u.address);
        u.phone = info.path("phone").asText(u.phone);
        u.countryCode = info.path("country_code").asText(u.countryCode);
        changed.add(u);
        return Backend.JSON.createObjectNode().put("result", 0).put("city", u.city).put("address", u.address)
                .put("phone", u.phone).put("country_code", u.countryCode);
    }

    /** Operations from from_date up to to_date (epoch seconds), newest first. */
    private static JsonNode history(List<ObjectNode> all, JsonNode p) {
        long from = p.path("from_date").asLong(0);
        long to = p.has("to_date") ? p.path("to_date").asLong() : Long.MAX_VALUE;
        String type = p.has("type") ? text(p, "type") : null;
        ObjectNode data = Backend.JSON.createObjectNode();
        ArrayNode details = data.putArray("details");
        for (int i = all.size() - 1; i >= 0; i--) {
            ObjectNode op = all.get(i);
            long time = op.path("date_time").asLong();
            if (time >= from && time <= to && (type == null || type.equals("-1") || type.equals(op.path("operation").asText()))) {
                details.add(op);
            }
        }
        return data;
    }

    private JsonNode transfer(Store.User u, JsonNode p, List<Store.User> changed) throws Refused {
        double amount = Store.amount(text(p, "amount"));
        boolean toCasino = isMain(text(p, "from")) && !isMain(text(p, "to"));
        boolean toMain = !isMain(text(p, "from")) && isMain(text(p, "to"));
        if (!(amount > 0) || !(toCasino || toMain)) {
            throw result("2002");
        }
        if (amount > (toCasino ? u.main : u.casino) + 1e-9) {
            throw result("2001");
        }
        long now = Store.now();
        u.main = round(u.main + (toCasino ? -amount : amount));
        u.casino = round(u.casino + (toCasino ? amount : -amount));
        u.record(true, now, Store.MAIN_TRANSFER, toCasino ? -amount : amount, toCasino ? "Transfer to casino" : "Transfer from casino", null);
        u.record(false, now, Store.CASINO_TRANSFER, toCasino ? amount : -amount, toCasino ? "Transfer from main" : "Transfer to main", null);
        changed.add(u);
        return Backend.JSON.createObjectNode().put("result", 0).put("balance", u.main).put("casino_balance", u.casino);
    }

    private static boolean isMain(String balance) {
        return balance.equalsIgnoreCase("Sport") || balance.equalsIgnoreCase("Main");
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private JsonNode depositLimits(Store.User u, JsonNode p) throws Refused {
        String[] keys = {"max_day_deposit", "max_week_deposit", "max_month_deposit"};
        double[] limits = new double[keys.length];
        for (int i = 0; i < keys.length; i++) {
            limits[i] = Store.amount(p.path(keys[i]).asText());
            if (!(limits[i] >= 0)) {
                throw result("2002");
            }
        }
        // A longer period cannot allow less than a shorter one (0 means no limit).
        if ((limits[1] > 0 && limits[0] > limits[1]) || (limits[2] > 0 && limits[1] > limits[2])) {
            return ok("FAIL");
        }
        u.maxDay = Store.money(limits[0]);
        u.maxWeek = Store.money(limits[1]);
        u.maxMonth = Store.money(limits[2]);
        return ok("OK");
    }

    private JsonNode selfExclusion(Store.User u, JsonNode p) throws Refused {
        if (excluded(u)) {
            throw result("2003");
        }
        int months = p.path("months").asInt(0) + 12 * p.path("years").asInt(0);
        if (months <= 0) {
            throw result("2002");
        }
        Calendar until = Calendar.getInstance();
        until.add(Calendar.MONTH, months);
        u.excludedUntil = until.getTimeInMillis() / 1000;
        return ok(0);
    }

    private JsonNode winners(boolean biggest, int count) {
        List<ObjectNode> list = new ArrayList<>(store.wins);
        list.sort(biggest ? Comparator.comparingDouble((ObjectNode w) -> -w.path("win_amount").asDouble())
                : Comparator.comparingLong((ObjectNode w) -> -w.path("time").asLong()));
        ObjectNode data = Backend.JSON.createObjectNode();
        ArrayNode details = data.putArray("details");
        for (int i = 0; i < list.size() && i < Math.max(count, 0); i++) {
            details.add(list.get(i));
        }
        return data;
    }
}
