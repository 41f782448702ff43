/*
 * Runs ImmoServer.main once on its own thread, with standard input fed through a pipe and standard
 * output captured, and queries the server it opens on port 2001. The program's HTTP requests go
 * through a proxy set to a local ListingSite on a free port, so its searches get known listings.
 * All tests share this one server. After the last test, Enter is written to the program's input,
 * and the thread must end and the port must refuse connections.
 */
package business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import http.Client;

import java.io.ByteArrayOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import site.ListingSite;

/** The console server as main starts it, the listing site's stand-in behind the proxy settings. */
public class ImmoServerTest {
	private static final String URL = "http://localhost:2001";
	private static PipedOutputStream keyboard;
	private static ByteArrayOutputStream console = new ByteArrayOutputStream();
	private static Thread main;

	@BeforeClass
	public static void startMain() throws Exception {
		// The proxy properties are set before main starts, so every HttpURLConnection the program
		// opens is sent to the local listing server; port 0 lets the system pick a free port.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "" + ListingSite.start(0).getAddress().getPort());
		// Standard input is replaced before main starts, because the program reads it from its own
		// thread; bytes written to keyboard reach it through this pipe.
		keyboard = new PipedOutputStream();
		System.setIn(new PipedInputStream(keyboard));
		// Autoflush makes each println land in console at once, so the loop below can see the
		// startup message.
		System.setOut(new PrintStream(console, true));
		main = new Thread(() -> {
			try {
				ImmoServer.main(new String[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		main.start();
		// Polls for the startup message at most 50 times 100 ms, about five seconds, and stops
		// early once it appears.
		for (int i = 0; i < 50 && !console.toString().contains("server started"); i++) {
			Thread.sleep(100);
		}
		assertTrue(console.toString().contains("server started"));
	}

	@AfterClass
	public static void enterStopsTheServer() throws Exception {
		// Enter on the program's input must end main within five seconds and close port 2001, as
		// the checks below require.
		keyboard.write('\n');
		keyboard.flush();
		main.join(5000);
		assertFalse(main.isAlive());
		try {
			// a socket of its own: a URL connection may reuse one kept alive from an earlier request
			new java.net.Socket("localhost", 2001).close();
			// Reached only if the connection succeeds; a ConnectException means the port refused
			// it, which is the expected outcome.
			fail("the server still answers");
		} catch (java.net.ConnectException e) {
		}
	}

	@Test
	public void servesTheSearchPageAndDataFiles() throws Exception {
		HttpURLConnection page = (HttpURLConnection) new URL(URL + "/").openConnection();
		assertEquals("text/html", page.getContentType());
		assertTrue(new String(page.getInputStream().readAllBytes(), "UTF-8").contains("name=\"sCity\""));
		// The content type follows the extension: text/html for the root page, image/jpeg for a
		// .jpg file.
		assertEquals("image/jpeg", new URL(URL + "/logeo.jpg").openConnection().getContentType());
		// A query string after the file name still serves the same page.
		assertTrue(Client.get(URL + "/index.html?v=2").toString().contains("name=\"sCity\""));
		assertEquals(404, ((HttpURLConnection) new URL(URL + "/missing.html").openConnection()).getResponseCode());
	}

	@Test
	public void autocompletesAtMostFiveCitiesFoldingCaseAndAccents() {
		// "n" matches more than five cities, but only five are returned.
		assertEquals(5, count("name:'", Client.get(URL + "/services/autocomplete?sCity=n").toString()));
		String ni = Client.get(URL + "/services/autocomplete?sCity=ni").toString();
		assertTrue(ni, ni.startsWith("[{name:'NICE', department:'06', code:'06000', inseeCode:'06088'}, "));
		assertEquals(3, count("name:'", ni));
		// %C3%A9 is "é" in UTF-8; all five results begin with "BE", so the accent and the lower
		// case are both folded.
		String be = Client.get(URL + "/services/autocomplete?sCity=b%C3%A9").toString();
		assertEquals(5, count("name:'BE", be));
		assertEquals(5, count("name:'", be));
	}

	@Test
	public void findsTheCitiesOfTheList() {
		assertEquals("NICE", Insee.instance.getCity("06088").getName());
		assertEquals("06088", Insee.instance.getCity("NICE", "06000").getInseeCode());
		// A city is found only when both the name and the postal code match: Nice exists, but not
		// with 06100, so the result is null.
		assertNull(Insee.instance.getCity("NICE", "06100"));
	}

	@Test
	public void searchGathersTheMatchingAdsOfEveryPage() {
		String html = Client.get(URL + "/services/ads?sCity=NICE%20-%2006000&sKind=Flat"
				+ "&iMinPrice=200000&iMaxPrice=600000&iMinArea=40&iMaxArea=200").toString();
		// the stand-in's flats of Nice 1 to 4 are in bounds, two a page: 0 is too cheap, 5 too dear
		Matcher ids = Pattern.compile("<div class='add'><table oc=\"add060088-(\\d+)\"").matcher(html);
		StringBuilder found = new StringBuilder();
		while (ids.find()) {
			found.append(ids.group(1));
		}
		char[] sorted = found.toString().toCharArray();
		java.util.Arrays.sort(sorted);
		assertEquals("1234", new String(sorted));
		// Each ad's link is made absolute on the site, and the contact cell is removed, as the
		// last check shows.
		assertEquals(4, count("<a href=\"http://www.seloger.com/annonces/", html));
		assertEquals(4, count("<img ", html));
		assertEquals(4, count("thumbnails", html));
		assertFalse(html.contains("addContact"));
	}

	@Test
	public void searchRefusesACityOutOfTheList() {
		String html = Client.get(URL + "/services/ads?sCity=NOWHERE%20-%2012345&sKind=Flat"
				+ "&iMinPrice=0&iMaxPrice=1&iMinArea=0&iMaxArea=1").toString();
		// A city that is not in the list gets this two-line text instead of ads.
		assertEquals("Ville incorrecte: NOWHERE - 12345\nFormat attendu : VILLE - CODE POSTAL\n", html);
	}

	@Test
	public void searchTakesTheCodeAfterTheLastHyphen() {
		String query = "&sKind=House&iMinPrice=0&iMaxPrice=1000000&iMinArea=0&iMaxArea=500";
		// a city of the list that the stand-in has no listings for
		assertEquals("", Client.get(URL + "/services/ads?sCity=SAINT-ETIENNE%20-%2042000" + query).toString());
		assertEquals("Ville incorrecte: NICE\nFormat attendu : VILLE - CODE POSTAL\n",
				Client.get(URL + "/services/ads?sCity=NICE" + query).toString());
	}

	private static int count(String part, String text) {
		// Limit -1 keeps trailing empty pieces, so an occurrence at the very end counts:
		// count("a", "ba") splits into ["b", ""], giving 1 rather than 0. Pattern.quote makes the
		// part match literally.
		return text.split(Pattern.quote(part), -1).length - 1;
	}
}
