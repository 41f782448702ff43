package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the listing site that business.publishers.SeLoger asks, which can't be reached here.
 * It answers recherche.htm from its own small table of listings, filtered by the query that SeLoger
 * builds and paged, in the shape that SeLoger's patterns read. The program reaches it as a proxy:
 * -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT.
 * Run: java stubs/site/ListingSite.java PORT
 */
public class ListingSite {
	public static final int ADS_BY_PAGE = 2;

	// ci (the INSEE code with a 0 before its last three digits), idtypebien (1 flat, 2 house), price, area, title
	private static final Object[][] LISTINGS = {
		{"060088", 1, 180000, 35, "Studio lumineux, port de Nice"},
		{"060088", 1, 245000, 52, "Appartement 2 pi&egrave;ces avec balcon"},
		{"060088", 1, 310000, 68, "Appartement 3 pi&egrave;ces, vue mer"},
		{"060088", 1, 395000, 80, "Appartement 4 pi&egrave;ces r&eacute;nov&eacute;"},
		{"060088", 1, 520000, 110, "Duplex avec terrasse, Cimiez"},
		{"060088", 1, 990000, 150, "Penthouse sur la Promenade"},
		{"060088", 2, 650000, 140, "Villa proven&ccedil;ale avec piscine"},
		{"060088", 2, 450000, 95, "Maison de ville, Vieux Nice"},
		{"690123", 1, 210000, 45, "Appartement 2 pi&egrave;ces, Croix-Rousse"},
		{"690123", 1, 330000, 75, "Appartement canut, Presqu'&icirc;le"},
		{"690123", 2, 480000, 120, "Maison avec jardin, Monplaisir"},
		{"330063", 2, 380000, 100, "Ch&acirc;choppe bordelaise"},
		{"330063", 1, 260000, 60, "Appartement 3 pi&egrave;ces, Chartrons"},
	};

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("listing site stand-in on port " + args[0]);
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/").setHandler(exchange -> answer(exchange));
		server.start();
		return server;
	}

	private static void answer(HttpExchange exchange) throws IOException {
		if (!exchange.getRequestURI().getPath().endsWith("/recherche.htm")) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : exchange.getRequestURI().getQuery().split("&")) {
			String[] info = pair.split("=", 2);
			query.put(info[0], info[1]);
		}
		List<Integer> matched = new ArrayList<Integer>();
		for (int i = 0; i < LISTINGS.length; i++) {
			Object[] l = LISTINGS[i];
			if (l[0].equals(query.get("ci")) && l[1].equals(Integer.parseInt(query.get("idtypebien")))
					&& within((Integer) l[2], query.get("pxmin"), query.get("pxmax"))
					&& within((Integer) l[3], query.get("surfacemin"), query.get("surfacemax"))) {
				matched.add(i);
			}
		}
		int page = Integer.parseInt(query.get("immobw_ann_qrypg"));
		int nbPages = Math.max(1, (matched.size() + ADS_BY_PAGE - 1) / ADS_BY_PAGE);

		StringBuilder html = new StringBuilder("<html><body>\n<div class=\"boxpubmasterv2\">Publicit&eacute;</div>\n");
		html.append("<b>Page ").append(page).append(" sur ").append(nbPages).append(".</b>\n");
		for (int i = (page - 1) * ADS_BY_PAGE; i < Math.min(page * ADS_BY_PAGE, matched.size()); i++) {
			Object[] l = LISTINGS[matched.get(i)];
			String id = l[0] + "-" + matched.get(i);
			html.append("<table oc=\"add").append(id).append("\"><tr><td>\n")
				.append("<table><tr><td><img src=\"http://img.example/thumbnails/").append(id).append(".jpg\"></td></tr></table>\n")
				.append("</td><td>\n<table><tr><td><a href=\"/annonces/").append(id).append(".htm\" onclick=\"track()\">")
				.append(l[4]).append("</a> ").append(l[2]).append(" &euro; - ").append(l[3]).append(" m&sup2;")
				.append("<img src=\"http://img.example/agences/logo.gif\"></td>\n")
				.append("<td class=\"addContact\">Contacter l'agence</td></tr></table>\n")
				.append("</td></tr></table>\n");
		}
		html.append("</body></html>\n");

		byte[] body = html.toString().getBytes("US-ASCII");
		exchange.getResponseHeaders().add("Content-Type", "text/html");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static boolean within(int value, String min, String max) {
		return value >= Integer.parseInt(min) && value <= Integer.parseInt(max);
	}
}
