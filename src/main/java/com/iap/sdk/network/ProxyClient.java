package com.iap.sdk.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.iap.exception.CodedException;

/**
 * Sends the SDK's GET requests to the proxy server. All requests of one client share a cookie
 * session: the server matches the code typed for BuyAsset against the image GetCaptcha gave that
 * session. close ends the session.
 */
public class ProxyClient {
    private static final String HOST = "https://sdk.vendor.example";
    private final CookieManager cookies = new CookieManager();

    /**
     * @return the body of an HTTP 200 answer as UTF-8 text
     * @throws CodedException for any other status, with its reason and code
     */
    public String request(String url) throws IOException, CodedException {
        HttpURLConnection connection = open(url);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * @return the decoded image of an HTTP 200 answer, null if it does not decode
     * @throws CodedException for any other status, with its reason and code
     */
    public Bitmap requestBitmap(String url) throws IOException, CodedException {
        HttpURLConnection connection = open(url);
        try (InputStream in = connection.getInputStream()) {
            return BitmapFactory.decodeStream(in);
        } finally {
            connection.disconnect();
        }
    }

    public void close() {
        cookies.getCookieStore().removeAll();
    }

    /** The URL with the vendor host replaced by the iap.server setting (e.g. http://127.0.0.1:8080), if set. */
    public static String route(String url) {
        String server = System.getProperty("iap.server");
        return server != null && url.startsWith(HOST) ? server + url.substring(HOST.length()) : url;
    }

    private HttpURLConnection open(String url) throws IOException, CodedException {
        URL target = new URL(route(url));
        URI site = URI.create(target.getProtocol() + "://" + target.getAuthority() + "/");
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        connection.setRequestMethod("GET");
        Map<String, List<String>> headers = cookies.get(site, Collections.<String, List<String>>emptyMap());
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            for (String value : header.getValue()) {
                connection.addRequestProperty(header.getKey(), value);
            }
        }
        int status = connection.getResponseCode();
        cookies.put(site, connection.getHeaderFields());
        if (status != HttpURLConnection.HTTP_OK) {
            String reason = connection.getResponseMessage();
            connection.disconnect();
            throw new CodedException(reason, status);
        }
        return connection;
    }
}
