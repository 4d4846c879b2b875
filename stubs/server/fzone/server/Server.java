// Backend replacement for tests and the start command: a small in-memory HTTP(S) server on the
// JDK's com.sun.net.httpserver standing in for the app's backends.
package fzone.server;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.*;

public final class Server {
	public static final int[] HTTP_PORTS = {22009, 22002, 80};
	public static final int HTTPS_PORT = 443;
	public static final String STORE_PASSWORD = "changeit";
	/** Trust store holding the server's self-signed certificate (JKS, password "changeit"). */
	public static final File TRUST_STORE = new File(base(), "target/stub-trust.jks");
	static final File KEY_STORE = new File(base(), "target/stub-key.jks");
	static final String KEY = "fzone.server";
	static final String[] CONTEXTS = {"F-ZoneService", "AppService", "ZoneService", "service", "app-service",
		"MemberService", "MainService", "MobileService", "ClientManagement"};
	static final String[] TLS_HOSTS = {"api.example", "api.mall.example", "api.reserve.example", "booking.example",
		"api.app.example", "api.chat.example", "api-service.example", "api.activity.example", "orders.example",
		"api.service.example", "api.store.example", "localhost"};

	final Store store;
	final Map<String, H> routes = new LinkedHashMap<>();

	interface H { Object h(Req q) throws Exception; }

	Server(Store s) { store = s; }

	/** Starts the one shared instance (idempotent, also across Robolectric class loaders). */
	@SuppressWarnings("unchecked")
	public static synchronized void start() {
		if (System.getProperties().get(KEY) != null) return;
		try {
			Server s = new Server(Store.load(seedFile()));
			Api.routes(s);
			BusinessApi.routes(s);
			s.listen();
			BiFunction<String, String, String> ctl = s.store::control;
			System.getProperties().put(KEY, ctl);
		} catch (Exception e) {
			throw new RuntimeException("backend replacement failed to start", e);
		}
	}

	/** Test-only: marks a payment order (group order, mall order, point-store order) paid. */
	public static boolean markPaid(String orderNo) { return "true".equals(control("paid", orderNo)); }

	/** Test-only: credits the user an income today (a booking's share, from the backend's own bookkeeping). */
	public static void income(long userId, double money) { control("income", userId + ":" + money); }

	/** Test-only: the validation code in the newest SMS sent to a phone (by the server or through /sms). */
	public static String smsCode(String phone) { return control("code", phone); }

	@SuppressWarnings("unchecked")
	static String control(String what, String arg) {
		start();
		return ((BiFunction<String, String, String>) System.getProperties().get(KEY)).apply(what, arg);
	}

	public static void main(String[] a) throws Exception {
		start();
		System.out.println("backend replacement up; trust store " + TRUST_STORE + " / " + STORE_PASSWORD);
		Thread.currentThread().join();
	}

