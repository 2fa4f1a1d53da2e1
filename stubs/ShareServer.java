/*
 * Runs a local HTTP server that keeps shares in memory, keyed by the form's ssid field. /share
 * checks and stores the raw form, /list answers every stored form joined by newlines, and start
 * binds only while no server is held.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the share server, which can't be had here. POST /share takes one share as a form
 * (name, ssid, password, state) and stores it by ssid; a share without ssid or password is
 * refused with 400. GET /list answers every stored share, one form a line.
 * Run alone: java stubs/ShareServer.java [port]
 */
public class ShareServer {
	public static final int PORT = 18089;

	private static HttpServer server;
	private static final Map<String, String> shares = new LinkedHashMap<>();

	/** Starts the server on this machine once; later calls keep the running one. */
	public static synchronized void start(int port) throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/share", exchange -> {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String ssid = field(form, "ssid");
			if (ssid.isEmpty() || field(form, "password").isEmpty()) {
				answer(exchange, 400, "refused");
				return;
			}
			synchronized (shares) {
				shares.put(ssid, form);
			}
			answer(exchange, 200, "ok");
		});
		server.createContext("/list", exchange -> {
			synchronized (shares) {
				answer(exchange, 200, String.join("\n", shares.values()));
			}
		});
		server.start();
	}

	/** The stored shares, by ssid. */
	public static Map<String, String> shares() {
		synchronized (shares) {
			return new LinkedHashMap<>(shares);
		}
	}

	static String field(String form, String name) {
		for (String pair : form.split("&")) {
			String[] parts = pair.split("=", 2);
			if (parts.length == 2 && parts[0].equals(name)) {
				return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
			}
		}
		return "";
	}

	private static void answer(HttpExchange exchange, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
		System.out.println("share server on 127.0.0.1:" + server.getAddress().getPort());
	}
}
