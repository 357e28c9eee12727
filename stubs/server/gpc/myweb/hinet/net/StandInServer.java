package gpc.myweb.hinet.net;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the servers the app reaches and that can't be had here: the tax office's page of
 * winning receipt numbers (stubs/server/invoice.txt), Google's static map (a plain image,
 * stubs/server/map.png) and Google's geocoder (the nearest place of stubs/server/places.txt, in
 * its CSV answer "200,8,\"address\""). The JVM's http proxy settings point the app at it.
 */
public final class StandInServer {
	static int port;

	public static synchronized void start() throws IOException {
		if (port != 0) return;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", StandInServer::answer);
		server.start();
		port = server.getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	private static void answer(HttpExchange exchange) throws IOException {
		String url = exchange.getRequestURI().toString();
		byte[] body;
		if (url.contains("invoice")) {
			body = Files.readAllBytes(Paths.get("stubs/server/invoice.txt"));
		} else if (url.contains("staticmap")) {
			// Always the same image whatever the query asks, unlike Google's static map, which
			// draws the requested centre, zoom and size.
			body = Files.readAllBytes(Paths.get("stubs/server/map.png"));
		} else {
			Matcher m = Pattern.compile("q=(-?[\\d.]+),(-?[\\d.]+)").matcher(url);
			String address = "";
			double best = Double.MAX_VALUE;
			List<String> places = Files.readAllLines(Paths.get("stubs/server/places.txt"), StandardCharsets.UTF_8);
			for (String place : m.find() ? places : places.subList(0, 0)) {
				String[] f = place.split(",");
				double d = Math.pow(Double.parseDouble(f[f.length - 2]) - Double.parseDouble(m.group(1)), 2)
						+ Math.pow(Double.parseDouble(f[f.length - 1]) - Double.parseDouble(m.group(2)), 2);
				if (d < best) {
					best = d;
					address = place.substring(0, place.lastIndexOf(',', place.lastIndexOf(',') - 1));
				}
			}
			body = (address.isEmpty() ? "602,0,\"\"" : "200,8,\"" + address + "\"").getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
