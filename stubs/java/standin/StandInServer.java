package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * STAND-IN for the game site's server, which can't be had here. It serves only the endpoints the
 * app calls, keeps its state in memory, seeded from data.json beside it, and computes every answer
 * from that state and the request: it checks each request's secret and session token, a deposit
 * or withdrawal it accepts shows up in that game account's history, and a withdrawal becomes the
 * member's last withdraw account. It listens on this machine only.
 */
public class StandInServer {

    private static final String SERVER_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String[] IMAGE_FIELDS = {"image", "mobile_image", "mobile_image_deposit"};

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, JsonObject> sessions = new HashMap<>();
    /** "member/game/mode" to its transactions, newest first. */
    private final Map<String, JsonArray> transactions = new HashMap<>();
    private final Map<String, JsonObject> lastWithdrawAccounts = new HashMap<>();

    private StandInServer(int port) throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("data.json");
        data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        in.close();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    /** Starts a server with fresh state on the port; 0 takes a free one. */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    /** The base URL the app's ApiClient is to use. */
    public String getUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.startsWith("img/")) {
            InputStream image = StandInServer.class.getResourceAsStream(path);
            if (image == null) {
                reply(exchange, 404, message("Not found"));
                return;
            }
            byte[] bytes = readAll(image);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            return;
        }
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        if (!sha1(params.get("millis") + data.get("key").getAsString()).equals(params.get("secret"))) {
            reply(exchange, 401, message("Request refused: bad signature"));
            return;
        }
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String token = header == null ? "" : header.replaceFirst("^Bearer ?", "");
        JsonObject member = sessions.get(token);
        if (path.equals("login")) {
            login(exchange, params);
        } else if (path.equals("news")) {
            reply(exchange, 200, list(news(params.get("type"))));
        } else if (path.equals("results")) {
            reply(exchange, 200, list(results(params.get("date"))));
        } else if (path.equals("games") && token.isEmpty()) {
            reply(exchange, 200, games(null));
        } else if (member == null) {
            reply(exchange, 403, message("Your session has ended"));
        } else if (path.equals("token")) {
            reply(exchange, 200, message("Session is valid"));
        } else if (path.equals("games")) {
            reply(exchange, 200, games(member));
        } else if (path.equals("info")) {
            reply(exchange, 200, info(member, "true".equals(params.get("withdraw"))));
        } else if (path.equals("deposit")) {
            deposit(exchange, member, params);
        } else if (path.equals("withdraw")) {
            withdraw(exchange, member, params);
        } else if (path.equals("history")) {
            history(exchange, member, params);
        } else {
            reply(exchange, 404, message("Not found"));
        }
    }

    private void login(HttpExchange exchange, Map<String, String> params) throws IOException {
        for (JsonElement element : data.getAsJsonArray("members")) {
            JsonObject member = element.getAsJsonObject();
            if (member.get("username").getAsString().equals(params.get("username"))
                    && member.get("password").getAsString().equals(params.get("password"))) {
                String token = UUID.randomUUID().toString();
                sessions.put(token, member);
                JsonObject answer = message("Welcome, " + member.get("name").getAsString());
                answer.addProperty("token", token);
                reply(exchange, 200, answer);
                return;
            }
        }
        reply(exchange, 401, message("Wrong username or password"));
    }

    /** The games; with a member, each carries that member's account for it and the member's name. */
    private JsonObject games(JsonObject member) {
        JsonArray games = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("games")) {
            JsonObject game = element.getAsJsonObject().deepCopy();
            JsonObject account = member == null ? null : account(member, game.get("value").getAsString());
            game.addProperty("username", account == null ? "" : account.get("username").getAsString());
            game.addProperty("password", account == null ? "" : account.get("password").getAsString());
            games.add(game);
        }
        JsonObject answer = list(games);
        answer.add("notice", data.get("notice"));
        answer.addProperty("member", member == null ? "" : member.get("name").getAsString());
        return answer;
    }

    private JsonObject info(JsonObject member, boolean withdraw) {
        JsonObject answer = new JsonObject();
        for (String list : new String[]{"banklist", "typelist", "packages"}) {
            answer.add(list, data.get(list));
        }
        if (withdraw) {
            answer.add("malaysiabank", data.get("malaysiabank"));
            answer.add("last_withdraw_account", lastWithdrawAccounts.get(member.get("username").getAsString()));
        }
        return answer;
    }

    private void deposit(HttpExchange exchange, JsonObject member, Map<String, String> params) throws IOException {
        JsonObject type = find("typelist", params.get("type"));
        String problem = checkAmount(params.get("amount"));
        if (problem == null && account(member, params.get("value")) == null) {
            problem = "No such game account";
        } else if (problem == null && parseTime(params.get("date")) == null) {
            problem = "The transfer date and time are not valid";
        } else if (problem == null && type == null) {
            problem = "No such deposit method";
        } else if (problem == null && find("banklist", params.get("bank")) == null) {
            problem = "No such bank";
        } else if (problem == null && find("packages", params.get("package")) == null) {
            problem = "No such package";
        } else if (problem == null && !isBase64Image(params.get("image"))) {
            problem = "The receipt picture is missing";
        }
        if (problem != null) {
            reply(exchange, 422, message(problem));
            return;
        }
        record(member, params, "deposit", type.get("title").getAsString() + ", " + params.get("package") + ", paid " + params.get("date"));
        reply(exchange, 200, message("Your deposit of RM " + params.get("amount") + " was received and is being checked."));
    }

    private void withdraw(HttpExchange exchange, JsonObject member, Map<String, String> params) throws IOException {
        JsonObject bank = find("malaysiabank", params.get("bank"));
        String problem = checkAmount(params.get("amount"));
        if (problem == null && account(member, params.get("value")) == null) {
            problem = "No such game account";
        } else if (problem == null && bank == null) {
            problem = "No such bank";
        } else if (problem == null && (isBlank(params.get("holder")) || isBlank(params.get("account")))) {
            problem = "The account holder and number are needed";
        }
        if (problem != null) {
            reply(exchange, 422, message(problem));
            return;
        }
        String bankTitle = bank.get("title").getAsString();
        record(member, params, "withdraw", bankTitle + " " + params.get("account"));
        JsonObject last = new JsonObject();
        last.addProperty("bank", params.get("bank"));
        last.addProperty("holder", params.get("holder"));
        last.addProperty("account", params.get("account"));
        lastWithdrawAccounts.put(member.get("username").getAsString(), last);
        reply(exchange, 200, message("Your withdrawal of RM " + params.get("amount") + " to " + bankTitle + " is being processed."));
    }

    private void history(HttpExchange exchange, JsonObject member, Map<String, String> params) throws IOException {
        String mode = params.get("mode");
        if (account(member, params.get("value")) == null || !("deposit".equals(mode) || "withdraw".equals(mode))) {
            reply(exchange, 422, message("No such history"));
            return;
        }
        JsonArray records = transactions.get(key(member, params.get("value"), mode));
        JsonObject answer = list(records == null ? new JsonArray() : records);
        answer.add("game", find("games", params.get("value")).get("name"));
        reply(exchange, 200, answer);
    }

    /** Puts a pending transaction first in that game account's history. */
    private void record(JsonObject member, Map<String, String> params, String mode, String remark) {
        JsonObject record = new JsonObject();
        record.addProperty("credit", params.get("amount"));
        record.addProperty("insertDate", new SimpleDateFormat(SERVER_TIME, Locale.ENGLISH).format(new Date()));
        record.addProperty("remark", remark);
        record.addProperty("status", "P");
        JsonArray records = new JsonArray();
        records.add(record);
        JsonArray earlier = transactions.get(key(member, params.get("value"), mode));
        if (earlier != null) {
            records.addAll(earlier);
        }
        transactions.put(key(member, params.get("value"), mode), records);
    }

    private JsonArray news(String type) {
        JsonArray news = new JsonArray();
        for (JsonElement item : data.getAsJsonArray("news")) {
            if (isBlank(type) || item.getAsJsonObject().get("type").getAsString().equals(type)) {
                news.add(item);
            }
        }
        return news;
    }

    /**
     * The draws of a date up to today, the same for the same date: each draw operator's numbers
     * come from the date and the operator. A later or unreadable date has none.
     */
    private JsonArray results(String date) {
        JsonArray results = new JsonArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        format.setLenient(false);
        try {
            if (date == null || format.parse(date).after(new Date())) {
                return results;
            }
        } catch (ParseException e) {
            return results;
        }
        for (JsonElement operator : data.getAsJsonArray("operators")) {
            Random random = new Random((date + operator.getAsString()).hashCode());
            JsonObject result = new JsonObject();
            result.add("name", operator);
            for (String prize : new String[]{"first", "second", "third"}) {
                result.addProperty(prize, number(random));
            }
            for (String prizes : new String[]{"special", "consolation"}) {
                JsonArray numbers = new JsonArray();
                for (int i = 0; i < 10; i++) {
                    numbers.add(number(random));
                }
                result.add(prizes, numbers);
            }
            results.add(result);
        }
        return results;
    }

    private static String number(Random random) {
        return String.format(Locale.ENGLISH, "%04d", random.nextInt(10000));
    }

    private static String checkAmount(String amount) {
        try {
            return Integer.parseInt(amount) < 30 ? "The amount must be at least RM 30" : null;
        } catch (NumberFormatException e) {
            return "The amount is not a number";
        }
    }

    private JsonObject account(JsonObject member, String game) {
        JsonObject accounts = member.getAsJsonObject("accounts");
        return game == null || !accounts.has(game) ? null : accounts.getAsJsonObject(game);
    }

    /** The entry of a data list whose value is the given text, or null. */
    private JsonObject find(String list, String value) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get("value").getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String key(JsonObject member, String game, String mode) {
        return member.get("username").getAsString() + "/" + game + "/" + mode;
    }

    private static Date parseTime(String time) {
        SimpleDateFormat format = new SimpleDateFormat(SERVER_TIME, Locale.ENGLISH);
        format.setLenient(false);
        try {
            return time == null ? null : format.parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    private static boolean isBase64Image(String image) {
        try {
            return !isBlank(image) && Base64.getDecoder().decode(image).length > 0;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static JsonObject message(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject list(JsonArray value) {
        JsonObject answer = new JsonObject();
        answer.add("value", value);
        return answer;
    }

    /** Sends the answer, with this server's address in front of the data's picture paths. */
    private void reply(HttpExchange exchange, int code, JsonObject answer) throws IOException {
        byte[] bytes = new Gson().toJson(withImageUrls(answer.deepCopy())).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
    }

    private JsonElement withImageUrls(JsonElement element) {
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                withImageUrls(item);
            }
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                withImageUrls(entry.getValue());
            }
            for (String field : IMAGE_FIELDS) {
                if (object.has(field) && object.get(field).getAsString().startsWith("img/")) {
                    object.addProperty(field, getUrl() + object.get(field).getAsString());
                }
            }
        }
        return element;
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] parts = pair.split("=", 2);
                params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        in.close();
        return out.toByteArray();
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
