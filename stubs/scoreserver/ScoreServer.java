// Stand-in for the game's score server (ssphoto.ashx), which can't be had here. It keeps the posted
// scores in memory: SSUPSCORE stores a player's score, SSTOPUSER lists them best first.
package scoreserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
	private static HttpServer server;

	private static final Map<String, Map<String, Object>> players = new LinkedHashMap<String, Map<String, Object>>();

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 86), 0);
		server.createContext("/ssphoto.ashx", ScoreServer::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getQuery();
		for (String pair : (raw == null ? "" : raw).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		Object answer;
		synchronized (players) {
			if ("SSUPSCORE".equals(query.get("action"))) {
				answer = post(query);
			} else if ("SSTOPUSER".equals(query.get("action"))) {
				answer = top();
			} else {
				answer = Map.of("status", 1);
			}
		}
		byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Object post(Map<String, String> query) {
		String userId = query.getOrDefault("userid", "-1");
		if (!players.containsKey(userId)) {
			userId = String.valueOf(players.size() + 1);
		}
		Map<String, Object> player = new LinkedHashMap<String, Object>();
		player.put("fullname", query.getOrDefault("fullname", ""));
		player.put("score", Integer.parseInt(query.getOrDefault("score", "0")));
		players.put(userId, player);
		return Map.of("userid", userId);
	}

	private static Object top() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(players.values());
		list.sort(Comparator.comparing((Map<String, Object> p) -> (Integer) p.get("score")).reversed());
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("status", 0);
		answer.put("user", list);
		return answer;
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("Score server stand-in on 127.0.0.1:86");
	}
}
