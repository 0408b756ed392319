// Stand-in for the registration backend that Splash_Activity posts to on first run (the real one can't be had):
// a local HTTP server on this machine that records every request it gets and answers 200.
// A run points the app at it with the system property backend.serverUrl (see baseUrl()).
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RegistrationBackend {

	/**
	 * One entry per request: "METHOD path body".
	 */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer server;

	public RegistrationBackend start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			try (InputStream in = exchange.getRequestBody()) {
				String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body);
			}
			byte[] answer = "ok".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		return this;
	}

	/**
	 * The service root the app's serverUrl setting takes.
	 */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/ws/service/";
	}

	public void stop() {
		server.stop(0);
	}
}
