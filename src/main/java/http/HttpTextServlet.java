/*
 * Routes GET and POST exchanges to doGet or doPost, giving subclasses a UTF-8 PrintWriter over the
 * response body, then closes the writer and the exchange.
 */
package http;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class HttpTextServlet extends HttpServlet {

	@Override
	public final void handle(HttpExchange exchange) throws IOException {
		super.handle(exchange);
		
		OutputStreamWriter osw = new OutputStreamWriter(exchange.getResponseBody(), "UTF8");
		// PrintWriter never throws IOException on writes, so write failures stay invisible to
		// handlers.
		PrintWriter out = new PrintWriter(osw);
		
		String verb = exchange.getRequestMethod();
		if ("GET".equals(verb)) {
			doGet(exchange, out);
		}
		else if ("POST".equals(verb)) {
			doPost(exchange, out);
		}
		
		// Closing flushes the writer.
		out.close();
		exchange.close();
	}
	

	protected void doGet(HttpExchange exchange, PrintWriter out) throws IOException {}
	
	protected void doPost(HttpExchange exchange, PrintWriter out) throws IOException {}
}
