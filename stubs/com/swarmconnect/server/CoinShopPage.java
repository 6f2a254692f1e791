// Stand-in for the service's coin-shop web page (a billing host), which the get-coins screen shows
// in a WebView: a plain HTML page on 127.0.0.1 in this JVM that takes no payment and answers every
// request unpaid, so no coins are ever added. start() points the client at it (swarm.coinshop.url).
package com.swarmconnect.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CoinShopPage {
	public static final String URL_PROPERTY = "swarm.coinshop.url";

	/** The paths and queries asked for, in order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer http;

	public static CoinShopPage start() throws IOException {
		CoinShopPage p = new CoinShopPage();
		p.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		p.http.createContext("/", p::handle);
		p.http.start();
		System.setProperty(URL_PROPERTY, "http://127.0.0.1:" + p.http.getAddress().getPort());
		return p;
	}

	public void stop() {
		http.stop(0);
		System.clearProperty(URL_PROPERTY);
	}

	private void handle(HttpExchange ex) throws IOException {
		requests.add(ex.getRequestURI().toString());
		byte[] page = ("<html><body><h3>Get Coins</h3>"
				+ "<p>Payment not completed: no payment can be taken here, so no coins were added.</p>"
				+ "</body></html>").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		ex.sendResponseHeaders(200, page.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(page);
		}
	}
}
