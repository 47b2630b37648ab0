/*
 * Stand-in for the maker's update server (CGame.struri), which is not rebuilt here: a loopback
 * HTTP server that answers every request with the <Update> document CGame.dealwithXML reads,
 * naming the version it was given.
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class UpdateServer {
	private final HttpServer http;

	/** Starts serving version on a free loopback port. */
	public UpdateServer(final String version) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", ex -> {
			byte[] body = ("<Update><VersionID>" + version + "</VersionID><FileURL><![CDATA[" + apk()
					+ "]]></FileURL><Comment><![CDATA[新版本 " + version + "]]></Comment></Update>")
					.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		});
		http.start();
	}

	/** The address to give CGame.struri. */
	public String url() {
		return at("/update.php");
	}

	/** The download address the answer names. */
	public String apk() {
		return at("/dx.apk");
	}

	private String at(String path) {
		return "http://127.0.0.1:" + http.getAddress().getPort() + path;
	}

	public void stop() {
		http.stop(0);
	}
}
