/*
 * Stand-in for the app's backend (ApiHelper.logic_server_url), which can't be had: a small HTTP
 * server on a loopback port over an in-memory store seeded from seed.json. It speaks the protocol
 * ApiHelper speaks: form or JSON POSTs with a "sign" field, the ret/msg/content envelope, and the
 * Set-Cookie session token; it also serves the pages, images and files the app loads by GET.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.ralrizo.cusbus.util.DigestUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {
	private static final String SIGN_KEY = "SIGN_KEY";

	/** One request as the backend sees it. */
	public static class Request {
		public final String path;
		public final Map<String, String> params;
		public final String token;
		public final String version;
		public final String base;

		Request(String path, Map<String, String> params, String token, String version, String base) {
			this.path = path;
			this.params = params;
			this.token = token;
			this.version = version;
			this.base = base;
		}

		public String get(String key) {
			String v = params.get(key);
			return v == null ? "" : v;
		}
	}

	/** A reply: its status, type and body, and a session token to set. */
	public static class Reply {
		int status = 200;
		String type = "application/json; charset=UTF-8";
		byte[] body;
		String setCookie;
		String etag;

		public static Reply json(JSONObject json) {
			Reply r = new Reply();
			r.body = utf8(json.toString());
			return r;
		}

		public static Reply file(String type, byte[] body) {
			Reply r = new Reply();
			r.type = type;
			r.body = body;
			return r;
		}

		public static Reply status(int status) {
			Reply r = new Reply();
			r.status = status;
			r.body = new byte[0];
			return r;
		}
	}

	private final HttpServer http;
	private final Backend backend;

	private StubServer(int port) throws IOException {
		backend = new Backend();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.start();
	}

	/** Starts a server on the loopback port given (0: any free port). */
	public static StubServer start(int port) throws IOException {
		return new StubServer(port);
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public Backend backend() {
		return backend;
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stand-in server at " + server.url());
	}

	private void handle(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			String path = ex.getRequestURI().getPath();
			String base = "http://" + ex.getRequestHeaders().getFirst("Host");
			if ("GET".equals(ex.getRequestMethod())) {
				reply = backend.get(path, ex.getRequestURI().getQuery(), ex.getRequestHeaders().getFirst("If-None-Match"), base);
			} else {
				String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
				Map<String, String> params = new LinkedHashMap<String, String>();
				String sign;
				String expected;
				if (body.trim().startsWith("{")) {
					JSONObject json = new JSONObject(body);
					sign = json.optString("sign");
					json.remove("sign");
					expected = signOfJson(json);
					for (Iterator<String> it = json.keys(); it.hasNext();) {
						String k = it.next();
						params.put(k, json.get(k).toString());
					}
				} else {
					for (String pair : body.split("&")) {
						int eq = pair.indexOf('=');
						if (eq > 0) {
							params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
									URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
						}
					}
					sign = params.remove("sign");
					expected = signOfForm(params);
				}
				// The payment service's notify is signed with its own key, not the app's.
				if (!path.equals("/pay/notify") && (sign == null || !sign.equalsIgnoreCase(expected))) {
					reply = Reply.json(Backend.fail(104, "签名错误"));
				} else {
					reply = backend.post(new Request(path, params, token(ex.getRequestHeaders().get("Cookie")),
							ex.getRequestHeaders().getFirst("PB_VERSION"), base));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.json(Backend.fail(100, "服务器内部错误"));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		if (reply.setCookie != null) {
			ex.getResponseHeaders().set("Set-Cookie", reply.setCookie);
		}
		if (reply.etag != null) {
			ex.getResponseHeaders().set("ETag", reply.etag);
		}
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream out = ex.getResponseBody();
		out.write(reply.body);
		out.close();
	}

	/** The session token from any Cookie header, as "token=..." among its parts. */
	private static String token(List<String> cookies) {
		if (cookies != null) {
			for (String header : cookies) {
				for (String part : header.split(";")) {
					part = part.trim();
					if (part.startsWith("token=")) {
						return part.substring(6);
					}
				}
			}
		}
		return null;
	}

	/** The sign of form fields: sorted k=v pairs, fields like "[]..." left out, then the key, as MD5. */
	static String signOfForm(Map<String, String> params) {
		List<String> keys = new ArrayList<String>(params.keySet());
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < keys.size(); i++) {
			String value = params.get(keys.get(i));
			if (!(value.startsWith("[]") && value.length() >= 4)) {
				sb.append(keys.get(i)).append('=').append(value);
				if (i < keys.size() - 1) {
					sb.append('&');
				}
			}
		}
		return DigestUtils.getMD5(sb.append('&').append(SIGN_KEY).toString());
	}

	/** The sign of a JSON body: its plain top-level values, sorted, then the key, as MD5. */
	static String signOfJson(JSONObject json) throws Exception {
		List<String> keys = new ArrayList<String>();
		for (Iterator<String> it = json.keys(); it.hasNext();) {
			String k = it.next();
			if (!(json.get(k) instanceof JSONObject) && !(json.get(k) instanceof JSONArray)) {
				keys.add(k);
			}
		}
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < keys.size(); i++) {
			sb.append(keys.get(i)).append('=').append(json.get(keys.get(i)));
			if (i < keys.size() - 1) {
				sb.append('&');
			}
		}
		return DigestUtils.getMD5(sb.append('&').append(SIGN_KEY).toString());
	}

	static byte[] utf8(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
