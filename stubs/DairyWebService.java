/*
 * Stand-in for the dairy distributor's web service, which can't be had here: the app's URLs name
 * hosts under .example that exist nowhere (stubs/hosts points them at this machine). A small HTTPS
 * server that answers the endpoints the app calls, reading and changing the customers, products,
 * orders and collections of stubs/data.json, held in memory. Not the real service.
 *
 * Data file: an order without "order_date" is for the day the server runs; one with
 * "delivered_quantity" and no "delivered_date" was delivered that day. A collection without
 * "for_date" is due that day; one with something collected and no "collected_date" was collected
 * that day. Dates in requests may be unpadded ("2024-3-5").
 *
 * Alone: java -cp <android-all jar, for org.json> stubs/DairyWebService.java (after mvn test-compile
 * has made target/standin.p12).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class DairyWebService {
    static final String[] ROW_KEYS = {"customer_id", "customer_name", "product_id", "order_id", "product_name", "quantity", "order_date"};

    final String dataFile;
    final HttpsServer server;
    JSONObject data;
    String today;

    public static void main(String[] args) throws Exception {
        new DairyWebService("stubs/data.json", "target/standin.p12", 443);
        System.out.println("Stand-in web service listening on https://127.0.0.1:443");
    }

    public DairyWebService(String dataFile, String keyStore, int port) throws Exception {
        this.dataFile = dataFile;
        load();
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    /** (Re)reads the data file, dropping every change made since. */
    public void load() throws Exception {
        today = LocalDate.now().toString();
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        for (JSONObject o : list("orders")) {
            if (!o.has("order_date")) o.put("order_date", today);
            if (o.has("delivered_quantity") && !o.has("delivered_date")) o.put("delivered_date", today);
        }
        for (JSONObject c : list("collections")) {
            if (!c.has("for_date")) c.put("for_date", today);
            if (c.getDouble("collected") > 0 && !c.has("collected_date")) c.put("collected_date", today);
        }
    }

    void handle(HttpExchange exchange) {
        int status = 200;
        String reply;
        try {
            Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
            String path = exchange.getRequestURI().getPath();
            switch (path.substring(path.lastIndexOf('/') + 1)) {
                case "toDeliver":
                    reply = orders(q.get("staff_id"), "order_date", date(q.get("order_date")), false);
                    break;
                case "TodaysDelivery":
                    reply = orders(q.get("staff_id"), "delivered_date", date(q.get("date")), true);
                    break;
                case "saveDelivery":
                    reply = saveDelivery(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                    break;
                case "TodaysCollection":
                    reply = collections(q.get("staff_id"), "for_date", date(q.get("collectionFor_Date")), false);
                    break;
                case "getCollection":
                    reply = collections(q.get("staff_id"), "collected_date", date(q.get("collected_date")), true);
                    break;
                case "updateCollection":
                    reply = collect(q, false);
                    break;
                case "editCollectedAmount":
                    reply = collect(q, true);
                    break;
                default:
                    throw new NoSuchElementException("no such endpoint: " + path);
            }
        } catch (NoSuchElementException e) {
            status = 404;
            reply = e.getMessage();
        } catch (IllegalArgumentException | java.time.DateTimeException | NullPointerException e) {
            status = 400;
            reply = String.valueOf(e.getMessage());
        } catch (Exception e) {
            status = 500;
            reply = String.valueOf(e);
        }
        try {
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** That staff member's orders of that day, not yet delivered or delivered, each customer's rows together. */
    String orders(String staffId, String dateKey, String date, boolean delivered) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject c : customers(staffId)) {
            for (JSONObject o : list("orders")) {
                if (!o.getString("customer_id").equals(c.getString("id")) || !date.equals(o.optString(dateKey))
                        || delivered != o.has("delivered_date")) continue;
                Object[] values = {c.get("id"), c.get("name"), o.get("product_id"), o.get("id"),
                        find("products", o.getString("product_id")).get("name"),
                        o.get(delivered ? "delivered_quantity" : "quantity"), o.get("order_date")};
                rows.put(row(values));
            }
        }
        if (rows.length() == 0) rows.put(row(new Object[ROW_KEYS.length]));
        return rows.toString();
    }

    static JSONObject row(Object[] values) throws JSONException {
        JSONObject row = new JSONObject();
        for (int i = 0; i < ROW_KEYS.length; i++) {
            row.put(ROW_KEYS[i], values[i] == null ? JSONObject.NULL : values[i]);
        }
        return row;
    }

    /** Records "DELIVERY~customer$qty|order|product~..." whole, or nothing when any part is wrong. */
    String saveDelivery(String body) throws JSONException {
        JSONObject reply = new JSONObject();
        try {
            String payload = new JSONObject(body).getString("data");
            if (!payload.startsWith("DELIVERY~") || !payload.contains("$")) throw new IllegalArgumentException("not a delivery: " + payload);
            String customerId = payload.substring("DELIVERY~".length(), payload.indexOf('$'));
            Map<JSONObject, Integer> delivered = new HashMap<>();
            for (String item : payload.substring(payload.indexOf('$') + 1).split("~")) {
                String[] part = item.split("\\|", -1);
                if (part.length != 3) throw new IllegalArgumentException("not quantity|order|product: " + item);
                JSONObject order = find("orders", part[1]);
                if (!order.getString("customer_id").equals(customerId) || !order.getString("product_id").equals(part[2])) {
                    throw new IllegalArgumentException("order " + part[1] + " is not customer " + customerId + "'s for product " + part[2]);
                }
                delivered.put(order, Integer.parseInt(part[0]));
            }
            for (Map.Entry<JSONObject, Integer> e : delivered.entrySet()) {
                e.getKey().put("delivered_quantity", e.getValue()).put("delivered_date", today);
            }
            reply.put("status", "success");
        } catch (Exception e) {
            reply.put("status", "failure").put("message", String.valueOf(e.getMessage()));
        }
        return reply.toString();
    }

    /** That staff member's collections due that day, or those with something collected that day. */
    String collections(String staffId, String dateKey, String date, boolean collectedOnly) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject c : customers(staffId)) {
            for (JSONObject col : list("collections")) {
                if (!col.getString("customer_id").equals(c.getString("id")) || !date.equals(col.optString(dateKey))) continue;
                if (collectedOnly) {
                    if (col.getDouble("collected") > 0) {
                        rows.put(new JSONObject().put("name", c.get("name")).put("contact", c.get("contact")).put("collected", col.get("collected")));
                    }
                    continue;
                }
                rows.put(new JSONObject().put("id", col.get("id")).put("customer_id", c.get("id")).put("name", c.get("name"))
                        .put("amount_due", col.get("amount_due")).put("previous_due", col.get("previous_due"))
                        .put("total_due", col.getDouble("amount_due") + col.getDouble("previous_due"))
                        .put("collected", col.get("collected")).put("collected_date", col.has("collected_date") ? col.get("collected_date") : JSONObject.NULL));
            }
        }
        return rows.toString();
    }

    /** Sets, or adds to, what was collected on a collection, on the date given. */
    String collect(Map<String, String> q, boolean add) throws JSONException {
        JSONObject col = find("collections", q.get("collection_id"));
        double amount = Double.parseDouble(q.get("collected"));
        String date = date(q.get("collected_date"));
        col.put("collected", add ? col.getDouble("collected") + amount : amount).put("collected_date", date);
        return new JSONObject().put("collected", col.get("collected")).put("collected_date", date).toString();
    }

    Iterable<JSONObject> customers(String staffId) throws JSONException {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject c : list("customers")) {
            if (c.getString("staff_id").equals(staffId)) mine.add(c);
        }
        return mine;
    }

    JSONObject find(String table, String id) throws JSONException {
        for (JSONObject o : list(table)) {
            if (o.getString("id").equals(id)) return o;
        }
        throw new NoSuchElementException("no " + table + " " + id);
    }

    List<JSONObject> list(String table) throws JSONException {
        JSONArray array = data.getJSONArray(table);
        List<JSONObject> all = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) all.add(array.getJSONObject(i));
        return all;
    }

    /** "2024-3-5" or "2024-03-05" as "2024-03-05". */
    static String date(String text) {
        String[] ymd = text.split("-");
        return LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2])).toString();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }
}
