/*
 * STAND-IN for the game's auth server, which is not part of this project. It listens on this
 * machine at the path and port of the auth URL from the SDK settings and verifies a channel login
 * posted as appID, channelID, subChannelID and extension (the channel's {"uid","token"}): a login
 * with a user id and a token gets {"state":1,"data":{...}} with a game user id and name derived
 * from the channel's user id and a fresh game token; anything else gets {"state":0}.
 */
package authserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AuthServer implements HttpHandler {

	/**
	 * Starts the server for the given auth URL; when the port is already taken by a server started
	 * earlier in this process, that one goes on serving.
	 */
	public static void start(String authUrl) throws IOException {
		URL url = new URL(authUrl);
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
			server.createContext(url.getPath(), new AuthServer());
			server.setExecutor(null);
			server.start();
		} catch (BindException e) {
			System.out.println("[auth server] port " + url.getPort() + " already served");
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] chunk = new byte[1024];
		int n;
		while ((n = in.read(chunk)) > 0) {
			body.write(chunk, 0, n);
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.toString("UTF-8").split("&")) {
			String[] kv = pair.split("=", 2);
			form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		byte[] answer = verify(form).toString().getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}

	private static JSONObject verify(Map<String, String> form) {
		JSONObject result = new JSONObject();
		try {
			JSONObject login = new JSONObject(form.containsKey("extension") ? form.get("extension") : "");
			String uid = login.optString("uid");
			String token = login.optString("token");
			if (uid.length() == 0 || token.length() == 0) {
				result.put("state", 0);
				result.put("msg", "empty channel user or token");
				return result;
			}
			String channel = form.get("channelID");
			JSONObject data = new JSONObject();
			data.put("userID", (channel + ":" + uid).hashCode() & 0x3fffffff);
			data.put("username", channel + "_" + uid);
			data.put("sdkUserID", uid);
			data.put("sdkUserName", uid);
			data.put("token", UUID.randomUUID().toString().replace("-", ""));
			data.put("extension", "");
			result.put("state", 1);
			result.put("data", data);
		} catch (Exception e) {
			try {
				result.put("state", 0);
				result.put("msg", String.valueOf(e.getMessage()));
			} catch (Exception ignored) {
			}
		}
		return result;
	}
}
