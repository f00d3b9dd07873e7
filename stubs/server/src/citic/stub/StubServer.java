/*
 * Stand-in for the app's back-end, which can't be had: a small working replacement on 127.0.0.1.
 * HTTPS on one port (what HttpRequestTask and MultipartPostTask call), plain HTTP on the next port
 * (HttpTask, downloads, web pages). State lives in memory, seeded from stubs/server/seed.json, and
 * every answer is computed from that state and the request.
 *
 * It reads requests itself instead of using com.sun.net.httpserver, because the app puts raw spaces
 * and raw UTF-8 into its URLs (dates, titles, remarks), which the JDK's server cuts off or refuses.
 */
package citic.stub;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

	/** One request, with the query and a form body merged into params. */
	public static class Request {
		public String method;
		public String path;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final Map<String, String> headers = new HashMap<String, String>();
		public byte[] body = new byte[0];

		public String param(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}
	}

	public static class Reply {
		public int status = 200;
		public String contentType = "application/json; charset=utf-8";
		public byte[] body;
		public final Map<String, String> headers = new LinkedHashMap<String, String>();

		public Reply(String contentType, byte[] body) {
			this.contentType = contentType;
			this.body = body;
		}
	}

	public interface Endpoint {
		/** Returns a String (sent as JSON text) or a Reply. */
		Object handle(Request r) throws Exception;
	}

	/** Thrown by an endpoint to refuse a request: answered as {"issuccessful":1,"errorinfo":...}. */
	public static class Refused extends RuntimeException {
		public Refused(String message) {
			super(message);
		}
	}

	public final int httpsPort;
	public final int httpPort;
	final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
	/** session id -> logged-in staff (null until login) */
	public final Map<String, JSONObject> sessions = Collections.synchronizedMap(new HashMap<String, JSONObject>());
	public JSONObject seed;
	private ServerSocket httpsSocket;
	private ServerSocket httpSocket;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private volatile boolean running = true;

	public StubServer(int httpsPort, int httpPort) {
		this.httpsPort = httpsPort;
		this.httpPort = httpPort;
		reset();
	}

	/** Forgets every change and session: the state is the seed again. */
	public synchronized void reset() {
		try {
			seed = new JSONObject(new String(Files.readAllBytes(seedFile().toPath()), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException("seed.json", e);
		}
		sessions.clear();
		routes.clear();
		AccountEndpoints.register(this);
		CustomerEndpoints.register(this);
		RecordEndpoints.register(this);
		ProductEndpoints.register(this);
		ClassroomEndpoints.register(this);
		ChatEndpoints.register(this);
		ContactEndpoints.register(this);
		SettingEndpoints.register(this);
		MediaEndpoints.register(this);
	}

	static File seedFile() {
		File f = new File("stubs/server/seed.json");
		if (!f.exists()) {
			f = new File(System.getProperty("stub.home", "."), "stubs/server/seed.json");
		}
		return f;
	}

	public void route(String path, Endpoint endpoint) {
		routes.put(path, endpoint);
	}

	/** The staff member the request's sessionid belongs to; refuses an unknown or anonymous session. */
	public JSONObject staff(Request r) {
		JSONObject staff = sessions.get(r.param("sessionid"));
		if (staff == null) {
			throw new Refused("会话已失效，请重新登录");
		}
		return staff;
	}

	public JSONArray list(String name) {
		return seed.optJSONArray(name);
	}

	public static String ok(JSONObject o) throws Exception {
		return o.put("issuccessful", 0).toString();
	}

	public StubServer start() throws Exception {
		InetAddress local = InetAddress.getByName("127.0.0.1");
		httpsSocket = sslContext().getServerSocketFactory().createServerSocket(httpsPort, 50, local);
		httpSocket = new ServerSocket(httpPort, 50, local);
		accept(httpsSocket);
		accept(httpSocket);
		return this;
	}

	public void stop() throws IOException {
		running = false;
		httpsSocket.close();
		httpSocket.close();
		pool.shutdownNow();
	}

	/** The setting that points the app here (see CiticApplication.SERVER_SETTING). */
	public String setting() {
		return "127.0.0.1:" + httpsPort;
	}

	private static SSLContext sslContext() throws Exception {
		String path = System.getProperty("stub.keystore", "target/stub.jks");
		char[] pass = System.getProperty("stub.storepass", "stubpass").toCharArray();
		KeyStore ks = KeyStore.getInstance("JKS");
		InputStream in = new FileInputStream(path);
		try {
			ks.load(in, pass);
		} finally {
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	private void accept(final ServerSocket server) {
		pool.execute(new Runnable() {
			public void run() {
				while (running) {
					try {
						final Socket s = server.accept();
						pool.execute(new Runnable() {
							public void run() {
								serve(s);
							}
						});
					} catch (IOException e) {
						return;
					}
				}
			}
		});
	}

	private void serve(Socket s) {
		try {
			s.setSoTimeout(30000);
			InputStream in = s.getInputStream();
			Request r = read(in);
			Reply reply = dispatch(r);
			OutputStream out = s.getOutputStream();
			StringBuilder head = new StringBuilder();
			head.append("HTTP/1.1 ").append(reply.status).append(reply.status == 200 ? " OK" : " Error").append("\r\n");
			head.append("Content-Type: ").append(reply.contentType).append("\r\n");
			head.append("Content-Length: ").append(reply.body.length).append("\r\n");
			for (Map.Entry<String, String> h : reply.headers.entrySet()) {
				head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
			}
			head.append("Connection: close\r\n\r\n");
			out.write(head.toString().getBytes(StandardCharsets.UTF_8));
			out.write(reply.body);
			out.flush();
		} catch (Exception e) {
			// the client went away
		} finally {
			try {
				s.close();
			} catch (IOException e) {
				// closed already
			}
		}
	}

	Reply dispatch(Request r) {
		Endpoint e = routes.get(r.path);
		if (e == null) {
			return new Reply("text/plain; charset=utf-8", ("no such page: " + r.path).getBytes(StandardCharsets.UTF_8)) {
				{
					status = 404;
				}
			};
		}
		try {
			Object o;
			synchronized (this) {
				o = e.handle(r);
			}
			if (o instanceof Reply) {
				return (Reply) o;
			}
			return new Reply("application/json; charset=utf-8", String.valueOf(o).getBytes(StandardCharsets.UTF_8));
		} catch (Refused refused) {
			String body = "{\"issuccessful\":1,\"errorinfo\":" + JSONObject.quote(refused.getMessage()) + "}";
			return new Reply("application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
		} catch (Exception ex) {
			Reply reply = new Reply("text/plain; charset=utf-8", String.valueOf(ex).getBytes(StandardCharsets.UTF_8));
			reply.status = 500;
			return reply;
		}
	}

	/** Reads one request leniently: the target is everything between the first and the last space. */
	static Request read(InputStream in) throws IOException {
		Request r = new Request();
		String line = readLine(in);
		int first = line.indexOf(' ');
		int last = line.lastIndexOf(' ');
		r.method = line.substring(0, first);
		String target = last > first ? line.substring(first + 1, last) : line.substring(first + 1);
		String h;
		while ((h = readLine(in)).length() > 0) {
			int colon = h.indexOf(':');
			if (colon > 0) {
				r.headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
			}
		}
		String length = r.headers.get("content-length");
		if (length != null) {
			int n = Integer.parseInt(length);
			byte[] body = new byte[n];
			int off = 0;
			while (off < n) {
				int k = in.read(body, off, n - off);
				if (k < 0) {
					break;
				}
				off += k;
			}
			r.body = body;
		}
		int q = target.indexOf('?');
		r.path = q < 0 ? target : target.substring(0, q);
		if (q >= 0) {
			parse(target.substring(q + 1), r.params);
		}
		String type = r.headers.get("content-type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parse(new String(r.body, StandardCharsets.UTF_8), r.params);
		}
		return r;
	}

	/** Pairs split on '&', key and value on the first '='; values percent-decoded as UTF-8. */
	static void parse(String query, Map<String, String> into) {
		for (String pair : query.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(decode(key), decode(value));
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** A header line; bytes are taken as UTF-8, so raw Chinese in a URL reads back as it was sent. */
	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0 && c != '\n') {
			if (c != '\r') {
				buf.write(c);
			}
		}
		return new String(buf.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Starts the stand-in by hand: StubServer [httpsPort], HTTP on httpsPort + 1. */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
		StubServer server = new StubServer(port, port + 1).start();
		System.out.println("stub server on https://127.0.0.1:" + port + " and http://127.0.0.1:" + (port + 1)
				+ "; app setting: -D" + "citic.server=" + server.setting());
	}
}
