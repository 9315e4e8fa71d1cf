/*
 * Stand-in for the casino's player accounts (not part of the app): the state of the backend
 * stand-in, kept in memory.
 */
package standin;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Players with their balances, histories, messages and limits, and the winners lists. Seeded with
 * the player "demo" / "Demo1234" (500.00 EUR main, 100.00 EUR casino balance, two inbox messages, a
 * few operations over the last days) and the self-excluded player "excluded" / "Excluded1". Callers
 * lock the store (synchronized on it) around each request.
 */
class Store {

    static final int SITE_ID = 1;
    static final String CURRENCY = "EUR";
    static final String COUNTRY = "GB";

    // Main history operation codes, as the app's trans_type_N labels name them (3 deposit,
    // 40 transfer), and casino history ids, as its historyIndex names them (1 bet, 2 win); a
    // transfer has no casino id of its own, so its operation_name says what it is.
    static final String MAIN_DEPOSIT = "3";
    static final String MAIN_TRANSFER = "40";
    static final String CASINO_BET = "1";
    static final String CASINO_WIN = "2";
    static final String CASINO_TRANSFER = "40";

    private final Map<String, User> users = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    final List<ObjectNode> wins = new ArrayList<>();
    private long lastId = 1000;

    Store() {
        long now = now();
        User demo = new User("demo", "Demo1234", "demo@example.com");
        demo.firstName = "Demo";
        demo.lastName = "Player";
        demo.gender = "M";
        demo.birthDate = "1990-01-15";
        demo.city = "London";
        demo.address = "1 Example Street";
        demo.phone = "+447700900123";
        demo.subscribeEmail = true;
        demo.subscribeInternalMessage = true;
        add(demo);
        // A player who excluded himself for a month: the backend refuses his sign-in (code 11).
        User excluded = new User("excluded", "Excluded1", "excluded@example.com");
        excluded.excludedUntil = now + 30 * DAY;
        add(excluded);
        demo.main = 600;
        demo.record(true, now - 3 * DAY, MAIN_DEPOSIT, 600, null, null);
        demo.main = 500;
        demo.record(true, now - 2 * DAY, MAIN_TRANSFER, -100, "Transfer to casino", null);
        demo.casino = 100;
        demo.record(false, now - 2 * DAY, CASINO_TRANSFER, 100, "Transfer from main", null);
        demo.casino = 90;
        demo.record(false, now - DAY, CASINO_BET, -10, null, "Fruit Parade");
        demo.casino = 100;
        demo.record(false, now - DAY + 60, CASINO_WIN, 10, null, "Fruit Parade");
        demo.inbox.add(new Msg(nextId(), "Welcome to the stand-in casino",
                "This is a local test server. Your balances are play money.", now - 3 * DAY, false));
        demo.inbox.add(new Msg(nextId(), "Your weekly bonus",
                "There are no real bonuses here; this message is seeded for testing.", now - DAY, false));
        String[][] seeded = {{"lucky_lena", "Golden Pharaoh", "1002", "1250.00"}, {"max77", "Jackpot Jungle", "1012", "840.50"},
                {"spinner", "Lucky Sevens", "1003", "320.00"}, {"ann_b", "European Roulette", "1007", "180.00"},
                {"rolf", "Fruit Parade", "1001", "95.20"}, {"kit", "Blackjack Classic", "1008", "60.00"}};
        // The latest wins are not the biggest, so the last and the top winners lists differ.
        for (int i = 0; i < seeded.length; i++) {
            ObjectNode w = Backend.JSON.createObjectNode();
            w.put("player_user_name", seeded[i][0]).put("game_name", seeded[i][1]).put("game_id", seeded[i][2])
                    .put("win_amount", seeded[i][3]).put("time", String.valueOf(now - ((i + 2) % seeded.length * 7 + 3) * 3600L))
                    .put("currency_id", CURRENCY);
            wins.add(w);
        }
    }

