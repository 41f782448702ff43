/*
 * Routes GET and POST exchanges to doGet or doPost and gives subclasses a buffered byte stream
 * over the response body; both default to doing nothing.
 */
package http;

import com.sun.net.httpserver.HttpExchange;

import java.io.BufferedOutputStream;
import java.io.IOException;

public class HttpBinaryServlet extends HttpServlet {

	@Override
	public final void handle(HttpExchange exchange) throws IOException {
		super.handle(exchange);
		
		BufferedOutputStream out = new BufferedOutputStream(exchange.getResponseBody());
		
		String verb = exchange.getRequestMethod();
		if ("GET".equals(verb)) {
			doGet(exchange, out);
		}
		else if ("POST".equals(verb)) {
			doPost(exchange, out);
		}
		
		// Closing flushes the buffer, so subclasses need not flush; other methods reach here with
		// no handler call.
		out.close();
		exchange.close();
	}
	

	protected void doGet(HttpExchange exchange, BufferedOutputStream out) throws IOException {}
	
	protected void doPost(HttpExchange exchange, BufferedOutputStream out) throws IOException {}
}
