// Stand-in for the club's REST server that the SportSolutions app calls through interfaces/WRAPI.java
// (the real server is not available). JDK HttpServer + Gson: it checks logins and bearer tokens and answers
// from data.json (ClubData), keeping in memory what the app sends.
package com.zaldelix.sportsolutions.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import javax.imageio.ImageIO;

public class StubServer {
    private final HttpServer http;
    private final ClubData club;
    private final Map<String, Integer> tokens = new HashMap<>();

    /** Usage: StubServer [port (8080)] [data file (classpath data.json)] */
    public static void main(String[] args) throws IOException {
        String json = args.length > 1 ? Files.readString(Path.of(args[1])) : resource();
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, json);
        System.out.println("Club server stand-in on http://localhost:" + server.getPort());
    }

    /** Starts it with the classpath's data.json; port 0 takes a free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, resource());
    }

    private static String resource() throws IOException {
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream("data.json")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private StubServer(int port, String json) throws IOException {
        club = new ClubData(JsonParser.parseString(json).getAsJsonObject());
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The live data, with what the app sent (self ratings in the match rows). */
    public JsonObject data() {
        return club.data;
    }

    /** A person of data.json with what the app sent for them: push_token, menstruation_date,
     *  sleep_ratings {date: value}, loads {"matches/<id>" or "trainings/<id>": {borg, gqr, tia, questionnaire, pain_where}}. */
    public JsonObject person(int userId) {
        return club.person(userId);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json";
        byte[] body;
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            Integer user = tokens.get(auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : query.get("access_token"));
            if (method.equals("POST") && path.equals("/auth/login")) {
                body = json(login(form));
            } else if (user == null) {
                throw new ClubData.Fail(401, "Token mancante o non valido");
            } else if (path.startsWith("/images/")) {
                type = "image/png";
                body = png(path);
            } else {
                String host = ex.getRequestHeaders().getFirst("Host");
                body = json(absolute(club.answer(method, path, query, form, user).deepCopy(), "http://" + (host != null ? host : "localhost:" + getPort())));
            }
        } catch (ClubData.Fail e) {
            status = e.status;
            body = error(e.status, e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            body = error(500, e.toString());
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private JsonObject login(Map<String, String> form) {
        JsonObject client = club.data.getAsJsonObject("client");
        // the app is a public client: it has an id, no secret
        if (!client.get("client_id").getAsString().equals(form.get("client_id"))) {
            throw new ClubData.Fail(401, "Client non autorizzato");
        }
        for (JsonElement p : club.data.getAsJsonArray("people")) {
            JsonObject person = p.getAsJsonObject();
            if (person.has("password") && person.get("email").getAsString().equalsIgnoreCase(form.get("username"))
                    && person.get("password").getAsString().equals(form.get("password"))) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, person.get("user_id").getAsInt());
                JsonObject out = new JsonObject();
                out.addProperty("access_token", token);
                out.addProperty("token_type", "Bearer");
                out.addProperty("expires_in", 31536000);
                out.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
                return out;
            }
        }
        // 400 as OAuth's invalid_grant: the JDK's HttpURLConnection (the app under Robolectric) drops the body of a 401 to a POST
        throw new ClubData.Fail(400, "E-mail o password errata");
    }

    /** Image paths of data.json ("/images/...") become addresses of this server. */
    private static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) entry.setValue(absolute(entry.getValue(), base));
        } else if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) array.set(i, absolute(array.get(i), base));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/images/")) {
            return new JsonPrimitive(base + e.getAsString());
        }
        return e;
    }

    private static Map<String, String> form(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    private static byte[] json(JsonElement e) {
        return new Gson().toJson(e).getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] error(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        o.addProperty("status_code", status);
        return json(o);
    }

    /** A plain image for each path: one solid colour taken from the path; the sponsor's is a dark banner with a word. */
    private static byte[] png(String path) throws IOException {
        boolean banner = path.startsWith("/images/adv_");
        BufferedImage image = new BufferedImage(banner ? 320 : 64, banner ? 50 : 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(banner ? Color.DARK_GRAY : Color.getHSBColor(((path.hashCode() * 0x9E3779B9) >>> 24) / 256f, 0.45f, 0.9f));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        if (banner) {
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 22));
            g.drawString("Sponsor", 160 - g.getFontMetrics().stringWidth("Sponsor") / 2, 33);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