    static final long DAY = 24 * 3600;

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    synchronized long nextId() {
        return ++lastId;
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    static double amount(String text) {
        try {
            return text == null ? Double.NaN : Math.round(Double.parseDouble(text.trim()) * 100) / 100.0;
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    User user(String username) {
        return username == null ? null : users.get(username.trim());
    }

    User byEmail(String email) {
        for (User u : users.values()) {
            if (email != null && u.email != null && u.email.equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    User byAuthToken(String token) {
        for (User u : users.values()) {
            if (token != null && token.equals(u.authToken)) {
                return u;
            }
        }
        return null;
    }

    User byUniqueId(String uniqueId) {
        for (User u : users.values()) {
            if (String.valueOf(u.id).equals(uniqueId)) {
                return u;
            }
        }
        return null;
    }

    void add(User user) {
        user.id = nextId();
        users.put(user.username, user);
    }

    class User {
        long id;
        final String username;
        String password;
        String email;
        String firstName = "";
        String middleName = "";
        String lastName = "";
        String gender = "";
        String birthDate = "";
        String docNumber = "";
        String countryCode = COUNTRY;
        String city = "";
        String address = "";
        String phone = "";
        String currency = CURRENCY;
        double main;
        double casino;
        double points;
        double casinoPoints;
        boolean subscribeInternalMessage, subscribeNotification, subscribeEmail, subscribeSms, subscribeCall;
        long excludedUntil;
        String maxSingle = "", maxDay = "", maxWeek = "", maxMonth = "";
        String authToken, casinoToken, casinoId;
        final List<ObjectNode> mainHistory = new ArrayList<>();
        final List<ObjectNode> casinoHistory = new ArrayList<>();
        final List<Msg> inbox = new ArrayList<>();
        final List<Msg> sent = new ArrayList<>();

        User(String username, String password, String email) {
            this.username = username;
            this.password = password;
            this.email = email;
        }

        /** Adds an operation to the main or casino history, with the balance after it. */
        void record(boolean toMain, long time, String operation, double amount, String name, String game) {
            ObjectNode op = Backend.JSON.createObjectNode();
            String betId = String.valueOf(nextId());
            op.put("id", toMain ? betId : operation);
            op.put("bet_id", betId);
            op.put("date_time", String.valueOf(time));
            op.put("amount", money(amount));
            op.put("balance", money(toMain ? main : casino));
            op.put("operation", operation);
            if (name != null) {
                op.put("operation_name", name);
            }
            if (game != null) {
                op.put("game", game);
                op.put("round", String.valueOf(nextId()));
            }
            (toMain ? mainHistory : casinoHistory).add(op);
        }

        int unread() {
            int n = 0;
            for (Msg m : inbox) {
                n += m.checked ? 0 : 1;
            }
            return n;
        }

        ObjectNode profile() {
            ObjectNode p = Backend.JSON.createObjectNode();
            p.put("id", String.valueOf(id));
            p.put("unique_id", String.valueOf(id));
            p.put("username", username);
            p.put("first_name", firstName);
            p.put("last_name", lastName);
            p.put("email", email);
            p.put("gender", gender);
            p.put("birth_date", birthDate);
            p.put("doc_number", docNumber);
            p.put("country_code", countryCode);
            p.put("city", city);
            p.put("address", address);
            p.put("phone", phone);
            p.put("currency_id", currency);
            p.put("currency_name", currency);
            p.put("balance", main);
            p.put("points_balance", points);
            p.putObject("casino_balance").put("balance", casino).put("points_balance", casinoPoints);
            p.put("unread_count", unread());
            settings(p);
            p.put("auth_token", authToken);
            p.put("casino_token", casinoToken);
            p.put("casino_id", casinoId);
            return p;
        }

        ObjectNode settings(ObjectNode p) {
            p.put("subscribe_internal_message", subscribeInternalMessage);
            p.put("subscribe_notification", subscribeNotification);
            p.put("subscribe_email", subscribeEmail);
            p.put("subscribe_sms", subscribeSms);
            p.put("subscribe_call", subscribeCall);
            return p;
        }
    }

    static class Msg {
        final long id;
        final String subject;
        final String body;
        final long time;
        boolean checked;
        final boolean info;

        Msg(long id, String subject, String body, long time, boolean info) {
            this.id = id;
            this.subject = subject;
            this.body = body;
            this.time = time;
            this.info = info;
        }

        ObjectNode json(ArrayNode into) {
            return into.addObject().put("id", String.valueOf(id)).put("subject", subject).put("body", body)
                    .put("date", time).put("checked", checked ? "1" : "0").put("is_info", info);
        }
    }
}
