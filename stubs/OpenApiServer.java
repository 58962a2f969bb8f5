/*
 * Stand-in for the open-API platform's server, which cannot be had here; it is not the platform.
 * Run: java stubs/OpenApiServer.java PORT
 * Listens on 127.0.0.1 only and answers every request, with status 200, by the method, the path
 * and the parameters it received (the form body of a POST, the query of a GET), one per line.
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;

public class OpenApiServer {

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			String params = exchange.getRequestURI().getRawQuery();
			if ("POST".equals(exchange.getRequestMethod())) {
				params = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			}
			StringBuilder reply = new StringBuilder(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + "\n");
			for (String item : params == null ? new String[0] : params.split("&")) {
				reply.append(URLDecoder.decode(item, "UTF-8")).append("\n");
			}
			byte[] bytes = reply.toString().getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		System.out.println("OpenApiServer stand-in listening on 127.0.0.1:" + server.getAddress().getPort());
	}
}
