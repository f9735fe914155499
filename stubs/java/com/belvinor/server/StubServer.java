// Stand-in for the app's server: the real one cannot be reached here. It serves the same paths
// from the data file /server-data.json (on the class path) and keeps carts and orders in memory.
package com.belvinor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.imageio.ImageIO;

/**
 * A small HTTP server on 127.0.0.1 that does the ticketing, members and content work on its data
 * file. Every JSON answer has HTTP status 200 and carries "status": {"code", "message"}; a code
 * other than 2xx means the call failed. Requests run one at a time on the server's own thread, so
 * the in-memory maps need no locks.
 *
 * GET    /api/theme/{restaurant_id}?version=&device_type=         theme JSON (ThemeInfo keys, tabs)
 * GET    /api/ticketing/restaurants/{restaurant_id}/tickets         {"tickets": [...]} by "order"
 * GET    /api/ticketing/restaurants/{restaurant_id}/payment_methods {"methods": [...]}
 * GET    /api/ticketing/carts/{cart_id}                             {"cart": {...}}; 404 if empty or unknown
 * DELETE /api/ticketing/carts/{cart_id}                             empties the cart
 * GET    /api/ticketing/carts/{cart_id}/items/{ticket_id}           {"cart"} with that item; 404 if absent
 * POST   /api/ticketing/carts/{cart_id}/items                       ticket_id, qty (sets; else adds one)
 * DELETE /api/ticketing/carts/{cart_id}/items/{ticket_id}           removes the ticket from the cart
 * POST   /api/ticketing/prepayments                                 cart_id -> {"reference"}
 * POST   /api/ticketing/payments                                    makes a transaction -> {"reference"}
 * POST   /api/ticketing/mobilecheckout                              -> {"url": "{server}/checkout/{id}"}
 * GET    /api/ticketing/transactions/{reference}                    {"order_info": {...}}
 * GET    /api/ticketing/transactions/{reference}/confirmation       {"order_info"} with a thank-you message
 * GET    /api/ticketing/history?member_id=&device_id=               {"transactions": [...]}
 * GET    /api/members/profile?api_key=&business_id=&member_id=&member_token=
 *                                                                   {"data": {"profile": [...]}}; 401 "Invalid token"
 * GET    /api/events/{restaurant_id}?tab={tab title}                {"events": [...]} (no tab: all)
 * GET    /api/menus/{restaurant_id}?tab={tab title}                 {"menus": [categories with "items"]}
 * GET    /feeds/rss.xml                                             RSS 2.0 feed
 * GET    /images/{name}.png                                         a generated solid-colour PNG, 48 px for a
 *                                                                   name ending in _thumb, else 96 px
 * GET    /qr/{ticket hash or reference}.png                         a generated QR-like PNG
 * GET    /checkout/{id}                                             302 to the fail URL, or when paid to
 *                                                                   the success URL with ?tr={reference}&token={id}
 */
public class StubServer {

    /** Payment stand-in outcome; only test code sets it true. */
    public static volatile boolean paid = false;

    private final HttpServer http;
    private final String base;
    private final JsonObject data;
    private final JsonObject restaurant;
    private final Map<String, Map<Integer, Integer>> carts = new HashMap<>();
    private final Map<String, String> prepayments = new HashMap<>();
    private final Map<String, JsonObject> checkouts = new HashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Set<String> qrCodes = new HashSet<>();
    private int counter = 100000;
    private int lastTicketId = 0;

