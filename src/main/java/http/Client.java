/*
 * Fetches a URL's body as text by GET or POST and returns an empty builder for any status but 200;
 * any failure is rethrown unchecked, and the connection is always disconnected.
 */
package http;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Client {
	public static StringBuilder get(String url) {
		return getContent(url, "GET");
	}
	
	public static StringBuilder post(String url) {
		return getContent(url, "POST");
	}


	private static StringBuilder getContent(String url, String method) {
		StringBuilder sb = new StringBuilder();
		HttpURLConnection cnx = null;
		try {
			cnx = (HttpURLConnection) new URL(url).openConnection();
			cnx.setRequestMethod(method);
			// Other statuses skip reading, so the caller sees empty text rather than an error.
			if (cnx.getResponseCode() == 200) {
				BufferedReader res = new BufferedReader(new InputStreamReader(cnx.getInputStream()));
				String line;
				while ((line = res.readLine()) != null) {
					sb.append(line);
					// Every line gets a trailing newline, so CRLF endings come back as LF.
					sb.append("\n");
				}
				res.close();
			}
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
		finally {
			if (cnx != null) cnx.disconnect();
		}
		return sb;
	}
}
