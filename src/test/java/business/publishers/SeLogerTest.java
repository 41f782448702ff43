/*
 * Runs SeLoger.findAds against a local HttpServer set as the HTTP proxy, so requests meant for the
 * site reach it, and records each query. Every answer holds one ad whose id, thumbnail and link
 * are numbered by the page asked for. Only queries with ci=060088 also get "Page n sur 3", so the
 * two tests check that each page is asked for once and that a page without a count is the only
 * one.
 */
package business.publishers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import business.Ad;
import business.Insee;
import business.Kind;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SeLogerTest {
	private HttpServer site;
	/**
	 * Synchronized, because the handler adds to it on the server's threads while the test reads
	 * it.
	 */
	private List<String> queries = Collections.synchronizedList(new ArrayList<String>());

	/** A page of the site: its number, when it says how many there are, and one ad. */
	@Before
	public void startSite() throws Exception {
		site = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		site.createContext("/").setHandler(exchange -> {
			String query = exchange.getRequestURI().getQuery();
			queries.add(query);
			// The page number is the text after the last '=', which works only while
			// immobw_ann_qrypg is the query's last parameter.
			String page = query.substring(query.lastIndexOf('=') + 1);
			byte[] body = ((query.contains("ci=060088") ? "<b>Page " + page + " sur 3.</b>" : "")
					+ "<table oc=\"add" + page + "\"><tr><td onclick=\"go()\"><table><tr><td>"
					+ "<img src=\"/thumbnails/" + page + ".jpg\"><img src=\"/logo.gif\"></td></tr></table></td>\n"
					+ "<td><table><tr><td><a href=\"/ad" + page + ".htm\">Ad " + page + "</a>"
					+ "<span class=addprixfr>1 EUR</span></td><td class=\"addContact\">Contact</td></tr></table>"
					+ "</td></tr></table>").getBytes();
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		site.start();
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "" + site.getAddress().getPort());
	}

	@After
	public void stopSite() {
		site.stop(0);
	}

	@Test
	public void asksEveryPageOnceAndCleansTheAds() {
		List<Ad> ads = new SeLoger().findAds(Kind.Flat, Insee.instance.getCity("NICE", "06000"), 100, 200, 30, 40);
		// Sorting makes the check independent of the order in which the pages were asked for.
		Collections.sort(queries);
		assertEquals(3, queries.size());
		for (int page = 1; page <= 3; page++) {
			// Kind.Flat becomes idtypebien=1, and Nice's INSEE code 06088 becomes ci=060088. The
			// bounds follow the order of the findAds arguments.
			assertEquals("euro=1&idtt=2&idtypebien=1&pxmin=100&pxmax=200&surfacemin=30&surfacemax=40&ci=060088"
					+ "&immobw_ann_qrypg=" + page, queries.get(page - 1));
		}
		assertEquals(3, ads.size());
		for (Ad ad : ads) {
			String html = ad.getHtml();
			// The \1 back-references tie the ad's id, its thumbnail and its now absolute link to
			// the same page number.
			assertTrue(html, html.matches("(?s)<div class='add'><table oc=\"add(\\d)\".*<img src=\"/thumbnails/\\1.jpg\">"
					+ "</td>.*<a href=\"http://www.seloger.com/ad\\1.htm\">Ad \\1</a></td></tr></table>.*"));
			// The logo, the handlers, the price and the contact cell are stripped from every ad.
			assertFalse(html, html.contains("logo.gif") || html.contains("onclick") || html.contains("EUR") || html.contains("Contact"));
		}
	}

	@Test
	public void aPageThatGivesNoCountIsTheOnlyOne() {
		List<Ad> ads = new SeLoger().findAds(Kind.House, Insee.instance.getCity("LYON", "69001"), 1, 2, 3, 4);
		// With no "Page n sur" text, only the first page is asked for. House maps to idtypebien=2,
		// and Lyon 69001 maps to ci=690123.
		assertEquals(1, queries.size());
		assertTrue(queries.get(0).contains("idtypebien=2&") && queries.get(0).contains("ci=690123&"));
		assertEquals(1, ads.size());
	}
}
