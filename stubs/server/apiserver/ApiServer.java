/*
 * Replacement of the app's server (stubs/): the app posts every call as JSON to public/api.php and
 * the body's "route" tells the actions apart. This small server answers those routes on a
 * loopback port, keeps users, balances, bids and transactions in memory, and reads settings,
 * markets and game rates from stubs/server/data.json. Market status comes from its clock, which
 * tests may set. Results are declared by tests and tries only (declareResult,
 * declareDehliResult); they settle that market's bids. It also serves public/chart.php, an HTML
 * table of the markets and their results.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public class ApiServer {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

    public static class User {
        public String userId, name, mobile, password, mpin, refcode, agentCode, token;
        public String status = "1", reason = "";
        public long coin;
    }

    public static class Bid {
        public String userId, marketId, marketName, number, gameType, openClose, date, time;
        public long points, winValue;
        public boolean dehli, settled;
    }

    public static class Transaction {
        public String userId, type, remark, details, status, date, time;
        public long value;
    }

    private final JsonObject data;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Bid> bids = new ArrayList<>();
    private final List<Transaction> transactions = new ArrayList<>();
    private final Map<String, String> results = new LinkedHashMap<>();
    private volatile Supplier<LocalDateTime> clock = LocalDateTime::now;
    private final Gson gson = new Gson();
    private HttpServer http;

    public ApiServer() throws IOException {
        try (Reader reader = Files.newBufferedReader(Path.of("stubs/server/data.json"))) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** Starts on a free loopback port and returns the base URL, ending in '/'. */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/public/api.php", this::handleApi);
        http.createContext("/public/chart.php", this::handleChart);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    public void setClock(LocalDateTime now) {
        clock = () -> now;
    }

    public synchronized User user(String mobile) {
        return users.values().stream().filter(u -> u.mobile.equals(mobile)).findFirst().orElse(null);
    }

    /** Adds a user directly, as a test's fixture; returns it. */
    public synchronized User addUser(String name, String mobile, String password, long coin) {
        User user = new User();
        user.userId = String.valueOf(users.size() + 1);
        user.name = name;
        user.mobile = mobile;
        user.password = password;
        user.refcode = "DP" + (1000 + users.size() + 1);
        user.coin = coin;
        users.put(user.userId, user);
        return user;
    }

    public synchronized List<Bid> bids() {
        return new ArrayList<>(bids);
    }

    public synchronized List<Transaction> transactions() {
        return new ArrayList<>(transactions);
    }

    /**
     * Declares a Kalyan market's result as "open pana-jodi-close pana", e.g. "123-60-578", and
     * settles its bids: single (1) against the open or close digit, jodi (2) against the jodi,
     * panas (3, 4, 5) against the open or close pana.
     */
    public synchronized void declareResult(String marketId, String result) {
        results.put(marketId, result);
        String[] parts = result.split("-");
        for (Bid bid : bids) {
            if (bid.dehli || bid.settled || !bid.marketId.equals(marketId)) {
                continue;
            }
            boolean open = !"Close".equalsIgnoreCase(bid.openClose);
            String pana = open ? parts[0] : parts[2];
            String digit = String.valueOf(parts[1].charAt(open ? 0 : 1));
            boolean won;
            switch (bid.gameType) {
                case "1": won = bid.number.equals(digit); break;
                case "2": won = bid.number.equals(parts[1]); break;
                default: won = bid.number.equals(pana);
            }
            settle(bid, won, data.getAsJsonObject("rates"));
        }
    }

    /**
     * Declares a Delhi market's two-digit result and settles its bids: jodi (1) against the whole
     * number, andar (2) against its first digit, bahar (3) against its second.
     */
    public synchronized void declareDehliResult(String marketId, String result) {
        results.put("dehli" + marketId, result);
        for (Bid bid : bids) {
            if (!bid.dehli || bid.settled || !bid.marketId.equals(marketId)) {
                continue;
            }
            int number = Integer.parseInt(bid.number);
            int res = Integer.parseInt(result);
            boolean won;
            switch (bid.gameType) {
                case "2": won = number == res / 10; break;
                case "3": won = number == res % 10; break;
                default: won = number == res;
            }
            settle(bid, won, data.getAsJsonObject("dehli_rates"));
        }
    }

    private void settle(Bid bid, boolean won, JsonObject rates) {
        bid.settled = true;
        if (won) {
            bid.winValue = bid.points * rates.get(bid.gameType).getAsLong();
            users.get(bid.userId).coin += bid.winValue;
        }
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        JsonObject reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reply = answer(JsonParser.parseString(body).getAsJsonObject());
        } catch (RuntimeException e) {
            reply = error("Bad request: " + e.getMessage());
        }
        send(exchange, "application/json", gson.toJson(reply));
    }

    private void handleChart(HttpExchange exchange) throws IOException {
        StringBuilder html = new StringBuilder("<html><body><table border=\"1\"><tr><th>Market</th><th>Result</th></tr>");
        synchronized (this) {
            for (JsonElement e : data.getAsJsonArray("markets")) {
                JsonObject m = e.getAsJsonObject();
                html.append("<tr><td>").append(m.get("mname").getAsString()).append("</td><td>")
                        .append(results.getOrDefault(m.get("id").getAsString(), "***-**-***")).append("</td></tr>");
            }
            for (JsonElement e : data.getAsJsonArray("dehli_markets")) {
                JsonObject m = e.getAsJsonObject();
                html.append("<tr><td>").append(m.get("mname").getAsString()).append("</td><td>")
                        .append(results.getOrDefault("dehli" + m.get("marketid").getAsString(), "**")).append("</td></tr>");
            }
        }
        send(exchange, "text/html", html.append("</table></body></html>").toString());
    }

    private static void send(HttpExchange exchange, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JsonObject answer(JsonObject req) {
        String route = str(req, "route");
        switch (route) {
            case "get_app_controller_data": {
                JsonArray list = new JsonArray();
                list.add(data.get("settings"));
                return success("Settings", list);
            }
            case "register": return register(req);
            case "login": return login(req);
            case "getUserProfile": return profile(req);
            case "updateToken": {
                User user = users.get(str(req, "userId"));
                if (user == null) return error("Unknown user");
                user.token = str(req, "fcmtoken");
                return success("Token updated", null);
            }
            case "updateMpin": {
                User user = users.get(str(req, "userId"));
                if (user == null) return error("Unknown user");
                user.mpin = str(req, "mpin");
                return success("M-PIN updated", null);
            }
            case "get_market_data": return success("Markets", markets(null));
            case "get_single_market_data": return success("Market", markets(str(req, "marid")));
            case "dehliGames": return success("Dehli markets", dehliMarkets());
            case "save_game": return saveGame(req);
            case "save_dehli_game": return saveDehliGame(req);
            case "getBids": return bidHistory(req, false);
            case "dehli_bid_his": return bidHistory(req, true);
            case "getTransaction": return transactionList(req);
            case "witdhrawrequest": return withdraw(req);
            case "pluscoin": return deposit(req);
            default: return error("Unknown route " + route);
        }
    }

    private JsonObject register(JsonObject req) {
        if (user(str(req, "mobile")) != null) {
            return error("Mobile number already registered");
        }
        User user = addUser(str(req, "name"), str(req, "mobile"), str(req, "password"), 0);
        user.mpin = str(req, "mpin");
        user.agentCode = str(req, "agentCode");
        JsonObject d = new JsonObject();
        d.addProperty("userId", user.userId);
        d.addProperty("name", user.name);
        d.addProperty("mob", user.mobile);
        d.addProperty("ipadd", "");
        return success("Registered", d);
    }

    private JsonObject login(JsonObject req) {
        User user = user(str(req, "mobile"));
        if (user == null || !user.password.equals(str(req, "password"))) {
            return error("Wrong mobile number or password");
        }
        JsonObject d = new JsonObject();
        d.addProperty("userId", user.userId);
        d.addProperty("name", user.name);
        d.addProperty("ipadd", "");
        d.addProperty("ipaddstatus", user.status);
        d.addProperty("ipaddreson", user.reason);
        return success("Logged in", d);
    }

    private JsonObject profile(JsonObject req) {
        User user = users.get(str(req, "userId"));
        if (user == null) return error("Unknown user");
        JsonObject d = new JsonObject();
        d.addProperty("name", user.name);
        d.addProperty("mob", user.mobile);
        d.addProperty("coin", String.valueOf(user.coin));
        d.addProperty("refcode", user.refcode);
        d.addProperty("is_agent", "0");
        d.addProperty("agent_comission", "0");
        d.addProperty("ipadd", "");
        return success("Profile", d);
    }

    private JsonArray markets(String onlyId) {
        LocalTime now = clock.get().toLocalTime();
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("markets")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            String id = m.get("id").getAsString();
            if (onlyId != null && !onlyId.equals(id)) continue;
            LocalTime open = LocalTime.parse(m.get("mstarttime").getAsString());
            LocalTime close = LocalTime.parse(m.get("mclosetime").getAsString());
            boolean holiday = m.has("holiday") && m.remove("holiday").getAsBoolean();
            m.addProperty("marketid", id);
            m.addProperty("mstatus", holiday ? "2" : now.isBefore(close) ? "1" : "0");
            m.addProperty("is_op_cl", now.isBefore(open) ? "1" : "2");
            m.addProperty("play_status", now.isBefore(close) ? "1" : "0");
            m.addProperty("result", results.getOrDefault(id, "***-**-***"));
            list.add(m);
        }
        return list;
    }

    private JsonArray dehliMarkets() {
        LocalTime now = clock.get().toLocalTime();
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("dehli_markets")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            boolean holiday = m.has("holiday") && m.remove("holiday").getAsBoolean();
            boolean open = now.isBefore(LocalTime.parse(m.get("mclosetime").getAsString()));
            m.addProperty("mstatus", holiday ? "2" : open ? "1" : "0");
            m.addProperty("play_status", !holiday && open ? "1" : "0");
            String result = results.getOrDefault("dehli" + m.get("marketid").getAsString(), "**");
            m.addProperty("result", result);
            m.addProperty("yesresult", "**");
            list.add(m);
        }
        return list;
    }

    private String marketName(String marketId, boolean dehli) {
        for (JsonElement e : data.getAsJsonArray(dehli ? "dehli_markets" : "markets")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get(dehli ? "marketid" : "id").getAsString().equals(marketId)) {
                return m.get("mname").getAsString();
            }
        }
        return "";
    }

    private Bid newBid(String userId, String marketId, boolean dehli) {
        Bid bid = new Bid();
        LocalDateTime now = clock.get();
        bid.userId = userId;
        bid.marketId = marketId;
        bid.marketName = marketName(marketId, dehli);
        bid.dehli = dehli;
        bid.date = now.format(DATE);
        bid.time = now.format(TIME);
        return bid;
    }

    private JsonObject saveGame(JsonObject req) {
        User user = users.get(str(req, "userId"));
        if (user == null) return error("Unknown user");
        long total = Math.round(Double.parseDouble(str(req, "totalCoin")));
        if (total > user.coin) return error("Insufficient balance");
        user.coin -= total;
        for (JsonElement e : req.getAsJsonArray("data")) {
            JsonObject entry = e.getAsJsonObject();
            Bid bid = newBid(user.userId, str(req, "marketId"), false);
            bid.number = str(entry, "digits");
            bid.gameType = str(entry, "gameType");
            bid.openClose = str(entry, "openClose");
            bid.points = Math.round(entry.get("points").getAsDouble());
            bids.add(bid);
        }
        return success("Bid placed successfully", null);
    }

    private JsonObject saveDehliGame(JsonObject req) {
        User user = users.get(str(req, "u_id"));
        JsonObject reply = new JsonObject();
        long total = Math.round(Double.parseDouble(str(req, "totalCoin")));
        if (user == null || total > user.coin) {
            reply.addProperty("status", "0");
            reply.addProperty("message", user == null ? "Unknown user" : "Insufficient balance");
            return reply;
        }
        user.coin -= total;
        for (JsonElement e : req.getAsJsonArray("game")) {
            JsonObject entry = e.getAsJsonObject();
            Bid bid = newBid(user.userId, str(req, "m_id"), true);
            bid.number = str(entry, "number");
            bid.gameType = str(entry, "category");
            bid.points = Math.round(entry.get("coinValue").getAsDouble());
            bids.add(bid);
        }
        reply.addProperty("status", "1");
        reply.addProperty("message", "Bid placed successfully");
        return reply;
    }

    private JsonObject bidHistory(JsonObject req, boolean dehli) {
        String userId = str(req, "userId");
        boolean winsOnly = "1".equals(str(req, "is_win"));
        JsonArray list = new JsonArray();
        for (int i = bids.size() - 1; i >= 0; i--) {
            Bid bid = bids.get(i);
            if (bid.dehli != dehli || !bid.userId.equals(userId) || (winsOnly && bid.winValue == 0)) continue;
            JsonObject row = new JsonObject();
            row.addProperty("market_name", bid.marketName);
            row.addProperty("game_number", bid.number);
            row.addProperty("bet_amount", String.valueOf(bid.points));
            row.addProperty("win_value", String.valueOf(bid.winValue));
            row.addProperty("game_type", bid.gameType);
            row.addProperty("game_date", bid.date);
            row.addProperty("game_time", bid.time);
            list.add(row);
        }
        return success("Bids", list);
    }

    private JsonObject transactionList(JsonObject req) {
        String userId = str(req, "userId");
        String type = str(req, "tr_type");
        JsonArray list = new JsonArray();
        for (int i = transactions.size() - 1; i >= 0; i--) {
            Transaction t = transactions.get(i);
            if (!t.userId.equals(userId) || (!type.isEmpty() && !type.equals(t.type))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("transaction_value", String.valueOf(t.value));
            row.addProperty("transaction_remark", t.remark);
            row.addProperty("tr_date", t.date);
            row.addProperty("tr_time", t.time);
            list.add(row);
        }
        return success("Transactions", list);
    }

    private Transaction record(User user, String type, long value, String remark, String status) {
        Transaction t = new Transaction();
        LocalDateTime now = clock.get();
        t.userId = user.userId;
        t.type = type;
        t.value = value;
        t.remark = remark;
        t.status = status;
        t.date = now.format(DATE);
        t.time = now.format(TIME);
        transactions.add(t);
        return t;
    }

    private JsonObject withdraw(JsonObject req) {
        User user = users.get(str(req, "userId"));
        if (user == null) return error("Unknown user");
        long value = Long.parseLong(str(req, "withdraw_value"));
        if (value > user.coin) return error("Insufficient balance");
        user.coin -= value;
        Transaction t = record(user, "2", value, "Withdraw request", "0");
        t.details = str(req, "wid_details");
        JsonObject d = new JsonObject();
        d.addProperty("transaction_id", String.valueOf(transactions.size()));
        d.addProperty("withdraw_value", String.valueOf(value));
        d.addProperty("new_balance", String.valueOf(user.coin));
        d.addProperty("platform", "android");
        d.addProperty("tr_status", "0");
        return success("Withdraw request sent", d);
    }

    private JsonObject deposit(JsonObject req) {
        User user = users.get(str(req, "userId"));
        if (user == null) return error("Unknown user");
        // The UPI screen sends the amount as the payment library wants it, e.g. "500.00".
        long value = new java.math.BigDecimal(str(req, "deposit_value")).longValue();
        user.coin += value;
        record(user, "1", value, str(req, "deposit_remark"), "1");
        return success("Coins added", null);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject success(String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "error");
        o.addProperty("message", message);
        return o;
    }
}
