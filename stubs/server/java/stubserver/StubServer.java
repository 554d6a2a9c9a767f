/*
 * Stands in for the app's server (hosts api.example, api.service.example and lockscreen.example),
 * which can't be had. The app's JVM reaches it as its HTTP and HTTPS proxy on 127.0.0.1: plain
 * requests come in absolute form, HTTPS ones as a CONNECT tunnel that this side ends in TLS with
 * the keystore at -Dstub.keystore. This file is the wire; Backend holds the server's logic.
 */
package stubserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {

	private static StubServer running;
	private static SSLContext sslContext;

	private final Function<String, String> codes;

	private StubServer(Function<String, String> codes) {
		this.codes = codes;
	}

	/**
	 * Starts the server once per JVM on daemon threads; later calls return the running one. The
	 * running server is also noted in the system properties, so a class loaded a second time (by
	 * another test sandbox) joins it instead of binding the port again.
	 */
	@SuppressWarnings("unchecked")
	public static synchronized StubServer start(int port) {
		if (running == null) {
			Object shared = System.getProperties().get(StubServer.class.getName());
			if (!(shared instanceof Function)) {
				Backend backend = new Backend();
				setUpJdkTls();
				listen(port, backend);
				shared = (Function<String, String>) backend::lastCode;
				System.getProperties().put(StubServer.class.getName(), shared);
			}
			running = new StubServer((Function<String, String>) shared);
		}
		return running;
	}

	/**
	 * Robolectric puts Conscrypt first among the security providers, and the JDK's TLS cannot set
	 * itself up with Conscrypt's EC parameters (that fails once for the whole JVM). So the JDK's TLS
	 * (this side's, and the default one of the app's HTTPS connections) is set up once without it.
	 */
	private static void setUpJdkTls() {
		Provider conscrypt = Security.getProvider("Conscrypt");
		Security.removeProvider("Conscrypt");
		try {
			HttpsURLConnection.getDefaultSSLSocketFactory().createSocket().close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} finally {
			if (conscrypt != null) Security.insertProviderAt(conscrypt, 1);
		}
	}

	/** The last code sent to this phone number (or e-mail address), null if none. */
	public String lastCode(String phone) {
		return codes.apply(phone);
	}

	private static void listen(int port, Backend backend) {
		ServerSocket server;
		try {
			server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		daemon(() -> {
			while (true) {
				try {
					Socket socket = server.accept();
					daemon(() -> serve(socket, backend));
				} catch (IOException e) {
					System.out.println("stub: " + e);
				}
			}
		});
		System.out.println("stub server listening on 127.0.0.1:" + server.getLocalPort());
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "stub-server");
		t.setDaemon(true);
		t.start();
	}

	/** One connection: one request, or a CONNECT tunnel carrying one request in TLS. */
	private static void serve(Socket socket, Backend backend) {
		try (socket) {
			InputStream in = new BufferedInputStream(socket.getInputStream());
			String[] line = readLine(in).split(" ");
			if (line.length < 3) return;
			Map<String, String> headers = readHeaders(in);
			if (!"CONNECT".equals(line[0])) {
				answer(line, headers, in, socket.getOutputStream(), backend);
				return;
			}
			socket.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(ISO_8859_1));
			socket.getOutputStream().flush();
			String[] target = line[1].split(":");
			int port = target.length > 1 ? Integer.parseInt(target[1]) : 443;
			try (SSLSocket tls = (SSLSocket) tls().getSocketFactory().createSocket(socket, target[0], port, true)) {
				tls.setUseClientMode(false);
				InputStream tin = new BufferedInputStream(tls.getInputStream());
				String[] inner = readLine(tin).split(" ");
				if (inner.length == 3) answer(inner, readHeaders(tin), tin, tls.getOutputStream(), backend);
			}
		} catch (Exception e) {
			System.out.println("stub: " + e);
		}
	}

	private static synchronized SSLContext tls() throws Exception {
		if (sslContext == null) {
			char[] password = "stubpass".toCharArray();
			KeyStore keyStore = KeyStore.getInstance("JKS");
			try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
				keyStore.load(in, password);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keyStore, password);
			// the JDK's own provider, whatever a test host has put first
			sslContext = SSLContext.getInstance("TLS", "SunJSSE");
			sslContext.init(kmf.getKeyManagers(), null, null);
		}
		return sslContext;
	}

	private static void answer(String[] line, Map<String, String> headers, InputStream in, OutputStream out, Backend backend)
			throws IOException {
		String target = line[1];
		String host = headers.getOrDefault("host", "");
		if (target.contains("://")) {
			String rest = target.substring(target.indexOf("://") + 3);
			int slash = rest.indexOf('/');
			host = slash < 0 ? rest : rest.substring(0, slash);
			target = slash < 0 ? "/" : rest.substring(slash);
		}
		host = host.replaceFirst(":\\d+$", "");
		int question = target.indexOf('?');
		String path = question < 0 ? target : target.substring(0, question);

		// query first, then the body; a name given twice keeps its last value (as PHP does)
		Map<String, String> params = new LinkedHashMap<>();
		Map<String, Backend.Part> files = new LinkedHashMap<>();
		if (question >= 0) parseForm(target.substring(question + 1), params);
		byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
		String type = headers.getOrDefault("content-type", "");
		if (type.startsWith("multipart/form-data")) {
			String boundary = type.replaceFirst(".*boundary=\"?([^\";]+).*", "$1");
			parseMultipart(body, boundary, params, files);
		} else {
			parseForm(new String(body, UTF_8), params);
		}

		Backend.Reply reply;
		try {
			reply = backend.handle(host, path, params, files);
		} catch (RuntimeException e) {
			e.printStackTrace(System.out);
			reply = new Backend.Reply(500, "text/plain", "server error".getBytes(UTF_8));
		}
		System.out.println("stub: " + line[0] + " " + host + path + " -> " + reply.code());
		String reason = reply.code() == 200 ? "OK" : reply.code() == 404 ? "Not Found" : "Error";
		out.write(("HTTP/1.1 " + reply.code() + " " + reason + "\r\nContent-Type: " + reply.type() + "\r\nContent-Length: "
				+ reply.body().length + "\r\nConnection: close\r\n\r\n").getBytes(ISO_8859_1));
		out.write(reply.body());
		out.flush();
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int c; (c = in.read()) != -1 && c != '\n';) {
			if (c != '\r') line.write(c);
		}
		return line.toString(ISO_8859_1);
	}

	private static Map<String, String> readHeaders(InputStream in) throws IOException {
		Map<String, String> headers = new LinkedHashMap<>();
		for (String line; !(line = readLine(in)).isEmpty();) {
			int colon = line.indexOf(':');
			if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
		}
		return headers;
	}

	private static void parseForm(String form, Map<String, String> params) {
		for (String pair : form.split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				params.put(URLDecoder.decode(name, UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
			}
		}
	}

	/** multipart/form-data: text fields go to params, parts with a filename to files. */
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, Backend.Part> files) {
		byte[] delimiter = ("--" + boundary).getBytes(ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(ISO_8859_1);
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length + 2; // past "--boundary\r\n"
			int next = indexOf(body, delimiter, start);
			int headEnd = indexOf(body, blank, start);
			if (next < 0 || headEnd < 0 || headEnd > next) break;
			String head = new String(body, start, headEnd - start, UTF_8);
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2); // less the CRLF before the delimiter
			String name = attribute(head, "[ ;]name=\"([^\"]*)\"");
			String type = attribute(head, "(?im)^content-type:\\s*([^\\s;]+)");
			if (name != null && attribute(head, " filename=\"([^\"]*)\"") != null) {
				files.put(name, new Backend.Part(type == null ? "application/octet-stream" : type, data));
			} else if (name != null) {
				params.put(name, new String(data, UTF_8));
			}
			at = next;
		}
	}

	private static String attribute(String head, String regex) {
		Matcher m = Pattern.compile(regex).matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer: for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) continue outer;
			}
			return i;
		}
		return -1;
	}
}
