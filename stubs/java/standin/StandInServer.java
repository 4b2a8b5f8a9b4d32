/*
 * Stand-in for three outside servers that can't be had: the scan SDK's licence check
 * (/app/plugins/checksdk), the scan SDK's product look-up (/app/plugins/scan, products from
 * /scan-products.json) and the smart-city sign-in service (/smartcity/usersig, accounts from
 * /tim-data.json). Runs on 127.0.0.1 on a free port; clients reach it through
 * http.proxyHost/http.proxyPort.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class StandInServer {

	private static HttpServer server;

	/** Starts the server on a free local port and returns the port. */
	public static synchronized int start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app/plugins/checksdk", exchange -> {
			body(exchange);
			JsonObject answer = new JsonObject();
			answer.addProperty("code", "1");
			answer.addProperty("msg", "licence key refused");
			reply(exchange, "application/json", answer.toString());
		});
		server.createContext("/app/plugins/scan", exchange -> {
			String code = JsonParser.parseString(body(exchange)).getAsJsonObject().get("code").getAsString();
			JsonObject answer = new JsonObject();
			for (JsonElement product : data("/scan-products.json").getAsJsonArray("products")) {
				if (product.getAsJsonObject().get("code").getAsString().equals(code)) {
					answer.addProperty("code", "0");
					answer.addProperty("erpip", product.getAsJsonObject().get("erpip").getAsString());
				}
			}
			if (answer.size() == 0) {
				answer.addProperty("code", "1");
				answer.addProperty("msg", "unknown code " + code);
			}
			reply(exchange, "application/json", answer.toString());
		});
		server.createContext("/smartcity/usersig", exchange -> {
			String userName = null, password = null;
			for (String pair : body(exchange).split("&")) {
				String[] kv = pair.split("=", 2);
				String value = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
				if (kv[0].equals("userName")) userName = value;
				if (kv[0].equals("password")) password = value;
			}
			String sig = "0";
			JsonArray accounts = data("/tim-data.json").getAsJsonArray("accounts");
			for (JsonElement account : accounts) {
				JsonObject a = account.getAsJsonObject();
				if (a.get("identifier").getAsString().equals(userName) && a.get("password").getAsString().equals(password)) {
					sig = "sig_" + Integer.toHexString((userName + System.currentTimeMillis()).hashCode());
				}
			}
			reply(exchange, "text/plain", sig);
		});
		server.start();
		return server.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static String body(HttpExchange exchange) throws IOException {
		try (InputStream in = exchange.getRequestBody()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static JsonObject data(String name) throws IOException {
		try (InputStream in = StandInServer.class.getResourceAsStream(name)) {
			return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	private static void reply(HttpExchange exchange, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
