/*
 * Stand-in for the casino's backend servers (not part of the app), for running and testing the app
 * locally: the app config, the WebSocket backend (Socket), the games service, the CMS pages, the
 * country lookup, the payment gateway and plain pages.
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * It keeps everything in memory and answers only as deep as the app's code needs.
 * <p>
 * It listens on the host and port of config_base_url in src/main/res/values/settings.xml (read from
 * the working directory): plain HTTP there, the WebSocket backend (see Socket) on the next port. The
 * app config it serves names every address. start() may be called again after stop(): the state
 * stays, so a test can drop and restore the connection.
 * <pre>
 *   /{config_path}          the app config (AppConfig's JSON form)
 *   /slots/getGames         games, filtered by id, category (ids), provider (names), search, type
 *                           (fun|real); the page is [offset, limit), as GameActivity moves both bounds
 *                           by its page size: {"status":"ok","total_count":n,"games":[..]}
 *   /slots/getOptions       {"categories":[..],"providers":[..]}
 *   /getjson                json=widgets/... gives the slider {"widgets":[{"id","instance":{"title","image",
 *                           "game_id"}}]}; otherwise the CMS page of the slug (terms, privacy)
 *                           as {"page":{"id","slug","title","content","children"}}
 *   /country                the country lookup (the path of country_lookup_url; CountryDetails' form)
 *   /payment/paymentList, /payment/paymentFields, /payment/page   the payment gateway: deposit by
 *                           card or voucher, withdraw by bank transfer in two steps (billing answers
 *                           unpaid: a deposit never adds money, a withdrawal stays pending)
 *   /game?...gameid=..      a plain HTML page for a game; openType=real needs the token of a signed-in
 *                           player who has a casino token (casino_auth); /livechat, /apps/{package};
 *                           /img/{name}.png
 * </pre>
 * Seeded user: username "demo", password "Demo1234", 500.00 EUR main and 100.00 EUR casino balance,
 * two inbox messages; the self-excluded user "excluded" / "Excluded1" (see Store). Games:
 * games.json beside this file (22 games, 3 categories, 3 providers, 3 slider items).
 */
public class Backend {

    static final ObjectMapper JSON = new ObjectMapper();

    final String host;
    final int port;
    final String base;
    final String configPath;
    final String countryPath;
    final ObjectNode catalogue;
    final Store store = new Store();
    private HttpServer http;
    private Socket socket;

    public Backend() {
        try {
            String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/settings.xml")), StandardCharsets.UTF_8);
            URI uri = URI.create(setting(xml, "config_base_url"));
            host = uri.getHost();
            port = uri.getPort();
            base = "http://" + host + ":" + port;
            configPath = setting(xml, "config_path");
            countryPath = URI.create(setting(xml, "country_lookup_url")).getPath();
            catalogue = (ObjectNode) JSON.readTree(Files.readAllBytes(Paths.get("stubs/backend/standin/games.json")));
        } catch (IOException e) {
            throw new IllegalStateException("stand-in cannot read its settings or games", e);
        }
    }

