/*
 * Stand-in for the app's backend, which can't be had here: the REST API that unnamed.UserService
 * and unnamed.GifLoader call, kept in memory and seeded from seed.json beside this folder, plus the
 * placeholder images under images/ that the seed names. Players are known by the bearer token they
 * send and created on first use; a token that is an unsigned JWT ("header.payload.") gives the new
 * player its "sub", "email", "given_name" and "family_name" claims.
 *
 * Start: mvn -B -q test-compile exec:java@backend   (listens on port 8917, or the one given)
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class BackendServer {
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    private final File dataDir;
    private final HttpServer server;
    private final Random random = new Random();
    private JsonObject seed;
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, Card> cards = new HashMap<>();

    static class Player {
        final JsonObject profile = new JsonObject();
        final String token;
        long chips;
        final List<JsonObject> paymentMethods = new ArrayList<>();
        final List<JsonObject> withdrawals = new ArrayList<>();

        Player(String token) {
            this.token = token;
        }
    }

    static class Card {
        final JsonObject card;
        final Player owner;
        boolean claimed;

        Card(JsonObject card, Player owner) {
            this.card = card;
            this.owner = owner;
        }
    }

    static class Reply extends Exception {
        final int status;

        Reply(int status, String detail) {
            super(detail);
            this.status = status;
        }
    }

    public BackendServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        reset();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8917;
        new BackendServer(port, new File(System.getProperty("backend.data", "stubs/backend")));
        System.out.println("Backend stand-in listening on http://localhost:" + port + "/api/");
    }

    /**
     * Back to the seed: no players, no cards.
     */
    public synchronized void reset() throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(dataDir, "seed.json").toPath()), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        players.clear();
        cards.clear();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String body;
        try {
            if (path.startsWith("/images/")) {
                File image = new File(new File(dataDir, "images"), path.substring("/images/".length()));
                if (!image.isFile()) {
                    throw new Reply(404, "No such image");
                }
                send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
                return;
            }
            JsonElement result;
            synchronized (this) {
                result = route(exchange, path);
            }
            if (result == null) {
                send(exchange, 204, null, null);
                return;
            }
            body = result.toString().replace("{base}", "http://" + exchange.getRequestHeaders().getFirst("Host"));
        } catch (Reply reply) {
            status = reply.status;
            JsonObject error = new JsonObject();
            error.addProperty("detail", reply.getMessage());
            body = error.toString();
        } catch (RuntimeException e) {
            status = 400;
            JsonObject error = new JsonObject();
            error.addProperty("detail", "Bad request: " + e.getMessage());
            body = error.toString();
        }
        send(exchange, status, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement route(HttpExchange exchange, String path) throws Reply, IOException {
        String method = exchange.getRequestMethod();
        String[] parts = path.replaceAll("^/+|/+$", "").split("/");
        StringBuilder route = new StringBuilder(method + " ");
        for (int i = 0; i < parts.length; i++) {
            route.append(i == 2 && parts.length > 2 ? "/{}" : "/" + parts[i]);
        }

        switch (route.toString()) {
            case "GET /gifs/trending":
                return seed.get("gifs");
            case "GET /api/games":
                return seed.get("games");
            case "GET /api/adconfig":
                return seed.get("adConfig");
            default:
                break;
        }

        Player player = player(exchange);
        switch (route.toString()) {
            case "POST /api/games/{}/scratchcards":
                return deal(player, parts[2]);
            case "POST /api/scratchcards/{}/claim":
                return claim(player, parts[2], read(exchange).get("securityCode").getAsString());
            case "GET /api/user":
                return player.profile;
            case "PUT /api/users/{}":
                return updateProfile(player, parts[2], read(exchange));
            case "GET /api/credits":
                return total(player);
            case "GET /api/paymentmethods":
                return array(player.paymentMethods);
            case "POST /api/paymentmethods":
                return savePaymentMethod(player, null, read(exchange));
            case "PUT /api/paymentmethods/{}":
                return savePaymentMethod(player, parts[2], read(exchange));
            case "GET /api/withdrawaloptions":
                return withdrawalOptions(query(exchange.getRequestURI(), "kind"));
            case "POST /api/paymentmethods/{}/withdrawals":
                return withdraw(player, parts[2], read(exchange));
            case "GET /api/withdrawals":
                return withdrawals(player, Integer.parseInt(query(exchange.getRequestURI(), "limit")),
                        Integer.parseInt(query(exchange.getRequestURI(), "offset")));
            case "POST /api/videocompletions":
                creditVideo(player, read(exchange));
                return null;
            default:
                throw new Reply(404, "No such endpoint: " + method + " " + path);
        }
    }

    private Player player(HttpExchange exchange) throws Reply {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            throw new Reply(401, "Not signed in");
        }
        String token = authorization.substring("Bearer ".length());
        Player player = players.get(token);
        if (player == null) {
            player = new Player(token);
            JsonObject claims = claims(token);
            player.profile.addProperty("ID", UUID.randomUUID().toString());
            player.profile.addProperty("UserID", claims.has("sub") ? claims.get("sub").getAsString() : token);
            player.profile.addProperty("FirstName", claims.has("given_name") ? claims.get("given_name").getAsString() : "");
            player.profile.addProperty("LastName", claims.has("family_name") ? claims.get("family_name").getAsString() : "");
            player.profile.addProperty("Email", claims.has("email") ? claims.get("email").getAsString() : "");
            player.profile.addProperty("Zip", "");
            player.profile.addProperty("JoinDate", date(new Date()));
            player.chips = seed.get("newPlayerChips").getAsLong();
            players.put(token, player);
        }
        return player;
    }

    private static JsonObject claims(String token) {
        String[] parts = token.split("\\.");
        if (parts.length >= 2) {
            try {
                return JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException notJwt) {
                // an opaque token: no claims
            }
        }
        return new JsonObject();
    }

    private JsonObject deal(Player player, String taskId) throws Reply {
        JsonObject template = null;
        JsonObject games = seed.getAsJsonObject("games");
        for (String list : new String[]{"scratchCard", "featured"}) {
            for (JsonElement task : games.getAsJsonArray(list)) {
                if (task.getAsJsonObject().get("ID").getAsString().equals(taskId)) {
                    template = task.getAsJsonObject();
                }
            }
        }
        if (template == null) {
            throw new Reply(404, "Unknown game: " + taskId);
        }
        JsonObject rules = seed.getAsJsonObject("scratchCards");
        JsonArray bonus = rules.getAsJsonArray("bonusChips");
        int minBonus = bonus.get(0).getAsInt();
        JsonObject card = new JsonObject();
        card.addProperty("ID", UUID.randomUUID().toString());
        card.add("template", template.deepCopy());
        card.addProperty("securityCode", Integer.toHexString(random.nextInt()));
        card.addProperty("isWinner", random.nextDouble() < rules.get("winChance").getAsDouble());
        card.addProperty("bonusChips", minBonus + random.nextInt(bonus.get(1).getAsInt() - minBonus + 1));
        cards.put(card.get("ID").getAsString(), new Card(card, player));
        return card;
    }

    /**
     * A card is claimed once, by its player, with its security code. It is credited its bonus
     * chips, and a winner, when the template's reward is chips, that reward too.
     */
    private JsonObject claim(Player player, String cardId, String securityCode) throws Reply {
        Card card = cards.get(cardId);
        if (card == null || card.owner != player) {
            throw new Reply(404, "Unknown scratch card");
        }
        if (!card.card.get("securityCode").getAsString().equals(securityCode)) {
            throw new Reply(403, "Wrong security code");
        }
        if (card.claimed) {
            throw new Reply(409, "Scratch card already claimed");
        }
        card.claimed = true;
        long credited = card.card.get("bonusChips").getAsLong();
        if (card.card.get("isWinner").getAsBoolean()) {
            JsonObject reward = card.card.getAsJsonObject("template").getAsJsonObject("reward");
            if (reward != null && "chips".equalsIgnoreCase(reward.get("type").getAsString())) {
                credited += reward.get("amount").getAsLong();
            }
        }
        player.chips += credited;
        JsonObject result = total(player);
        result.addProperty("credited", credited);
        return result;
    }

    private JsonObject updateProfile(Player player, String id, JsonObject changes) throws Reply {
        if (!player.profile.get("ID").getAsString().equals(id)) {
            throw new Reply(403, "Not your account");
        }
        for (String field : new String[]{"FirstName", "LastName", "Zip"}) {
            if (changes.has(field) && !changes.get(field).isJsonNull()) {
                player.profile.add(field, changes.get(field));
            }
        }
        return player.profile;
    }

    /**
     * Adds (id null) or replaces one of the player's methods. PayPal needs both names and a valid
     * e-mail address.
     */
    private JsonObject savePaymentMethod(Player player, String id, JsonObject method) throws Reply {
        if ("PayPal".equals(string(method, "PaymentMethodKind"))
                && (string(method, "AccountFirstName").isEmpty() || string(method, "AccountLastName").isEmpty()
                || !EMAIL.matcher(string(method, "AccountEmail")).matches())) {
            throw new Reply(400, "Unable to verify payment method");
        }
        JsonObject saved = method.deepCopy();
        saved.addProperty("IsActive", true);
        if (id == null) {
            saved.addProperty("Id", UUID.randomUUID().toString());
            player.paymentMethods.add(saved);
        } else {
            player.paymentMethods.set(player.paymentMethods.indexOf(paymentMethod(player, id)), saved);
            saved.addProperty("Id", id);
        }
        return saved;
    }

    private static JsonObject paymentMethod(Player player, String id) throws Reply {
        for (JsonObject method : player.paymentMethods) {
            if (method.get("Id").getAsString().equals(id)) {
                return method;
            }
        }
        throw new Reply(404, "Unknown payment method");
    }

    private JsonArray withdrawalOptions(String kind) {
        JsonArray options = new JsonArray();
        JsonArray offered = seed.getAsJsonObject("withdrawalOptions").getAsJsonArray(kind);
        if (offered != null) {
            for (JsonElement element : offered) {
                JsonObject option = element.getAsJsonObject().deepCopy();
                option.addProperty("PaymentMethodKind", kind);
                options.add(option);
            }
        }
        return options;
    }

    /**
     * Takes the option's chips off the balance and records the withdrawal, unpaid; refused when
     * the option isn't offered for the method or the balance is short.
     */
    private JsonObject withdraw(Player player, String methodId, JsonObject option) throws Reply {
        JsonObject method = paymentMethod(player, methodId);
        String kind = method.get("PaymentMethodKind").getAsString();
        long chips = option.get("ChipAmount").getAsLong();
        boolean offered = false;
        for (JsonElement element : withdrawalOptions(kind)) {
            JsonObject candidate = element.getAsJsonObject();
            offered |= candidate.get("ChipAmount").getAsLong() == chips
                    && candidate.get("DollarAmount").getAsInt() == option.get("DollarAmount").getAsInt();
        }
        if (!offered) {
            throw new Reply(400, "Unknown withdrawal option");
        }
        if (player.chips < chips) {
            throw new Reply(400, "Insufficient balance for this withdrawal");
        }
        player.chips -= chips;
        JsonObject withdrawal = new JsonObject();
        withdrawal.addProperty("WithdrawalID", UUID.randomUUID().toString());
        withdrawal.addProperty("TransactionID", Integer.toHexString(random.nextInt()));
        withdrawal.addProperty("PaymentMethodID", methodId);
        withdrawal.addProperty("PaymentMethodKind", kind);
        withdrawal.addProperty("PaymentAccountEmail", string(method, "AccountEmail"));
        withdrawal.add("Amount", option.get("DollarAmount"));
        withdrawal.addProperty("CreatedAt", date(new Date()));
        withdrawal.addProperty("DaysUntilPaid", seed.get("daysUntilPaid").getAsInt());
        player.withdrawals.add(0, withdrawal);
        JsonObject accepted = option.deepCopy();
        accepted.addProperty("PaymentMethodKind", kind);
        return accepted;
    }

    private static JsonArray withdrawals(Player player, int limit, int offset) {
        int from = Math.min(offset, player.withdrawals.size());
        return array(player.withdrawals.subList(from, Math.min(from + limit, player.withdrawals.size())));
    }

    /**
     * Credits the ad configuration's VideoPayouts for the video's kind.
     */
    private void creditVideo(Player player, JsonObject event) throws Reply {
        JsonElement payout = seed.getAsJsonObject("adConfig").getAsJsonObject("VideoPayouts").get(string(event, "kind"));
        if (payout == null) {
            throw new Reply(400, "Unknown video kind");
        }
        player.chips += payout.getAsLong();
    }

    private static JsonObject total(Player player) {
        JsonObject total = new JsonObject();
        total.addProperty("total", player.chips);
        return total;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }

    private static String string(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String date(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static JsonObject read(HttpExchange exchange) throws IOException {
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static String query(URI uri, String name) {
        if (uri.getQuery() != null) {
            for (String pair : uri.getQuery().split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue[0].equals(name) && keyValue.length == 2) {
                    return keyValue[1];
                }
            }
        }
        return "";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
