/*
 * Serves HTTP on port 2001; the root context matches every path and answers GET with ok.
 */
package http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;

public class Server {
	protected HttpServer server;
	
	public Server() {
		try {
			server = HttpServer.create(new InetSocketAddress(2001), 0);		
			// init runs inside the constructor, so an override sees subclass fields still
			// unassigned.
			init();	
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	protected void init() {
		server.createContext("/").setHandler(new HttpTextServlet() {
			@Override
			protected void doGet(HttpExchange exchange, PrintWriter out) throws IOException {
				// Length 0 selects chunked encoding, so the body size need not be known.
				exchange.sendResponseHeaders(200, 0);
				out.println("ok");				
			}
		});	
	}
	
	public void start() {
		server.start();		
	}
	
	public void stop() {
		server.stop(0);		
	}
}
