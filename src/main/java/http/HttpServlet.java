/*
 * Base for the server's handlers: handle does nothing unless a subclass overrides it, and the
 * helpers wrap a request's parameters and guess a content type from a file name.
 */
package http;

import business.HttpParameters;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLConnection;

/**
 * Base of the servlets handed to the server's contexts.
 */
public abstract class HttpServlet implements HttpHandler {

	public void handle(HttpExchange exchange) throws IOException {}

	protected HttpParameters getParameters(HttpExchange exchange) {
		return new HttpParameters(exchange);
	}

	protected String getContentType(String url) {
		return URLConnection.guessContentTypeFromName(url);
	}
}
