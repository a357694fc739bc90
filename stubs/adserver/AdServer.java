// Stand-in for the ad library's ad server, on this machine (JDK HTTP server). An ad request for
// zone Z (path /adapi, parameter zoneid=Z) is answered with the markup of the file Z.html in the
// folder it is given, or an empty body when there is none (no fill), gzipped when the request
// accepts it. Every other path (events, tracking, video reports) gets 200. Each request is kept
// and printed. Run alone: java adserver.AdServer <folder> <port>.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class AdServer {
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer server;

	public AdServer(final File folder, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String request = exchange.getRequestURI().toString();
				requests.add(request);
				System.out.println("ad server got " + request);
				byte[] body = new byte[0];
				String query = exchange.getRequestURI().getQuery();
				if (exchange.getRequestURI().getPath().equals("/adapi") && query != null) {
					for (String parameter : query.split("&")) {
						if (parameter.startsWith("zoneid=")) {
							File ad = new File(folder, parameter.substring("zoneid=".length()) + ".html");
							body = ad.isFile() ? Files.readAllBytes(ad.toPath()) : body;
						}
					}
					String accepted = exchange.getRequestHeaders().getFirst("Accept-Encoding");
					if (body.length > 0 && accepted != null && accepted.contains("gzip")) {
						ByteArrayOutputStream zipped = new ByteArrayOutputStream();
						GZIPOutputStream gzip = new GZIPOutputStream(zipped);
						gzip.write(body);
						gzip.close();
						body = zipped.toByteArray();
						exchange.getResponseHeaders().set("Content-Encoding", "gzip");
					}
				}
				exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new AdServer(new File(args[0]), Integer.parseInt(args[1]));
	}
}
