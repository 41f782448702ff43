/*
 * Starts a Server on port 2001, first bare and then with a subclass whose init adds a text
 * servlet, and queries it through Client. Each test stops its server in finally so that the port
 * is free for the next one.
 */
package http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import business.Kind;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.BindException;

import org.junit.Test;

public class ServerTest {
	private static final String URL = "http://localhost:2001";

	@Test
	public void bareServerAnswersOk() {
		Server server = new Server();
		server.start();
		try {
			assertEquals("ok\n", Client.get(URL + "/").toString());
			try {
				// The constructor binds the port, so a second server fails at once with a
				// RuntimeException whose cause is the BindException.
				new Server();
				fail("a second server took the same port");
			} catch (RuntimeException e) {
				assertTrue(e.getCause() instanceof BindException);
			}
		} finally {
			server.stop();
		}
	}

	@Test
	public void servletsReadTheQueryAndTheClientTheAnswer() {
		Server server = new Server() {
			@Override
			protected void init() {
				server.createContext("/").setHandler(new HttpTextServlet() {
					@Override
					protected void doGet(HttpExchange exchange, PrintWriter out) throws IOException {
						if (exchange.getRequestURI().getQuery() == null) {
							// A request with no query gets 404 and no body (-1), which Client
							// reads as an empty text, as the check for /missing shows.
							exchange.sendResponseHeaders(404, -1);
							return;
						}
						// A length of 0 sends a body of any length, ended when out is closed.
						exchange.sendResponseHeaders(200, 0);
						business.HttpParameters params = getParameters(exchange);
						out.print(params.get("sCity") + "|" + params.getInt("iMin") + "|" + params.getEnum(Kind.class, "sKind"));
					}

					@Override
					protected void doPost(HttpExchange exchange, PrintWriter out) throws IOException {
						exchange.sendResponseHeaders(200, 0);
						out.print("posted");
					}
				});
			}
		};
		server.start();
		try {
			// The expected answers end with "\n" although the servlet prints none.
			assertEquals("NICE - 06000|12|Flat\n", Client.get(URL + "/?sCity=NICE%20-%2006000&iMin=12&sKind=Flat").toString());
			// a form's spaces come as '+', and a field may be empty
			assertEquals("SAINT-ETIENNE - 42000|0|House\n", Client.get(URL + "/?sCity=SAINT-ETIENNE+-+42000&sEmpty=&iMin=0&sKind=House").toString());
			// /missing still falls under the "/" context, but it has no query, so it gets a 404.
			assertEquals("", Client.get(URL + "/missing").toString());
			assertEquals("posted\n", Client.post(URL + "/").toString());
		} finally {
			server.stop();
		}
	}
}
