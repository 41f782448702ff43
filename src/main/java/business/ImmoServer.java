/*
 * Runs the local HTTP application: init registers three handlers on the inherited server, one
 * streaming bundled files from the /data resource folder and two services answering city
 * autocomplete and ad searches. A search resolves the typed city against the Insee table, reads
 * kind, price and area bounds, then asks each publisher class in turn for ads and writes their
 * HTML. Run standalone, main starts the server and stops it once a byte arrives on standard input.
 */
package business;

import business.publishers.Publisher;
import business.publishers.SeLoger;

import com.sun.net.httpserver.HttpExchange;

import http.HttpBinaryServlet;
import http.HttpTextServlet;
import http.Server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.List;

import util.Json;

public class ImmoServer extends Server {
	/**
	 * Each entry is instantiated by reflection on every search request and must extend Publisher
	 * with a no-argument constructor.
	 */
	private Class<?>[] publisherClasses = {SeLoger.class};
	
	public static void main(String[] args) throws IOException {
		ImmoServer server = new ImmoServer();
		server.start();
		System.out.println("server started");
		System.in.read();
		server.stop();
	}
	
	/**
	 * Escapes the five HTML-special characters so echoed input is shown as text, e.g. "a<b"
	 * becomes "a&lt;b".
	 */
	private static String escapeHtml(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (char ch : text.toCharArray()) {
			switch (ch) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(ch);
			}
		}
		return sb.toString();
	}
	
	@Override
	protected void init() {
		server.createContext("/").setHandler(new HttpBinaryServlet() {
			@Override
			protected void doGet(final HttpExchange exchange, final BufferedOutputStream out) throws IOException {
				String url = exchange.getRequestURI().getPath();
				if ("/".equals(url)) {
					url = "/index.html";
				}
				InputStream resource = getClass().getResourceAsStream("/data" + url);
				if (resource == null) {
					// Length -1 sends the 404 with no body.
					exchange.sendResponseHeaders(404, -1);
					return;
				}
				exchange.getResponseHeaders().add("Content-Type", getContentType(url));
				// Length 0 selects chunked transfer, since the resource size is not known in
				// advance.
				exchange.sendResponseHeaders(200, 0);
				BufferedInputStream bis = new BufferedInputStream(resource);
				int size;
		        byte[] buf = new byte[1024];
		        while ((size = bis.read(buf)) > -1) {
		        	out.write(buf, 0, size);
		        }
		        bis.close();
			}
		});
		
		server.createContext("/services/autocomplete").setHandler(new HttpTextServlet() {
			@Override
			protected void doGet(final HttpExchange exchange, PrintWriter out) throws IOException {
				exchange.getResponseHeaders().add("Content-Type", "text/javascript");
				exchange.sendResponseHeaders(200, 0);
				
				String namePrefix = getParameters(exchange).get("sCity");
				// Returns at most five cities whose names start with the normalized prefix, in
				// name order.
				out.println(Json.encode(Insee.instance.getCitiesStartingBy(namePrefix, 5)));
			}
		});
		
		server.createContext("/services/ads").setHandler(new HttpTextServlet() {
			@Override
			protected void doGet(final HttpExchange exchange, PrintWriter out) throws IOException {
				exchange.getResponseHeaders().add("Content-Type", "text/html");
				exchange.sendResponseHeaders(200, 0);
				HttpParameters params = new HttpParameters(exchange);
				
				// the postal code follows the last hyphen: city names may hold hyphens
				String[] cityParts = params.get("sCity").split("-(?!.*-)");
				// For "SAINT-DENIS - 93200" the split yields "SAINT-DENIS " and " 93200"; input
				// with no hyphen gives one part and the error below.
				City city = cityParts.length < 2 ? null : Insee.instance.getCity(cityParts[0].trim(), cityParts[1].trim());
				if (city == null) {
					out.println("Ville incorrecte: " + escapeHtml(params.get("sCity")));
					out.println("Format attendu : VILLE - CODE POSTAL");
					return;
				}
				Kind kind = params.getEnum(Kind.class, "sKind");
				int minPrice = params.getInt("iMinPrice");
				int maxPrice = params.getInt("iMaxPrice");
				int minArea = params.getInt("iMinArea");
				int maxArea = params.getInt("iMaxArea");
				try {
					for (Class<?> c : publisherClasses){
						Publisher p = (Publisher) c.newInstance();
						List<Ad> ads = p.findAds(kind, city, minPrice, maxPrice, minArea, maxArea);
						for(Ad ad : ads) {
							out.println(ad.getHtml());		
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					out.println("Erreur de recherche : " + escapeHtml(e.toString()));
				}
			}
		});
	}
}
