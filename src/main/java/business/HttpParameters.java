/*
 * Splits a request's raw query string into name-value pairs once, at construction, and serves them
 * as text, int or enum constant.
 */
package business;

import com.sun.net.httpserver.HttpExchange;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class HttpParameters {
	private Map<String, String> parameters = new HashMap<String, String>();
	
	public HttpParameters(HttpExchange request) {
		URI url = request.getRequestURI();
		String query = url.getRawQuery();
		if (query.length() > 0) {
			String[] pairs = query.split("&");
			for(String pair : pairs) {
				// Limit 2 keeps later '=' signs inside the value, so "q=a=b" gives "a=b"; only
				// values are URL-decoded, and a repeated name keeps its last value.
				String[] info = pair.split("=", 2);
				parameters.put(info[0], URLDecoder.decode(info[1], StandardCharsets.UTF_8));
			}
		}
	}
	
	public String get(String paramName) {
		return parameters.get(paramName);
	}
	
	public int getInt(String paramName) {
		return Integer.parseInt(parameters.get(paramName));
	}
	
	public <T extends Enum<T>>T getEnum(Class<T> enumType, String paramName) {
		return Enum.valueOf(enumType, parameters.get(paramName));
	}
}