    public Backend start() {
        try {
            http = HttpServer.create(new InetSocketAddress(host, port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in cannot listen on " + base, e);
        }
        http.createContext("/", this::handle);
        http.start();
        socket = new Socket(new InetSocketAddress(host, port + 1), store);
        try {
            socket.begin();
        } catch (RuntimeException e) {
            stop();
            throw e;
        }
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (socket != null) {
            socket.end();
            socket = null;
        }
    }

    String socketUrl() {
        return "ws://" + host + ":" + (port + 1) + "/";
    }

    private static String setting(String xml, String name) {
        Matcher m = Pattern.compile("<string name=\"" + name + "\"[^>]*>([^<]*)</string>").matcher(xml);
        if (!m.find()) {
            throw new IllegalStateException("settings.xml has no " + name);
        }
        return m.group(1).trim();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        synchronized (store) {
            route(ex);
        }
    }

    private void route(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                q.putAll(query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            if (path.equals("/" + configPath)) {
                json(ex, config());
            } else if (path.equals("/slots/getGames")) {
                json(ex, games(q));
            } else if (path.equals("/slots/getOptions")) {
                ObjectNode options = JSON.createObjectNode();
                options.set("categories", catalogue.get("categories"));
                options.set("providers", catalogue.get("providers"));
                json(ex, options);
            } else if (path.equals("/getjson")) {
                JsonNode answer = q.getOrDefault("json", "").startsWith("widgets") ? slider() : page(q.get("slug"));
                if (answer == null) {
                    send(ex, 404, "text/plain", "no such page");
                } else {
                    json(ex, answer);
                }
            } else if (path.equals(countryPath)) {
                json(ex, country());
            } else if (path.startsWith("/payment/")) {
                payment(ex, path.substring("/payment/".length()), q);
            } else if (path.equals("/game")) {
                html(ex, gamePage(q));
            } else if (path.equals("/livechat")) {
                html(ex, page("Live chat", "<p>Live chat (stand-in): no operator is online.</p>"));
            } else if (path.startsWith("/apps/")) {
                html(ex, page("Store", "<p>Store page of " + esc(path.substring(6)) + " (stand-in).</p>"));
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void json(HttpExchange ex, JsonNode body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", body.toString());
    }

    private static void html(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", body);
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- the app config ----

    ObjectNode config() {
        ObjectNode c = JSON.createObjectNode();
        ObjectNode main = c.putObject("main");
        main.put("isServerSpring", false);
        main.put("timeFormat24Hour", "dd.MM.yyyy HH:mm");
        main.put("timeFormat12Hour", "dd.MM.yyyy hh:mm a");
        main.put("source", "4");
        main.put("liveChatBaseUrl", base + "/livechat");
        main.put("site_id", Store.SITE_ID);
        main.put("host_name", host);
        main.put("cms_host", base + "/");
        ArrayNode currencies = main.putArray("availableCurrencies");
        for (String currency : new String[]{"EUR", "USD", "GBP"}) {
            currencies.addObject().put("name", currency);
        }
        ArrayNode languages = main.putArray("availableLanguages");
        languages.addObject().put("short", "EN").put("full", "English");
        languages.addObject().put("short", "RU").put("full", "Russian");
        for (String flag : new String[]{"haveOurApps", "haveDepositLimits", "haveVerifyAccount", "haveSelfExclusion",
                "haveLiveChat"}) {
            main.put(flag, true);
        }
        ObjectNode registration = main.putObject("registration");
        registration.put("requireDocNumber", false);
        registration.put("defaultCurrency", Store.CURRENCY);
        registration.put("minimumAllowedAge", 18);
        registration.putArray("restrictedCountries").addObject().put("name", "US");
        registration.put("phoneNumberPattern", "^[0-9]{6,14}$");
        registration.put("haveGdpr", false);
        main.putObject("personalDetails").put("disableEditing", false);
        c.putObject("end_point").put("swarm_websocket_url", socketUrl());
        c.putObject("payment").put("payment_system_base_url", base + "/payment/").put("haveMainBalance", true);
        c.putObject("casino_game_base_urls").put("slots_host", base + "/slots/").put("slider_host", base + "/getjson?")
                .put("game_base_url", base + "/game?");
        ArrayNode apps = c.putArray("availableApps");
        apps.addObject().put("package_name", "com.example.standin.poker")
                .put("image_url", base + "/img/app-poker.png").put("apk_path_download_url", base + "/apps/com.example.standin.poker");
        apps.addObject().put("package_name", "com.example.standin.sports")
                .put("image_url", base + "/img/app-sports.png").put("apk_path_download_url", base + "/apps/com.example.standin.sports");
        return c;
    }

    // ---- games, options, slider ----

    private ObjectNode game(JsonNode g) {
        ObjectNode item = JSON.createObjectNode();
        String id = g.get("id").asText();
        item.put("id", id);
        item.put("server_game_id", id);
        item.put("extearnal_game_id", g.get("extearnal_game_id").asText());
        item.put("front_game_id", g.get("extearnal_game_id").asText());
        item.put("name", g.get("name").asText());
        item.put("title", g.get("name").asText());
        item.put("ratio", "16:9");
        item.put("icon_1", base + "/img/game-" + id + ".png");
        item.put("background", base + "/img/bg-" + id + ".png");
        item.put("status", "published");
        item.put("provider", g.get("provider").asText());
        item.put("show_as_provider", g.get("provider").asText());
        item.put("game_options", "");
        item.putObject("types").put("realMode", g.get("real").asInt()).put("funMode", g.get("fun").asInt());
        item.put("game_skin_id", "");
        ArrayNode categories = item.putArray("categories");
        ArrayNode cats = item.putArray("cats");
        for (JsonNode c : g.get("categories")) {
            categories.add(c.asText());
            for (JsonNode known : catalogue.get("categories")) {
                if (known.get("id").asText().equals(c.asText())) {
                    cats.addObject().put("id", c.asText()).put("title", known.get("title").asText());
                }
            }
        }
        item.put("markets", "");
        return item;
    }

    JsonNode findGame(String id) {
        for (JsonNode g : catalogue.get("games")) {
            if (g.get("id").asText().equals(id) || g.get("extearnal_game_id").asText().equals(id)) {
                return g;
            }
        }
        return null;
    }

    private ObjectNode games(Map<String, String> q) {
        String category = q.get("category");
        String provider = q.get("provider");
        String search = q.getOrDefault("search", "").trim().toLowerCase(Locale.ROOT);
        String type = q.get("type");
        int offset = number(q.get("offset"), 0);
        int limit = number(q.get("limit"), Integer.MAX_VALUE);
        ArrayNode found = JSON.createArrayNode();
        for (JsonNode g : catalogue.get("games")) {
            if (q.containsKey("id") && !q.get("id").equals(g.get("id").asText()) && !q.get("id").equals(g.get("extearnal_game_id").asText())) {
                continue;
            }
            if (category != null && !category.isEmpty() && !anyIn(g.get("categories"), category)) {
                continue;
            }
            if (provider != null && !provider.isEmpty() && !(("," + provider + ",").contains("," + g.get("provider").asText() + ","))) {
                continue;
            }
            if (!search.isEmpty() && !g.get("name").asText().toLowerCase(Locale.ROOT).contains(search)) {
                continue;
            }
            if (type != null && (type.equals("fun") || type.equals("real")) && g.get(type).asInt() != 1) {
                continue;
            }
            found.add(game(g));
        }
        ObjectNode answer = JSON.createObjectNode();
        answer.put("status", "ok");
        answer.put("total_count", found.size());
        ArrayNode page = answer.putArray("games");
        for (int i = Math.max(offset, 0); i < found.size() && i < limit; i++) {
            page.add(found.get(i));
        }
        return answer;
    }

    private static boolean anyIn(JsonNode ids, String wanted) {
        String list = "," + wanted + ",";
        for (JsonNode id : ids) {
            if (list.contains("," + id.asText() + ",")) {
                return true;
            }
        }
        return false;
    }

    static int number(String s, int fallback) {
        try {
            return s == null || s.isEmpty() ? fallback : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private ObjectNode slider() {
        ObjectNode answer = JSON.createObjectNode();
        ArrayNode widgets = answer.putArray("widgets");
        int order = 0;
        for (JsonNode id : catalogue.get("slider")) {
            JsonNode g = findGame(id.asText());
            ObjectNode w = widgets.addObject();
            w.put("id", String.valueOf(++order));
            w.putObject("instance").put("title", g.get("name").asText()).put("game_id", g.get("id").asText())
                    .put("image", base + "/img/slide-" + g.get("id").asText() + ".png");
        }
        return answer;
    }

    // ---- CMS and country ----

    private static JsonNode page(String slug) {
        String s = slug == null ? "" : slug.toLowerCase(Locale.ROOT);
        String title;
        String content;
        if (s.contains("term")) {
            title = "Terms and Conditions";
            content = "<h2>Terms and Conditions</h2><p>These are the terms of the stand-in casino, a local test server."
                    + " Players must be 18 or older. Balances are play money and cannot be paid in or out.</p>";
        } else if (s.contains("privacy") || s.contains("policy")) {
            title = "Privacy Policy";
            content = "<h2>Privacy Policy</h2><p>The stand-in keeps what you enter in memory only, and forgets it when it stops.</p>";
        } else {
            return null;
        }
        ObjectNode answer = JSON.createObjectNode();
        answer.putObject("page").put("id", String.valueOf(Math.abs(s.hashCode()))).put("slug", slug).put("title", title)
                .put("content", content).putArray("children");
        return answer;
    }

    private static ObjectNode country() {
        ObjectNode c = JSON.createObjectNode();
        c.put("countryCode", Store.COUNTRY);
        c.put("countryName", new Locale("", Store.COUNTRY).getDisplayCountry(Locale.ENGLISH));
        return c;
    }

    // ---- game page ----

    private String gamePage(Map<String, String> q) {
        JsonNode g = findGame(q.getOrDefault("gameid", ""));
        if (g == null) {
            return page("Game not found", "<p>No game " + esc(q.get("gameid")) + ".</p>");
        }
        String name = g.get("name").asText();
        String mode = "real".equals(q.get("openType")) ? "real" : "fun";
        if (g.get(mode).asInt() != 1) {
            return page(name, "<p>This game cannot be played " + (mode.equals("real") ? "for real money" : "for fun") + ".</p>");
        }
        if (mode.equals("real")) {
            Store.User user = store.byAuthToken(q.get("token"));
            if (user == null || user.casinoToken == null) {
                return page(name, "<p>Real money play needs a signed-in player with a casino token; sign in first.</p>");
            }
            return page(name, "<p>Playing for real money as " + esc(user.username) + ". Casino balance: "
                    + Store.money(user.casino) + " " + user.currency + ".</p>");
        }
        return page(name, "<p>Playing for fun (" + esc(g.get("provider").asText()) + "). No money is involved.</p>");
    }

    // ---- payment gateway ----

    private void payment(HttpExchange ex, String action, Map<String, String> q) throws IOException {
        Store.User user = store.byUniqueId(q.get("user_id"));
        boolean deposit = !"WITHDRAW".equals(q.get("type"));
        if (action.equals("page")) {
            html(ex, page("Payment not completed", "<p>This is the stand-in payment page. No payment was made: the deposit of "
                    + esc(q.get("amount")) + " " + esc(q.get("currency")) + " stays unpaid and no money was added.</p><p><a href=\""
                    + esc(q.getOrDefault("return_url", "") + "?status=cancelled") + "\">Back to the casino</a></p>"));
        } else if (action.equals("paymentList")) {
            ArrayNode methods = JSON.createArrayNode();
            ObjectNode card = methods.addObject();
            card.put("payment_system_id", deposit ? 1 : 2);
            card.put("name", deposit ? "Card (stand-in)" : "Bank transfer (stand-in)");
            card.put("icon_url", base + "/img/pay-" + (deposit ? "card" : "bank") + ".png");
            card.put("info_text", deposit ? "A stand-in method: the payment page never takes money."
                    : "A stand-in method: a withdrawal request stays pending.");
            card.put("has_amount", true);
            card.put("amount_field_title", "Amount");
            ArrayNode fields = card.putArray("fields");
            if (deposit) {
                fields.addObject().put("key", "card_holder").put("type", "text").put("title", "Card holder").putObject("opts");
                fields.addObject().put("key", "country").put("type", "country").put("title", "Country").putObject("opts");
                ObjectNode voucher = methods.addObject().put("payment_system_id", 3).put("name", "Voucher (stand-in)")
                        .put("icon_url", base + "/img/pay-voucher.png").put("has_amount", true).put("amount_field_title", "Amount");
                voucher.putArray("fields").addObject().put("key", "voucher").put("type", "select").put("title", "Voucher")
                        .putObject("opts").put("Paper voucher", "paper").put("E-voucher", "e-voucher");
            } else {
                fields.addObject().put("key", "iban").put("type", "text").put("title", "IBAN").putObject("opts");
            }
            json(ex, methods);
        } else if (action.equals("paymentFields")) {
            double amount = Store.amount(q.get("fields[amount]"));
            ObjectNode answer = JSON.createObjectNode();
            if (user == null || !q.getOrDefault("token", "").equals(user.casinoToken)) {
                answer.put("status", "error").put("message", "Unknown player or token; sign in again.");
            } else if (!(amount > 0)) {
                answer.put("status", "error").put("message", "Enter an amount above 0.");
            } else if (deposit && (above(amount, user.maxSingle) || above(amount, user.maxDay))) {
                answer.put("status", "error").put("message", "The amount is above your deposit limit.");
            } else if (deposit) {
                answer.put("action", base + "/payment/page");
                answer.put("method", "get");
                ArrayNode fields = answer.putArray("fields");
                fields.addObject().put("key", "amount").put("value", Store.money(amount));
                fields.addObject().put("key", "currency").put("value", user.currency);
                fields.addObject().put("key", "order").put("value", String.valueOf(store.nextId()));
                fields.addObject().put("key", "return_url").put("value", q.getOrDefault("return_url", ""));
                for (Map.Entry<String, String> field : q.entrySet()) {  // the method's own fields, for the page
                    if (field.getKey().startsWith("fields[") && !field.getKey().equals("fields[amount]")) {
                        fields.addObject().put("key", field.getKey().substring(7, field.getKey().length() - 1)).put("value", field.getValue());
                    }
                }
            } else if (amount > user.main) {
                answer.put("status", "error").put("message", "The amount is above your main balance.");
            } else if (!q.containsKey("fields[step]")) {  // the second step: the bank's details
                ArrayNode fields = answer.putArray("fields");
                fields.addObject().put("key", "step").put("type", "hidden").put("value", "2");
                fields.addObject().put("key", "amount").put("type", "hidden").put("value", Store.money(amount));
                fields.addObject().put("key", "iban").put("type", "hidden").put("value", q.getOrDefault("fields[iban]", ""));
                fields.addObject().put("key", "bank_country").put("type", "country").put("label", "Bank country");
                fields.addObject().put("key", "account_holder").put("type", "text").put("label", "Account holder");
            } else {
                answer.put("status", "ok").put("message", "Your withdrawal request of " + Store.money(amount) + " "
                        + user.currency + " to a bank in " + q.getOrDefault("fields[bank_country]", "") + " is pending; the stand-in pays nothing out.");
            }
            json(ex, answer);
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }

    private static boolean above(double amount, String limit) {
        double max = Store.amount(limit);
        return max > 0 && amount > max;
    }

    /** A small one-colour picture for icons, slides and apps. */
    private static byte[] png(String name) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x200000 | (name.hashCode() & 0x7f7f7f)));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
