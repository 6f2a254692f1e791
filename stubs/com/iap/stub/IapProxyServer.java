/*
 * Stand-in for the vendor's purchase and account proxy server (SDKProxyServer), which cannot be had
 * here. It listens on 127.0.0.1 in the same JVM; the iap.server setting points the SDK at base().
 * Purchase calls answer JSON in the envelope the SDK reads; account pages are plain forms that end
 * by redirecting to AccountID/result?data=<JSON>. Buying answers unpaid: charge refuses, and only a
 * test may override it.
 */
package com.iap.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IapProxyServer {
    // Seven-segment digits for the captcha image: segment rectangles a..g in a 10x20 cell.
    private static final int[] DIGITS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    private static final int[][] SEGMENTS = {{1, 0, 8, 2}, {8, 1, 2, 9}, {8, 10, 2, 9}, {1, 18, 8, 2},
            {0, 10, 2, 9}, {0, 1, 2, 9}, {1, 9, 8, 2}};

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Map<String, JSONObject>> apps = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, String> sold = new HashMap<>();
    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, Integer> hits = new HashMap<>();
    private final List<String> activations = new ArrayList<>();
    private String lastCaptcha;

    public IapProxyServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void addAsset(String appId, String guid, String name, String title, String price) {
        try {
            apps.computeIfAbsent(appId, a -> new LinkedHashMap<>()).put(guid, new JSONObject().put("g", guid)
                    .put("n", name).put("t", title).put("p", price).put("iL", base() + "/img/" + guid + ".png"));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Takes the payment for a purchase; there is no payment here, so it refuses. */
    protected boolean charge(String guid) {
        return false;
    }

    /** The code shown by the last captcha image, as a person reads it off the image. */
    public synchronized String lastCaptcha() {
        return lastCaptcha;
    }

    public synchronized List<String> activations() {
        return new ArrayList<>(activations);
    }

    public synchronized int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        hits.merge(path, 1, Integer::sum);
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String session = session(exchange);
        try {
            if (path.startsWith("/img/")) {
                BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
                int color = 0x404040 | path.hashCode() & 0xBFBFBF;
                for (int i = 0; i < 32 * 32; i++) {
                    image.setRGB(i % 32, i / 32, color);
                }
                png(exchange, image);
            } else if (path.equals("/SDKProxyServer/InAppPurchase/GetCaptcha")) {
                png(exchange, captcha(session));
            } else if (path.startsWith("/SDKProxyServer/InAppPurchase/")) {
                send(exchange, 200, "application/json", purchase(path.substring(30), q, session).toString());
            } else if (path.equals("/SDKProxyServer/AccountID/result")) {
                send(exchange, 200, "text/html", "<html><body>OK</body></html>");
            } else if (path.startsWith("/SDKProxyServer/AccountID/") && q.containsKey("user")) {
                String data = account(path.substring(26), q).toString();
                exchange.getResponseHeaders().set("Location",
                        base() + "/SDKProxyServer/AccountID/result?data=" + URLEncoder.encode(data, "UTF-8"));
                send(exchange, 302, "text/html", "");
            } else if (path.matches("/SDKProxyServer/AccountID/(login|signup|resetPW|changePW)")) {
                send(exchange, 200, "text/html", form(path.substring(26), q));
            } else {
                send(exchange, 404, "text/plain", "Not found");
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString());
        }
    }

    private JSONObject purchase(String call, Map<String, String> q, String session) throws JSONException {
        JSONObject envelope = new JSONObject().put("errorCode", 0);
        Map<String, JSONObject> assets = apps.get(q.get("appId"));
        if (call.equals("GetAssetInfo") || call.equals("GetAssetsList")) {
            if (assets == null) {
                return envelope.put("errorCode", 1).put("errorMsg", "Uygulama bulunamadı");
            }
            if (call.equals("GetAssetsList")) {
                return envelope.put("remoteData", new JSONObject().put("e", "0").put("A", new JSONArray(assets.values())));
            }
        }
        String guid = q.get("assetGuid");
        String captcha = q.getOrDefault("captcha", "");
        JSONObject asset = call.equals("GetAssetInfo") ? assets.get(guid) : find(guid);
        JSONObject remote = new JSONObject().put("e", "0");
        envelope.put("remoteData", remote);
        if (asset == null) {
            remote.put("e", "3").put("r", "Varlık bulunamadı");
        } else if (call.equals("GetAssetInfo")) {
            for (String key : new String[] {"g", "n", "t", "p", "iL"}) {
                remote.put(key, asset.get(key));
            }
        } else if (call.equals("BuyAsset")) {
            if (!captcha.equals(captchas.get(session))) {
                remote.put("e", "2").put("r", "Güvenlik kodu hatalı");
            } else if (!charge(guid)) {
                remote.put("e", "1").put("r", "Ödeme alınamadı");
            } else {
                sold.put(session + " " + guid, captcha);
            }
        } else if (call.equals("LogAssetActivation")) {
            if (!captcha.equals(sold.remove(session + " " + guid))) {
                remote.put("e", "4").put("r", "Satın alma bulunamadı");
            } else {
                activations.add(guid);
            }
        } else {
            return envelope.put("errorCode", 2).put("errorMsg", "Bilinmeyen işlem");
        }
        return envelope;
    }

    private JSONObject find(String guid) {
        for (Map<String, JSONObject> assets : apps.values()) {
            if (assets.containsKey(guid)) {
                return assets.get(guid);
            }
        }
        return null;
    }

    private JSONObject account(String page, Map<String, String> q) throws JSONException {
        String user = q.get("user");
        String pass = q.getOrDefault("pass", "");
        boolean known = accounts.containsKey(user);
        JSONObject result = new JSONObject().put("errorCode", 0).put("user", user);
        if (page.equals("signup") && !known && !pass.isEmpty()) {
            accounts.put(user, pass);
        } else if (page.equals("login") && known && accounts.get(user).equals(pass)) {
            result.put("token", UUID.randomUUID().toString());
        } else if (page.equals("resetPW") && known) {
            accounts.put(user, Long.toString(random.nextLong() & Long.MAX_VALUE, 36));
        } else if (page.equals("changePW") && known && accounts.get(user).equals(pass)
                && !q.getOrDefault("newPass", "").isEmpty()) {
            accounts.put(user, q.get("newPass"));
        } else {
            return new JSONObject().put("errorCode", 1).put("errorMsg", "İşlem yapılamadı");
        }
        return result;
    }

    private String form(String page, Map<String, String> q) {
        StringBuilder html = new StringBuilder("<html><body><form method=\"get\" action=\"" + page + "\">");
        for (Map.Entry<String, String> field : q.entrySet()) {
            html.append("<input type=\"hidden\" name=\"").append(field.getKey()).append("\" value=\"")
                    .append(field.getValue()).append("\">");
        }
        html.append("<input name=\"user\">");
        if (!page.equals("resetPW")) {
            html.append("<input name=\"pass\" type=\"password\">");
        }
        if (page.equals("changePW")) {
            html.append("<input name=\"newPass\" type=\"password\">");
        }
        return html.append("<input type=\"submit\"></form></body></html>").toString();
    }

    private BufferedImage captcha(String session) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            code.append(random.nextInt(10));
        }
        lastCaptcha = code.toString();
        captchas.put(session, lastCaptcha);
        BufferedImage image = new BufferedImage(80, 28, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 80 * 28; i++) {
            image.setRGB(i % 80, i / 80, 0xFFFFFF);
        }
        for (int d = 0; d < 5; d++) {
            for (int s = 0; s < 7; s++) {
                if ((DIGITS[code.charAt(d) - '0'] >> s & 1) != 0) {
                    int[] r = SEGMENTS[s];
                    for (int x = 0; x < r[2]; x++) {
                        for (int y = 0; y < r[3]; y++) {
                            image.setRGB(5 + d * 15 + r[0] + x, 4 + r[1] + y, 0x000000);
                        }
                    }
                }
            }
        }
        return image;
    }

    private String session(HttpExchange exchange) {
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie != null && cookie.matches(".*\\bSID=\\w+.*")) {
            return cookie.replaceAll(".*\\bSID=(\\w+).*", "$1");
        }
        String id = Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
        exchange.getResponseHeaders().add("Set-Cookie", "SID=" + id + "; Path=/");
        return id;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (IllegalArgumentException | IOException e) {
                q.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        return q;
    }

    private static void png(HttpExchange exchange, BufferedImage image) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = exchange.getResponseBody()) {
            bytes.writeTo(out);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
