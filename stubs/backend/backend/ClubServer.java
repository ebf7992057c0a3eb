// Stands in for the coffee club's backend server: an in-memory HTTP server on 127.0.0.1 that
// answers the app's web.api endpoints and prints the codes and passwords it would e-mail.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.Strictness;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class ClubServer {

    static class Profile {
        boolean isVip, isMale;
        int birthdayOnDay, birthdayOnMonth, birthdayOnYear;
        String cardNo;
        boolean isSubscribed;
        int coffeeBalance;
        String id, email, phone;
    }

    static class User extends Profile {
        String password, facebookUserId, facebookAccessToken, googleUserId, googleAccessToken, pushToken;
        boolean confirmed;
        List<Coupon> coupons = new ArrayList<>();
    }

    static class Coupon {
        String id, name, expired;
        boolean isExpired, isUsed;
        Integer validDays;
    }

    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final String CONFIRM = "CONFIRMATION CODE", RESET = "RESET CODE", CHANGE = "PASSWORD CHANGE CODE";
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final JsonArray publications, stores;
    private final List<Coupon> templates = new ArrayList<>();
    private int nextId = 1;
    private HttpServer server;

    private ClubServer() throws IOException {
        InputStream in = ClubServer.class.getResourceAsStream("/backend/seed.json");
        byte[] bytes = in != null ? read(in) : Files.readAllBytes(Paths.get("stubs/backend/backend/seed.json"));
        JsonObject seed = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
        publications = seed.getAsJsonArray("publications");
        stores = seed.getAsJsonArray("stores");
        for (JsonElement e : seed.getAsJsonArray("couponTemplates"))
            templates.add(gson.fromJson(e, Coupon.class));
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User u = gson.fromJson(e, User.class);
            u.id = String.valueOf(nextId++);
            confirm(u, u.password);
        }
    }

    public static ClubServer start(int port) throws IOException {
        ClubServer s = new ClubServer();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ClubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("http://127.0.0.1:" + s.port() + "/");
    }

    public synchronized boolean hasUser(String email) {
        return users.containsKey(email);
    }

    public synchronized String pushTokenOf(String email) {
        return users.get(email).pushToken;
    }

    /** The last code (confirmation, reset or password change) printed for the email. */
    public synchronized String lastCode(String email) {
        return lastCodes.get(email);
    }

    public synchronized String passwordOf(String email) {
        return users.get(email).password;
    }

    public synchronized void setCoffeeBalance(String email, int n) {
        users.get(email).coffeeBalance = n;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object reply;
        try {
            String body = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8);
            reply = answer(ex.getRequestMethod() + " " + ex.getRequestURI().getPath(), body,
                    ex.getRequestHeaders().getFirst("Authorization"));
        } catch (Fail f) {
            status = f.status;
            reply = error(f.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            reply = error("Nepareizs pieprasījums");
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object answer(String route, String body, String auth) {
        JsonObject in = parse(body);
        switch (route) {
            case "POST /web.api/User/registration": return register(in);
            case "POST /web.api/User/confirm": {
                User u = users.get(str(in, "email"));
                if (u == null || u.confirmed || !takeCode(CONFIRM, u.email, str(in, "code")))
                    throw new Fail(400, "Nepareizs apstiprinājuma kods");
                confirm(u, null);
                return new JsonObject();
            }
            case "POST /web.api/User/login": return login(str(in, "email"), str(in, "password"), str(in, "hint"));
            case "POST /web.api/Publication/list": return wrap("publications", publications);
            case "GET /web.api/Store/list": return wrap("stores", stores);
            case "GET /web.api/User/profile": return profile(session(auth));
            case "PUT /web.api/User/profile": {
                User u = session(auth);
                if (in.has("isMale")) u.isMale = in.get("isMale").getAsBoolean();
                if (in.has("isSubscribed")) u.isSubscribed = in.get("isSubscribed").getAsBoolean();
                return profile(u);
            }
            case "GET /web.api/Coupon/list": return wrap("coupons", gson.toJsonTree(session(auth).coupons).getAsJsonArray());
            case "PUT /web.api/User/notificationToken":
                session(auth).pushToken = str(in, "token");
                return new JsonObject();
            case "PUT /web.api/User/forgotPassword": {
                User u = users.get(str(in, "email"));
                if (u == null || !u.confirmed) throw new Fail(400, "Lietotājs ar šādu e-pastu nav atrasts");
                makeCode(RESET, u.email);
                return new JsonObject();
            }
            case "PUT /web.api/User/forgotPasswordConfirm": {
                User u = users.get(str(in, "email"));
                if (u == null || !takeCode(RESET, u.email, str(in, "code"))) throw new Fail(400, "Nepareizs kods");
                newPassword(u);
                return new JsonObject();
            }
            case "PUT /web.api/User/passwordChange": {
                User u = session(auth);
                if (!u.password.equals(str(in, "password"))) throw new Fail(400, "Nepareiza parole");
                makeCode(CHANGE, u.email);
                return new JsonObject();
            }
            case "PUT /web.api/User/passwordChangeConfirm": {
                User u = session(auth);
                String password = str(in, "newPassword");
                if (password == null || password.isEmpty()) throw new Fail(400, "Nepareiza jaunā parole");
                if (!takeCode(CHANGE, u.email, str(in, "code"))) throw new Fail(400, "Nepareizs kods");
                u.password = password;
                return new JsonObject();
            }
            case "DELETE /web.api/User/profile": {
                User u = session(auth);
                if (!u.password.equals(str(in, "password"))) throw new Fail(400, "Nepareiza parole");
                users.remove(u.email);
                sessions.values().removeIf(s -> s == u);
                return new JsonObject();
            }
            case "POST /web.api/Pos/scan": {
                String code = str(in, "code");
                User u = null;
                for (User c : users.values())
                    if (c.cardNo != null && ("10461" + c.cardNo).equals(code)) u = c;
                if (u == null) throw new Fail(400, "Nezināma karte");
                u.coffeeBalance = u.coffeeBalance >= 9 ? 0 : u.coffeeBalance + 1;
                return profile(u);
            }
            default: throw new Fail(404, "Nav atrasts");
        }
    }

    private Object register(JsonObject in) {
        User u = gson.fromJson(in, User.class);
        if (u.email == null || !u.email.contains("@")) throw new Fail(400, "Nepareizs e-pasts");
        User old = users.get(u.email);
        if (old != null && old.confirmed) throw new Fail(400, "Šis e-pasts jau ir reģistrēts");
        u.id = old != null ? old.id : String.valueOf(nextId++);
        u.password = u.cardNo = u.pushToken = null;
        u.isVip = u.confirmed = false;
        u.coffeeBalance = 0;
        u.coupons = new ArrayList<>();
        users.put(u.email, u);
        makeCode(CONFIRM, u.email);
        if (old != null) throw new Fail(400, "Reģistrācija netika pabeigta, atkārtojiet reģistrāciju");
        return new JsonObject();
    }

    private Object login(String email, String password, String hint) {
        User found = null;
        if (hint == null || hint.isEmpty()) {
            User u = users.get(email);
            if (u != null && u.confirmed && u.password.equals(password)) found = u;
        } else if (password != null && !password.isEmpty() && email != null) {
            for (User u : users.values()) {
                if (!u.confirmed) continue;
                if (hint.equals("facebook") && email.equals(u.facebookUserId)) {
                    u.facebookAccessToken = password;
                    found = u;
                } else if (hint.equals("google") && email.equals(u.googleUserId)) {
                    u.googleAccessToken = password;
                    found = u;
                }
            }
        }
        if (found == null) throw new Fail(400, "Nepareizs e-pasts vai parole");
        String token = UUID.randomUUID().toString();
        sessions.put(token, found);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        return o;
    }

    private void confirm(User u, String password) {
        u.confirmed = true;
        if (password == null) newPassword(u);
        else u.password = password;
        while (u.cardNo == null || cardTaken(u)) u.cardNo = String.valueOf(10000000 + random.nextInt(90000000));
        for (Coupon t : templates) {
            Coupon c = new Coupon();
            c.id = UUID.randomUUID().toString();
            c.name = t.name;
            c.expired = LocalDate.now().plusDays(t.validDays).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
            c.isExpired = t.isExpired;
            c.isUsed = t.isUsed;
            u.coupons.add(c);
        }
        users.put(u.email, u);
    }

    private boolean cardTaken(User u) {
        for (User o : users.values())
            if (o != u && u.cardNo.equals(o.cardNo)) return true;
        return false;
    }

    private void newPassword(User u) {
        String chars = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789", p = "";
        while (!p.matches(".*[a-zA-Z].*") || !p.matches(".*[0-9].*")) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 8; i++) b.append(chars.charAt(random.nextInt(chars.length())));
            p = b.toString();
        }
        u.password = p;
        print("PASSWORD for " + u.email + ": " + p);
    }

    private void makeCode(String kind, String email) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(kind + email, code);
        lastCodes.put(email, code);
        print(kind + " for " + email + ": " + code);
    }

    private boolean takeCode(String kind, String email, String code) {
        if (code == null || !code.equals(codes.get(kind + email))) return false;
        codes.remove(kind + email);
        return true;
    }

    private User session(String auth) {
        User u = auth != null && auth.startsWith("Bearer ") ? sessions.get(auth.substring(7).trim()) : null;
        if (u == null) throw new Fail(401, "Nav autorizēts");
        return u;
    }

    private JsonObject profile(User u) {
        return gson.toJsonTree(u, Profile.class).getAsJsonObject();
    }

    private static JsonObject parse(String body) {
        if (body.trim().isEmpty()) return new JsonObject();
        // The app's registration body ends with ",}", which even a lenient JsonReader refuses.
        JsonReader reader = new JsonReader(new StringReader(body.replaceFirst(",\\s*}\\s*$", "}")));
        reader.setStrictness(Strictness.LENIENT);
        return JsonParser.parseReader(reader).getAsJsonObject();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject wrap(String key, JsonArray items) {
        JsonObject o = new JsonObject();
        o.add(key, items);
        return o;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    private static void print(String line) {
        System.out.println(line);
        System.out.flush();
    }
}