    /** An answer with a non-2xx status code. */
    private static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        InputStream in = StubServer.class.getResourceAsStream("/server-data.json");
        data = JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)
                .replace("{server}", base)).getAsJsonObject();
        restaurant = data.getAsJsonObject("restaurant");
        for (JsonElement e : data.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            Map<Integer, Integer> items = new LinkedHashMap<>();
            for (JsonElement i : o.getAsJsonArray("items"))
                items.put(i.getAsJsonObject().get("ticket_id").getAsInt(), i.getAsJsonObject().get("qty").getAsInt());
            addOrder(o.get("reference").getAsString(), o.get("date").getAsLong(), o.get("member_id").getAsString(),
                    o.get("device_id").getAsString(), o.get("payment_method").getAsString(),
                    o.get("billing_info").toString(), items);
            // A past order's tickets may have been used already.
            int used = o.has("used") ? o.get("used").getAsInt() : 0;
            for (JsonElement t : orders.get(o.get("reference").getAsString())
                    .getAsJsonObject("order_info").getAsJsonArray("tickets")) {
                JsonObject ticket = t.getAsJsonObject();
                ticket.addProperty("usages_left", Math.max(0, ticket.get("usages").getAsInt() - used));
            }
        }
        http.createContext("/", this::handle);
    }

    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // region dispatch

    /** One request: method, path, query and form fields, and the parts matched by "*". */
    private static class Req {
        final HttpExchange ex;
        final String method;
        final String path;
        final Map<String, String> params;
        String[] v;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            params = parseForm(ex.getRequestURI().getRawQuery());
            params.putAll(parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
        }

        boolean at(String method, String pattern) {
            if (!this.method.equals(method)) return false;
            String[] p = pattern.split("/", -1);
            String[] s = path.split("/", -1);
            if (p.length != s.length) return false;
            List<String> vars = new ArrayList<>();
            for (int i = 0; i < p.length; i++) {
                if (p[i].equals("*") && !s[i].isEmpty()) vars.add(s[i]);
                else if (!p[i].equals(s[i])) return false;
            }
            v = vars.toArray(new String[0]);
            return true;
        }

        String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            if (r.at("GET", "/api/theme/*")) {
                requireRestaurant(r.v[0]);
                json(ex, 200, "OK", data.getAsJsonObject("theme").deepCopy());
            } else if (r.at("GET", "/api/ticketing/restaurants/*/tickets")) {
                json(ex, 200, "OK", with("tickets", tickets(r.v[0])));
            } else if (r.at("GET", "/api/ticketing/restaurants/*/payment_methods")) {
                requireRestaurant(r.v[0]);
                json(ex, 200, "OK", with("methods", data.get("payment_methods").deepCopy()));
            } else if (r.at("GET", "/api/ticketing/carts/*")) {
                if (cart(r.v[0]).isEmpty()) throw new ApiError(404, "Cart is empty");
                json(ex, 200, "OK", with("cart", cartJson(cart(r.v[0]))));
            } else if (r.at("DELETE", "/api/ticketing/carts/*")) {
                carts.remove(r.v[0]);
                json(ex, 200, "Cart emptied", null);
            } else if (r.at("GET", "/api/ticketing/carts/*/items/*")) {
                int ticketId = intValue(r.v[1], "ticket_id");
                Integer qty = cart(r.v[0]).get(ticketId);
                if (qty == null) throw new ApiError(404, "Ticket not in cart");
                json(ex, 200, "OK", with("cart", cartJson(Collections.singletonMap(ticketId, qty))));
            } else if (r.at("POST", "/api/ticketing/carts/*/items")) {
                addToCart(r.v[0], r);
                json(ex, 200, "Cart updated", null);
            } else if (r.at("DELETE", "/api/ticketing/carts/*/items/*")) {
                if (cart(r.v[0]).remove(intValue(r.v[1], "ticket_id")) == null)
                    throw new ApiError(404, "Ticket not in cart");
                json(ex, 200, "Item removed", null);
            } else if (r.at("POST", "/api/ticketing/prepayments")) {
                requireItems(r.get("cart_id"));
                String reference = newReference("TK");
                prepayments.put(reference, r.get("cart_id"));
                json(ex, 200, "OK", with("reference", reference));
            } else if (r.at("POST", "/api/ticketing/payments")) {
                json(ex, 200, "Payment complete", with("reference", pay(r)));
            } else if (r.at("POST", "/api/ticketing/mobilecheckout")) {
                json(ex, 200, "OK", with("url", mobileCheckout(r)));
            } else if (r.at("GET", "/api/ticketing/transactions/*")) {
                json(ex, 200, "OK", with("order_info", order(r.v[0]).deepCopy()));
            } else if (r.at("GET", "/api/ticketing/transactions/*/confirmation")) {
                JsonObject info = order(r.v[0]).deepCopy();
                info.addProperty("message", "Thank you for your purchase.");
                json(ex, 200, "OK", with("order_info", info));
            } else if (r.at("GET", "/api/ticketing/history")) {
                json(ex, 200, "OK", with("transactions", history(r.get("member_id"), r.get("device_id"))));
            } else if (r.at("GET", "/api/members/profile")) {
                json(ex, 200, "OK", with("data", with("profile", memberProfile(r))));
            } else if (r.at("GET", "/api/events/*")) {
                json(ex, 200, "OK", with("events", byTab("events", r.v[0], r.params.get("tab"))));
            } else if (r.at("GET", "/api/menus/*")) {
                json(ex, 200, "OK", with("menus", byTab("menus", r.v[0], r.params.get("tab"))));
            } else if (r.at("GET", "/feeds/rss.xml")) {
                send(ex, 200, "application/rss+xml; charset=utf-8", rss().getBytes(StandardCharsets.UTF_8));
            } else if (r.at("GET", "/images/*") && r.v[0].endsWith(".png")) {
                send(ex, 200, "image/png", png(solidImage(r.v[0])));
            } else if (r.at("GET", "/qr/*") && r.v[0].endsWith(".png")
                    && qrCodes.contains(r.v[0].substring(0, r.v[0].length() - 4))) {
                send(ex, 200, "image/png", png(qrImage(r.v[0])));
            } else if (r.at("GET", "/checkout/*")) {
                checkoutPage(ex, r.v[0]);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (ApiError e) {
            json(ex, e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            json(ex, 500, String.valueOf(e), null);
        } finally {
            ex.close();
        }
    }

    // endregion

    // region ticketing

    private void requireRestaurant(String restaurantId) {
        if (!restaurant.get("id").getAsString().equals(restaurantId))
            throw new ApiError(404, "Unknown restaurant");
    }

    /** The restaurant's tickets sorted by their "order". */
    private JsonArray tickets(String restaurantId) {
        requireRestaurant(restaurantId);
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement t : data.getAsJsonArray("tickets")) list.add(t.deepCopy());
        list.sort((a, b) -> Integer.compare(a.getAsJsonObject().get("order").getAsInt(),
                b.getAsJsonObject().get("order").getAsInt()));
        JsonArray out = new JsonArray();
        for (JsonElement t : list) out.add(t);
        return out;
    }

    private JsonObject ticket(int id) {
        for (JsonElement t : data.getAsJsonArray("tickets"))
            if (t.getAsJsonObject().get("id").getAsInt() == id) return t.getAsJsonObject();
        return null;
    }

    /** The cart of that id: ticket id to quantity, in the order added. */
    private Map<Integer, Integer> cart(String cartId) {
        Map<Integer, Integer> cart = carts.get(cartId);
        if (cart == null) {
            cart = new LinkedHashMap<>();
            carts.put(cartId, cart);
        }
        return cart;
    }

    private Map<Integer, Integer> requireItems(String cartId) {
        Map<Integer, Integer> cart = cart(cartId);
        if (cart.isEmpty()) throw new ApiError(400, "The cart is empty");
        return cart;
    }

    private void addToCart(String cartId, Req r) {
        int ticketId = intValue(r.get("ticket_id"), "ticket_id");
        if (ticket(ticketId) == null) throw new ApiError(404, "Unknown ticket");
        Map<Integer, Integer> cart = cart(cartId);
        if (r.params.containsKey("qty")) {
            int qty = intValue(r.get("qty"), "qty");
            if (qty > 0) cart.put(ticketId, qty);
            else cart.remove(ticketId);
        } else {
            Integer qty = cart.get(ticketId);
            cart.put(ticketId, qty == null ? 1 : qty + 1);
        }
    }

    private JsonObject cartJson(Map<Integer, Integer> items) {
        JsonArray list = new JsonArray();
        double total = 0;
        for (Map.Entry<Integer, Integer> item : items.entrySet()) {
            JsonObject line = new JsonObject();
            line.addProperty("ticket_id", item.getKey());
            line.addProperty("qty", item.getValue());
            list.add(line);
            total += ticket(item.getKey()).get("price").getAsDouble() * item.getValue();
        }
        JsonObject cart = new JsonObject();
        cart.add("cart_items", list);
        cart.addProperty("cart_total", round(total));
        cart.addProperty("currency_symbol_native", restaurant.get("currency_symbol").getAsString());
        cart.addProperty("decimal_format", restaurant.get("decimal_format").getAsInt());
        cart.addProperty("price_currency", restaurant.get("currency").getAsString());
        return cart;
    }

    private JsonObject paymentMethod(String type) {
        for (JsonElement m : data.getAsJsonArray("payment_methods"))
            if (m.getAsJsonObject().get("type").getAsString().equals(type)) return m.getAsJsonObject();
        throw new ApiError(400, "Unknown payment method");
    }

    /** Makes a transaction from the cart; a prepayment reference given becomes its reference. */
    private String pay(Req r) {
        requireRestaurant(r.get("restaurant_id"));
        String cartId = r.get("cart_id");
        Map<Integer, Integer> items = requireItems(cartId);
        paymentMethod(r.get("payment_type"));
        String reference = r.get("transaction_reference");
        if (reference.isEmpty()) {
            reference = newReference("TK");
        } else if (!cartId.equals(prepayments.remove(reference))) {
            throw new ApiError(400, "Unknown transaction reference");
        }
        String memberId = r.get("member_id").isEmpty() ? "0" : r.get("member_id");
        addOrder(reference, System.currentTimeMillis() / 1000, memberId, r.get("udid"), r.get("payment_type"),
                r.get("billing_info"), items);
        carts.remove(cartId);
        return reference;
    }

    private String mobileCheckout(Req r) {
        requireRestaurant(r.get("restaurant_id"));
        if (!"tickets".equals(r.get("product_type"))) throw new ApiError(400, "Unknown product type");
        if (r.get("success_url").isEmpty() || r.get("fail_url").isEmpty())
            throw new ApiError(400, "success_url and fail_url are required");
        paymentMethod(r.get("payment_type"));
        requireItems(r.get("cart_id"));
        JsonObject checkout = new JsonObject();
        for (Map.Entry<String, String> p : r.params.entrySet()) checkout.addProperty(p.getKey(), p.getValue());
        String id = newReference("CO");
        checkouts.put(id, checkout);
        return base + "/checkout/" + id;
    }

    /** The payment page: redirects to the fail URL unless paid, then pays the cart once. */
    private void checkoutPage(HttpExchange ex, String id) throws IOException {
        JsonObject co = checkouts.get(id);
        if (co == null) {
            send(ex, 404, "text/plain; charset=utf-8", "Unknown checkout".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String target = co.get("fail_url").getAsString();
        if (paid && !co.has("reference") && !cart(co.get("cart_id").getAsString()).isEmpty()) {
            String reference = newReference("TK");
            JsonObject billing = new JsonObject();
            billing.addProperty("name", (field(co, "first_name") + " " + field(co, "last_name")).trim());
            billing.addProperty("address", field(co, "address"));
            billing.addProperty("phone", field(co, "phone"));
            billing.addProperty("email", field(co, "email"));
            String memberId = field(co, "member_id").isEmpty() ? "0" : field(co, "member_id");
            addOrder(reference, System.currentTimeMillis() / 1000, memberId, field(co, "udid"),
                    field(co, "payment_type"), billing.toString(), cart(co.get("cart_id").getAsString()));
            carts.remove(co.get("cart_id").getAsString());
            co.addProperty("reference", reference);
        }
        if (paid && co.has("reference")) {
            String success = co.get("success_url").getAsString();
            target = success + (success.contains("?") ? "&tr=" : "?tr=") + co.get("reference").getAsString()
                    + "&token=" + id;
        }
        ex.getResponseHeaders().set("Location", target);
        ex.sendResponseHeaders(302, -1);
    }

    private static String field(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }

    private JsonObject order(String reference) {
        JsonObject record = orders.get(reference);
        if (record == null) throw new ApiError(404, "Unknown transaction");
        return record.getAsJsonObject("order_info");
    }

    /** Stores the order of these items: sold ticket lines, and one usable ticket per unit. */
    private void addOrder(String reference, long date, String memberId, String deviceId, String paymentType,
                          String billingInfo, Map<Integer, Integer> items) {
        JsonArray sold = new JsonArray();
        JsonArray usable = new JsonArray();
        double total = 0;
        int line = 0;
        for (Map.Entry<Integer, Integer> item : items.entrySet()) {
            line++;
            JsonObject t = ticket(item.getKey());
            double price = t.get("price").getAsDouble();
            int qty = item.getValue();
            long expiry = t.get("expiry_days").getAsInt() > 0 ? date + t.get("expiry_days").getAsLong() * 86400 : 0;
            JsonObject s = new JsonObject();
            s.addProperty("created", date);
            s.addProperty("currency", restaurant.get("currency").getAsString());
            s.addProperty("id", ++lastTicketId);
            s.addProperty("name", t.get("name").getAsString());
            s.addProperty("expiry_days", t.get("expiry_days").getAsInt());
            s.addProperty("period_days", t.get("period_days").getAsInt());
            s.addProperty("period_expiry", 0);
            s.addProperty("price", price);
            s.addProperty("qty", qty);
            s.addProperty("subtotal", round(price * qty));
            s.addProperty("ticket_expiry", expiry);
            s.addProperty("ticket_id", item.getKey());
            s.addProperty("transaction_id", reference);
            s.addProperty("type", t.get("type").getAsInt());
            s.addProperty("type_string", data.getAsJsonObject("ticket_types").get(t.get("type").getAsString()).getAsString());
            s.addProperty("usages", t.get("usages").getAsInt());
            s.addProperty("usages_left", t.get("usages").getAsInt());
            s.addProperty("period_type_string", t.get("period_type_string").getAsString());
            s.addProperty("expiry_type_string", t.get("expiry_type_string").getAsString());
            sold.add(s);
            for (int n = 1; n <= qty; n++) {
                JsonObject u = s.deepCopy();
                String hash = sha256(reference + "/" + line + "/" + n).substring(0, 16);
                u.addProperty("id", ++lastTicketId);
                u.addProperty("qty", 1);
                u.addProperty("subtotal", round(price));
                u.addProperty("ticket_hash", hash);
                u.addProperty("qr_code", base + "/qr/" + hash + ".png");
                u.addProperty("ticket_expiry_string", expiry > 0 ? "Expires " + formatDate(expiry) : "Never expires");
                usable.add(u);
                qrCodes.add(hash);
            }
            total += price * qty;
        }
        JsonObject info = new JsonObject();
        info.addProperty("reference", reference);
        info.addProperty("date", date);
        info.addProperty("currency", restaurant.get("currency").getAsString());
        info.addProperty("currency_symbol", restaurant.get("currency_symbol").getAsString());
        info.addProperty("decimal_format", restaurant.get("decimal_format").getAsInt());
        info.addProperty("payment_method", paymentType);
        info.addProperty("business_name", restaurant.get("business_name").getAsString());
        info.addProperty("billing_info", billingInfo);
        info.addProperty("member_id", memberId);
        info.addProperty("invoice_header", restaurant.get("invoice_header").getAsString());
        info.addProperty("invoice_footer", restaurant.get("invoice_footer").getAsString());
        info.addProperty("logo_image", restaurant.get("logo_image").getAsString());
        info.addProperty("qr_code", base + "/qr/" + reference + ".png");
        info.add("sold_tickets", sold);
        info.add("tickets", usable);
        qrCodes.add(reference);

        JsonObject record = new JsonObject();
        record.add("order_info", info);
        record.addProperty("device_id", deviceId);
        record.addProperty("total", round(total));
        orders.put(reference, record);
    }

    /** Transactions of the member (when one is given) or of the device, newest first. */
    private JsonArray history(String memberId, String deviceId) {
        JsonArray out = new JsonArray();
        for (JsonObject record : orders.values()) {
            JsonObject info = record.getAsJsonObject("order_info");
            boolean mine = (!memberId.isEmpty() && !memberId.equals("0") && memberId.equals(field(info, "member_id")))
                    || (!deviceId.isEmpty() && deviceId.equals(field(record, "device_id")));
            if (!mine) continue;
            JsonObject t = new JsonObject();
            t.addProperty("reference", info.get("reference").getAsString());
            t.addProperty("decimal_format", info.get("decimal_format").getAsInt());
            t.addProperty("total", record.get("total").getAsDouble());
            t.add("tickets", info.get("tickets").deepCopy());
            out.add(t);
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = out.size() - 1; i >= 0; i--) newestFirst.add(out.get(i));
        return newestFirst;
    }

    // endregion

    // region members and content

    private JsonArray memberProfile(Req r) {
        if (!("R-" + restaurant.get("id").getAsString()).equals(r.get("business_id")))
            throw new ApiError(404, "Unknown business");
        for (JsonElement e : data.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("id").getAsString().equals(r.get("member_id"))
                    && m.get("token").getAsString().equals(r.get("member_token")))
                return m.getAsJsonArray("profile").deepCopy();
        }
        throw new ApiError(401, "Invalid token");
    }

    /** The list of that tab from the data section; all lists when no tab is given. */
    private JsonArray byTab(String section, String restaurantId, String tab) {
        requireRestaurant(restaurantId);
        JsonObject lists = data.getAsJsonObject(section);
        JsonArray out = new JsonArray();
        if (tab == null) {
            for (Map.Entry<String, JsonElement> list : lists.entrySet()) out.addAll(list.getValue().getAsJsonArray());
        } else if (lists.has(tab)) {
            out.addAll(lists.getAsJsonArray(tab));
        } else {
            throw new ApiError(404, "Unknown tab");
        }
        return out.deepCopy();
    }

    private String rss() {
        JsonObject feed = data.getAsJsonObject("rss");
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>");
        xml.append(tag("title", field(feed, "title"))).append(tag("link", field(feed, "link")))
                .append(tag("description", field(feed, "description")));
        for (JsonElement e : feed.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject enclosure = item.getAsJsonObject("enclosure");
            xml.append("\n<item>").append(tag("title", field(item, "title")))
                    .append(tag("description", field(item, "description")))
                    .append(tag("pubDate", field(item, "pubDate")))
                    .append(tag("link", field(item, "link")))
                    .append(tag("guid", field(item, "link")))
                    .append("<enclosure url=\"").append(escape(field(enclosure, "url")))
                    .append("\" type=\"").append(escape(field(enclosure, "type")))
                    .append("\" length=\"").append(escape(field(enclosure, "length"))).append("\"/>")
                    .append("</item>");
        }
        return xml.append("\n</channel></rss>\n").toString();
    }

    private static String tag(String name, String text) {
        return "<" + name + ">" + escape(text) + "</" + name + ">";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // endregion

    // region images

    /** A square in a colour picked from the name; thumbnails are smaller. */
    private static BufferedImage solidImage(String name) {
        int size = name.endsWith("_thumb.png") ? 48 : 96;
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f));
        g.fillRect(0, 0, size, size);
        g.dispose();
        return img;
    }

    /** A 21 x 21 module pattern drawn from the SHA-256 of the text: it looks like, but is not, a QR code. */
    private static BufferedImage qrImage(String text) {
        int modules = 21, scale = 8, border = 4;
        int size = (modules + 2 * border) * scale;
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, size, size);
        g.setColor(Color.BLACK);
        for (int y = 0; y < modules; y++) {
            String row = sha256(text + "/" + y);
            for (int x = 0; x < modules; x++) {
                if ((Character.digit(row.charAt(x), 16) & 1) == 1)
                    g.fillRect((border + x) * scale, (border + y) * scale, scale, scale);
            }
        }
        g.dispose();
        return img;
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // endregion

    // region helpers

    private static JsonObject with(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof JsonElement) o.add(key, (JsonElement) value);
        else o.addProperty(key, (String) value);
        return o;
    }

    /** Sends body plus "status": {code, message} with HTTP status 200. */
    private static void json(HttpExchange ex, int code, String message, JsonObject body) throws IOException {
        JsonObject o = body == null ? new JsonObject() : body;
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("message", message);
        o.add("status", status);
        send(ex, 200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int httpStatus, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(httpStatus, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private String newReference(String prefix) {
        return prefix + (++counter);
    }

    private double round(double value) {
        return BigDecimal.valueOf(value).setScale(restaurant.get("decimal_format").getAsInt(), RoundingMode.HALF_UP)
                .doubleValue();
    }

    private static int intValue(String text, String name) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, name + " must be a number");
        }
    }

    private static String formatDate(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("d MMM yyyy", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(seconds * 1000));
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> fields = new HashMap<>();
        if (text == null || text.isEmpty()) return fields;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    // endregion
}
