// Stand-in for the app's outside servers (app server signapp.example, signature service v.zhenbi.com,
// Sina and Tencent Weibo sign-in), run on this machine for tests and the start command.
package com.x8k.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServers {

	public static volatile String azhi = "1";
	/** The form fields of the last signature request. */
	public static volatile Map<String, String> lastSignature;

	private static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<>();
	private static final SecureRandom RANDOM = new SecureRandom();
	private static boolean started;

	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		System.setProperty("java.awt.headless", "true");
		HttpHandler handler = StubServers::handle;

		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", handler);
		http.setExecutor(Executors.newCachedThreadPool(StubServers::daemon));

		char[] pass = System.getProperty("stub.storepass", "").toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
			store.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", handler);
		https.setExecutor(Executors.newCachedThreadPool(StubServers::daemon));

		http.start();
		https.start();
		started = true;
	}

	public static void main(String[] args) throws Exception {
		start();
		Thread.currentThread().join();
	}

	private static Thread daemon(Runnable r) {
		Thread t = new Thread(r, "stub-server");
		t.setDaemon(true);
		return t;
	}

	private static void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			String method = ex.getRequestMethod();
			if (method.equals("GET") && path.matches("/Scripts/sign\\d+/azhi\\.txt")) {
				send(ex, 200, "text/plain; charset=utf-8", azhi.getBytes(StandardCharsets.UTF_8));
			} else if (method.equals("POST") && path.equals("/e/re5.php")) {
				signature(ex);
			} else if (method.equals("GET") && path.startsWith("/sign/") && IMAGES.containsKey(path)) {
				send(ex, 200, "image/png", IMAGES.get(path));
			} else if (method.equals("GET") && (path.equals("/oauth/request_token") || path.equals("/cgi-bin/request_token"))) {
				token(ex);
			} else if (method.equals("GET") && (path.equals("/oauth/access_token") || path.equals("/cgi-bin/access_token"))) {
				Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
				String verifier = query.get("oauth_verifier");
				// The exchange is refused only when the verifier is missing or empty or
				// oauth_token is absent. Neither value is matched against an issued request token,
				// as an OAuth 1.0a provider does, so any verifier such as 4711 yields a fresh
				// random token and secret.
				if (verifier == null || verifier.isEmpty() || !query.containsKey("oauth_token")) {
					send(ex, 401, null, new byte[0]);
				} else {
					token(ex);
				}
			} else {
				send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			try {
				send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
				// headers may already be sent
			}
		} finally {
			ex.close();
		}
	}

	private static void token(HttpExchange ex) throws Exception {
		String body = "oauth_token=" + randomHex() + "&oauth_token_secret=" + randomHex();
		send(ex, 200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void signature(HttpExchange ex) throws Exception {
		String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = parseForm(raw);
		lastSignature = form;
		String name = form.get("id");
		if (name == null || name.isEmpty()) {
			send(ex, 400, "text/plain; charset=utf-8", "Missing id".getBytes(StandardCharsets.UTF_8));
			return;
		}
		int fontId = 0;
		try {
			fontId = Integer.parseInt(form.getOrDefault("id1", "0").trim());
		} catch (NumberFormatException ignored) {
			// keep the first font
		}
		Color text = parseColor(form.get("id3"), Color.BLACK);
		Color background = parseColor(form.get("id4"), Color.WHITE);

		Font font = new Font(pickFamily(name, fontId), Font.PLAIN, 48);
		BufferedImage probe = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		Graphics2D pg = probe.createGraphics();
		FontMetrics metrics = pg.getFontMetrics(font);
		pg.dispose();
		int width = Math.max(1, metrics.stringWidth(name) + 40);
		int height = font.getSize() * 2;

		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(background);
		g.fillRect(0, 0, width, height);
		g.setColor(text);
		g.setFont(font);
		g.drawString(name, 20, (height - metrics.getHeight()) / 2 + metrics.getAscent());
		g.dispose();

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		String path = "/sign/" + randomHex() + ".png";
		IMAGES.put(path, png.toByteArray());
		String html = "<html><body><img src=.." + path + " alt=" + escape(name) + "></body></html>";
		send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static String pickFamily(String name, int fontId) {
		String[] all = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		List<String> usable = new ArrayList<>();
		for (String family : all) {
			if (new Font(family, Font.PLAIN, 12).canDisplayUpTo(name) == -1) {
				usable.add(family);
			}
		}
		if (usable.isEmpty()) {
			usable = List.of(all.length > 0 ? all : new String[] {Font.SANS_SERIF});
		}
		return usable.get(Math.floorMod(fontId, usable.size()));
	}

	private static Color parseColor(String value, Color fallback) {
		if (value == null) {
			return fallback;
		}
		String hex = value.trim().replace("#", "");
		try {
			if (hex.length() == 6) {
				return new Color((int) Long.parseLong(hex, 16));
			}
			if (hex.length() == 8) {
				return new Color((int) Long.parseLong(hex, 16), true);
			}
		} catch (NumberFormatException ignored) {
			// fall through
		}
		return fallback;
	}

	private static Map<String, String> parseForm(String raw) {
		Map<String, String> result = new HashMap<>();
		if (raw == null || raw.isEmpty()) {
			return result;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			result.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return result;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String randomHex() {
		byte[] bytes = new byte[16];
		RANDOM.nextBytes(bytes);
		return HexFormat.of().formatHex(bytes);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
		if (type != null) {
			ex.getResponseHeaders().set("Content-Type", type);
		}
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			ex.getResponseBody().write(body);
		}
	}
}
