/*
 * Replacement of the app's server for runs and tests on this machine (loopback only): settings per
 * sid, topic like / unlike / hate with the liked and recommended lists (topics from
 * stubs/topics.json), and the video files that downloads fetch, from a folder it is given.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class AppServer implements HttpHandler {

	private final Map<String, JsonObject> topics = new LinkedHashMap<String, JsonObject>();
	private final Map<String, String> settings = new HashMap<String, String>();
	private final Map<String, Set<String>> liked = new HashMap<String, Set<String>>();
	private final Map<String, Set<String>> hated = new HashMap<String, Set<String>>();
	private final File videoDir;

	private AppServer(File videoDir) throws IOException {
		this.videoDir = videoDir;
		InputStreamReader in = new InputStreamReader(new FileInputStream("stubs/topics.json"), "UTF-8");
		for (JsonElement e : new Gson().fromJson(in, JsonArray.class)) {
			topics.put(e.getAsJsonObject().get("cid").getAsString(), e.getAsJsonObject());
		}
		in.close();
	}

	/**
	 * Starts on a free loopback port and gives the address to point the app at.
	 */
	public static String start(File videoDir) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", new AppServer(videoDir));
		http.start();
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public synchronized void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = parse(ex.getRequestURI().getRawQuery());
		p.putAll(parse(new String(ex.getRequestBody().readAllBytes(), "UTF-8")));
		String path = ex.getRequestURI().getPath();
		boolean post = "POST".equals(ex.getRequestMethod());
		String sid = p.get("sid");
		if (path.equals("/settings/config") && post) {
			settings.put(sid, p.get("content"));
			reply(ex, 200, "{\"success\":true}".getBytes("UTF-8"));
		} else if (path.equals("/settings/config")) {
			String content = settings.get(sid);
			reply(ex, 200, (content == null ? "" : "content=" + URLEncoder.encode(content, "UTF-8")).getBytes("UTF-8"));
		} else if (path.equals("/topic/like") && post) {
			reply(ex, 200, ("{\"success\":" + act(sid, p.get("cid"), p.get("action"), p.get("start")) + "}").getBytes("UTF-8"));
		} else if (path.equals("/topic/like")) {
			reply(ex, 200, datas(sid, true, Integer.MAX_VALUE));
		} else if (path.equals("/topic/recom")) {
			reply(ex, 200, datas(sid, false, p.containsKey("size") ? Integer.parseInt(p.get("size")) : 10));
		} else if (path.startsWith("/video/") && new File(videoDir, path.substring(7)).isFile()) {
			reply(ex, 200, Files.readAllBytes(new File(videoDir, path.substring(7)).toPath()));
		} else {
			reply(ex, 404, new byte[0]);
		}
	}

	/**
	 * 1 likes, 0 unlikes, -1 hates (which needs "start", the client's place in the recommendations).
	 */
	private boolean act(String sid, String cid, String action, String start) {
		if (sid == null || !topics.containsKey(cid)) {
			return false;
		}
		if ("1".equals(action)) {
			set(liked, sid).add(cid);
		} else if ("0".equals(action)) {
			set(liked, sid).remove(cid);
		} else if ("-1".equals(action) && start != null) {
			set(liked, sid).remove(cid);
			set(hated, sid).add(cid);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * {"datas":[...]}: the sid's liked topics, or up to size that it neither likes nor hates.
	 */
	private byte[] datas(String sid, boolean likedOnes, int size) throws IOException {
		JsonArray list = new JsonArray();
		for (String cid : topics.keySet()) {
			boolean isLiked = set(liked, sid).contains(cid);
			if (list.size() < size && (likedOnes ? isLiked : !isLiked && !set(hated, sid).contains(cid))) {
				list.add(topics.get(cid));
			}
		}
		JsonObject o = new JsonObject();
		o.add("datas", list);
		return o.toString().getBytes("UTF-8");
	}

	private static Set<String> set(Map<String, Set<String>> map, String sid) {
		if (!map.containsKey(sid)) {
			map.put(sid, new HashSet<String>());
		}
		return map.get(sid);
	}

	private static Map<String, String> parse(String form) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : form == null ? new String[0] : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
