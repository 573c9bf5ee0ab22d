/*
 * Stand-in for the outside servers the app reads: a static file server that serves the folder it
 * is given, over https on port 443 for files.example (the newspaper list) and over plain http on
 * HTTP_PORT for the papers' images, pages and bitly links. Names are pointed at this machine by the
 * JVM's hosts file (-Djdk.net.hosts.file); its certificate comes from -Dstub.keystore. Each
 * request is printed and kept in requests.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class FileServer {
	public static final int HTTP_PORT = 8089;

	public final List<String> requests = new CopyOnWriteArrayList<String>();
	private final File folder;
	private final HttpsServer https;
	private final HttpServer http;

	public static FileServer start(File folder) throws Exception {
		return new FileServer(folder);
	}

	private FileServer(File folder) throws Exception {
		this.folder = folder;
		InetAddress loopback = InetAddress.getLoopbackAddress();
		https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		http = HttpServer.create(new InetSocketAddress(loopback, HTTP_PORT), 0);
		for (HttpServer server : new HttpServer[] { https, http }) {
			server.createContext("/", this::serve);
			server.start();
		}
		System.out.println("stand-in server: serving " + folder + " on https 443 and http " + HTTP_PORT);
	}

	public void stop() {
		https.stop(0);
		http.stop(0);
	}

	/** Robolectric puts Conscrypt first; a server context from the JDK's provider fails beside it. */
	private static SSLContext sslContext() throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		char[] password = "changeit".toCharArray();
		try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
			keys.load(in, password);
		}
		Provider conscrypt = Security.getProvider("Conscrypt");
		KeyManagerFactory kmf = conscrypt == null ? KeyManagerFactory.getInstance("PKIX")
				: KeyManagerFactory.getInstance("PKIX", conscrypt);
		kmf.init(keys, password);
		SSLContext context = conscrypt == null ? SSLContext.getInstance("TLS") : SSLContext.getInstance("TLS", conscrypt);
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	private void serve(HttpExchange exchange) throws IOException {
		String request = exchange.getRequestMethod() + " " + exchange.getRequestURI();
		System.out.println("stand-in server: " + request);
		requests.add(request);
		File file = new File(folder, exchange.getRequestURI().getPath());
		if (file.isFile()) {
			byte[] body = Files.readAllBytes(file.toPath());
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		}
	}
}