	static File base() {
		for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile())
			if (new File(d, "stubs/seed.json").isFile()) return d;
		return new File(System.getProperty("user.dir"));
	}

	static File seedFile() { return new File(base(), "stubs/seed.json"); }

	void listen() throws Exception {
		HttpHandler h = this::serve;
		for (int p : HTTP_PORTS) bind(HttpServer.create(), p, h);
		HttpsServer hs = HttpsServer.create();
		SSLContext ssl = sslContext();
		jdkTlsTables(ssl);
		hs.setHttpsConfigurator(new HttpsConfigurator(ssl));
		bind(hs, HTTPS_PORT, h);
		if (System.getProperty("javax.net.ssl.trustStore") == null) {
			System.setProperty("javax.net.ssl.trustStore", TRUST_STORE.getPath());
			System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
		}
	}

	void bind(HttpServer s, int port, HttpHandler h) throws IOException {
		try {
			s.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
		} catch (BindException e) {
			System.err.println("backend replacement: port " + port + " busy, left to its holder");
			return;
		}
		s.createContext("/", h);
		s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-" + port); t.setDaemon(true); return t; }));
		s.start();
	}

	/**
	 * The JDK's TLS tables (named groups) are built once, from the first security provider that knows
	 * EC; the host (Robolectric) puts Conscrypt first, which refuses binary curves. Build them with the
	 * JDK's own providers, then put the others back where they were.
	 */
	static void jdkTlsTables(SSLContext ssl) {
		Provider[] all = Security.getProviders();
		for (Provider p : all) if (!p.getClass().getModule().isNamed()) Security.removeProvider(p.getName());
		try {
			ssl.createSSLEngine();
		} finally {
			for (int i = 0; i < all.length; i++) if (!all[i].getClass().getModule().isNamed()) Security.insertProviderAt(all[i], i + 1);
		}
	}

	/** Makes the key pair with keytool on first use (kept in target/), and the trust store beside it. */
	static SSLContext sslContext() throws Exception {
		char[] pw = STORE_PASSWORD.toCharArray();
		if (!KEY_STORE.isFile() || !TRUST_STORE.isFile()) {
			KEY_STORE.getParentFile().mkdirs();
			KEY_STORE.delete();
			TRUST_STORE.delete();
			StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
			for (String h : TLS_HOSTS) san.append(",dns:").append(h);
			File cer = new File(KEY_STORE.getParentFile(), "stub.cer");
			keytool("-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
				"-dname", "CN=fzone-stub", "-ext", san.toString(), "-keystore", KEY_STORE.getPath(), "-storetype", "JKS");
			keytool("-exportcert", "-rfc", "-alias", "stub", "-keystore", KEY_STORE.getPath(), "-file", cer.getPath());
			keytool("-importcert", "-noprompt", "-alias", "stub", "-file", cer.getPath(), "-keystore", TRUST_STORE.getPath(), "-storetype", "JKS");
		}
		KeyStore ks = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(KEY_STORE)) { ks.load(in, pw); }
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pw);
		SSLContext c = SSLContext.getInstance("TLS");
		c.init(kmf.getKeyManagers(), null, null);
		return c;
	}

	static void keytool(String... args) throws Exception {
		List<String> cmd = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/keytool").getPath()));
		cmd.addAll(Arrays.asList(args));
		cmd.addAll(Arrays.asList("-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		if (p.waitFor() != 0) throw new IOException("keytool: " + out);
	}

	// ---- routing ----

	/** Registers a handler for "METHOD /path" keys ('*' = one segment), several joined by '|'. */
	void on(String keys, H h) { for (String k : keys.split("\\|")) routes.put(k.trim(), h); }

	void serve(HttpExchange x) throws IOException {
		Object res;
		Req q = null;
		try {
			q = new Req(x);
			if (q.port == 80 && q.method.equals("PUT")) { store.blobs.put(q.path, q.body); res = "ok"; } // an upload to the cloud store: served under its key
			else if (q.port == 80) res = q.host.startsWith("m.mall") ? "<html><body>goods " + q.path + "</body></html>"
				: q.host.startsWith("share.") ? Pages.page(q, store) : Api.img(q.path);
			else {
				H h = route(q);
				if (h == null) { send(x, 404, "text/plain", "no route " + q.method + " " + q.path); return; }
				synchronized (store) { res = h.h(q); }
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(x, 500, "text/plain", String.valueOf(e));
			return;
		}
		if (q.cookie != null) x.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + q.cookie + "; Path=/");
		if (res instanceof byte[]) send(x, 200, "image/png", res);
		else if (res instanceof JsonElement) send(x, 200, "application/json;charset=UTF-8", res.toString());
		else send(x, 200, String.valueOf(res).startsWith("<html>") ? "text/html;charset=UTF-8" : "text/plain;charset=UTF-8", res == null ? "" : res.toString());
	}

	H route(Req q) {
		String[] seg = q.path.split("/", -1);
		H best = null;
		int bestWild = 99;
		for (Map.Entry<String, H> e : routes.entrySet()) {
			String k = e.getKey();
			int sp = k.indexOf(' ');
			if (!k.substring(0, sp).equals(q.method)) continue;
			String[] ps = k.substring(sp + 1).split("/", -1);
			if (ps.length != seg.length) continue;
			List<String> w = new ArrayList<>();
			for (int i = 0; i < ps.length && w != null; i++)
				if (ps[i].equals("*")) w.add(seg[i]);
				else if (!ps[i].equals(seg[i])) w = null;
			if (w != null && w.size() < bestWild) { best = e.getValue(); bestWild = w.size(); q.w = w; }
		}
		return best;
	}

	static void send(HttpExchange x, int code, String type, Object body) throws IOException {
		byte[] b = x.getRequestMethod().equals("HEAD") ? new byte[0] : body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		if (b.length > 0) try (OutputStream o = x.getResponseBody()) { o.write(b); }
		x.close();
	}

	/** A small PNG whose colour follows the path (any query ignored). */
	static byte[] png(String path) throws IOException {
		System.setProperty("java.awt.headless", "true");
		BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int c = Color.HSBtoRGB((path.hashCode() & 255) / 255f, 0.5f, 0.9f);
		for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) im.setRGB(x, y, (x / 16 + y / 16) % 2 == 0 ? c : 0xffffff);
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ImageIO.write(im, "png", o);
		return o.toByteArray();
	}

	/** One request: path without context prefix, params from query, form, multipart or a JSON object body. */
	static final class Req {
		final String method, host, path;
		final int port;
		final Map<String, String> p = new LinkedHashMap<>();
		final Map<String, String> hdr = new HashMap<>();
		final byte[] body;
		JsonElement json;
		List<String> w;
		String cookie, session;

		Req(HttpExchange x) throws IOException {
			method = x.getRequestMethod();
			port = x.getLocalAddress().getPort();
			String h = x.getRequestHeaders().getFirst("Host");
			host = h == null ? "" : h.replaceAll(":\\d+$", "");
			for (String k : x.getRequestHeaders().keySet()) hdr.put(k.toLowerCase(), x.getRequestHeaders().getFirst(k));
			String c = hdr.get("cookie");
			if (c != null && c.contains("JSESSIONID=")) session = c.replaceAll(".*JSESSIONID=([^;]*).*", "$1");
			List<String> segs = new ArrayList<>();
			for (String s : x.getRequestURI().getRawPath().split("/")) if (!s.isEmpty()) segs.add(dec(s));
			if (!segs.isEmpty() && Arrays.asList(CONTEXTS).contains(segs.get(0))) segs.remove(0);
			path = "/" + String.join("/", segs);
			form(x.getRequestURI().getRawQuery());
			body = x.getRequestBody().readAllBytes();
			String ct = String.valueOf(hdr.get("content-type"));
			String text = new String(body, StandardCharsets.UTF_8).trim();
			if (ct.contains("multipart")) multipart(body, ct.replaceAll(".*boundary=\"?([^\";]*).*", "$1"));
			else if (text.startsWith("{") || text.startsWith("[")) {
				json = JsonParser.parseString(text);
				if (json.isJsonObject())
					for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet())
						if (e.getValue().isJsonPrimitive()) p.putIfAbsent(e.getKey(), e.getValue().getAsString());
			} else form(text);
		}

		void form(String s) {
			if (s == null || s.isEmpty()) return;
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) p.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
				else if (!kv.isEmpty()) p.put(dec(kv), "");
			}
		}

		static String dec(String s) {
			try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
		}

		/** Text parts go to the params; file parts are kept as "file:<name>" (ISO-8859-1 bytes). */
		void multipart(byte[] body, String boundary) {
			String all = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : all.split("--" + Pattern.quote(boundary))) {
				int e = part.indexOf("\r\n\r\n");
				if (e < 0) continue;
				String head = part.substring(0, e), val = part.substring(e + 4);
				if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
				String name = head.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
				if (head.contains("filename=")) p.put("file:" + name, val);
				else p.put(name, new String(val.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}

		String s(String k) { String v = p.get(k); return v == null ? "" : v; }
		long l(String k) { try { return Long.parseLong(s(k).trim()); } catch (Exception e) { return 0; } }
		String w(int i) { return w.get(i); }
		Req with(String k, String v) { p.put(k, v); return this; }
		/** The caller's user id: the userId param, else the user_id header the https APIs send. */
		String uid() { String u = s("userId"); return u.isEmpty() ? String.valueOf(hdr.getOrDefault("user_id", "")) : u; }
	}
}
