/*
 * Stand-in for the shop's store server (outside code that cannot be had here):
 * a small JDK HttpServer on loopback serving the three calls the app makes.
 *
 *   POST /ZendaTix/login                    form userCode, userPwd -> {"token":...}
 *   POST /StoreServer/queryItemByBarcode    {"barCode":...}        -> {"retCode":0,"data":[item]}
 *   POST /StoreServer/pdaUpdateItemPrice3   header token; {"barCode","itemPrice3","itemMemberPrice"?}
 *
 * Items are loaded from a CSV file and kept (and updated) in memory.
 */
package storeserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StoreServer {

    private static final Set<String> NUMERIC = Set.of("itemPrice3", "itemMemberPrice", "itemStockQty");

    private final HttpServer server;
    private final String user;
    private final String password;
    private final Map<String, JSONObject> items = new ConcurrentHashMap<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    public StoreServer(int port, String csvPath, String user, String password) throws IOException {
        this.user = user;
        this.password = password;
        loadItems(csvPath);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void loadItems(String csvPath) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get(csvPath), StandardCharsets.UTF_8);
        if (lines.isEmpty()) {
            return;
        }
        String[] header = lines.get(0).trim().split(",");
        for (String line : lines.subList(1, lines.size())) {
            if (line.trim().isEmpty()) {
                continue;
            }
            String[] fields = line.split(",", -1);
            JSONObject item = new JSONObject(true);
            for (int i = 0; i < header.length && i < fields.length; i++) {
                String value = fields[i].trim();
                if (value.isEmpty()) {
                    continue;
                }
                item.put(header[i], NUMERIC.contains(header[i]) ? new BigDecimal(value) : value);
            }
            if (item.getString("barCode") != null) {
                items.put(item.getString("barCode"), item);
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!"POST".equals(ex.getRequestMethod())) {
                sendText(ex, 404, "Not found");
                return;
            }
            String body = readBody(ex);
            switch (path) {
                case "/ZendaTix/login":
                    sendJson(ex, login(body));
                    break;
                case "/StoreServer/queryItemByBarcode":
                    sendJson(ex, query(body));
                    break;
                case "/StoreServer/pdaUpdateItemPrice3":
                    sendJson(ex, update(ex.getRequestHeaders().getFirst("token"), body));
                    break;
                default:
                    sendText(ex, 404, "Not found");
            }
        } catch (RuntimeException e) {
            sendText(ex, 400, "Bad request: " + e.getMessage());
        } finally {
            ex.close();
        }
    }

    private JSONObject login(String body) {
        Map<String, String> form = parseForm(body);
        if (!user.equals(form.get("userCode")) || !password.equals(form.get("userPwd"))) {
            return reply(1, "Invalid user or password");
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        JSONObject reply = new JSONObject(true);
        reply.put("token", token);
        return reply;
    }

    private JSONObject query(String body) {
        JSONObject request = parseJson(body);
        JSONObject item = items.get(String.valueOf(request.getString("barCode")));
        JSONArray data = new JSONArray();
        if (item != null) {
            synchronized (item) {
                data.add(new JSONObject(new LinkedHashMap<>(item)));
            }
        }
        JSONObject reply = reply(0, null);
        reply.put("data", data);
        return reply;
    }

    private JSONObject update(String token, String body) {
        if (token == null || !tokens.contains(token)) {
            return reply(1, "Invalid token");
        }
        JSONObject request = parseJson(body);
        String barCode = request.getString("barCode");
        JSONObject item = barCode == null ? null : items.get(barCode);
        if (item == null) {
            return reply(1, "Item not found: " + barCode);
        }
        if (request.get("itemPrice3") == null) {
            return reply(1, "Missing itemPrice3");
        }
        BigDecimal price3 = new BigDecimal(request.getString("itemPrice3").trim());
        BigDecimal memberPrice = request.get("itemMemberPrice") == null ? null : new BigDecimal(request.getString("itemMemberPrice").trim());
        synchronized (item) {
            item.put("itemPrice3", price3);
            if (memberPrice != null) {
                item.put("itemMemberPrice", memberPrice);
            }
        }
        return reply(0, null);
    }

    private static JSONObject reply(int retCode, String retDesc) {
        JSONObject reply = new JSONObject(true);
        reply.put("retCode", retCode);
        if (retDesc != null) {
            reply.put("retDesc", retDesc);
        }
        return reply;
    }

    private static JSONObject parseJson(String body) {
        JSONObject obj = body.trim().isEmpty() ? null : JSON.parseObject(body);
        return obj == null ? new JSONObject() : obj;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void sendJson(HttpExchange ex, JSONObject reply) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(reply));
    }

    private static void sendText(HttpExchange ex, int status, String text) throws IOException {
        send(ex, status, "text/plain; charset=utf-8", text);
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 4) {
            System.err.println("usage: StoreServer <port> <items.csv> <user> <password>");
            System.exit(2);
        }
        StoreServer s = new StoreServer(Integer.parseInt(args[0]), args[1], args[2], args[3]);
        s.start();
        System.out.println("store server stand-in on http://127.0.0.1:" + s.getPort());
    }
}
