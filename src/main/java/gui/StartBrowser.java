package gui;

import java.awt.Desktop;
import java.net.URI;

public class StartBrowser {

	/**
	 * Opens the URL in the user's browser: the desktop's own where the JDK supports it, else xdg-open.
	 */
	public static void openURL(String url) {
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(url));
			} else {
				new ProcessBuilder("xdg-open", url).inheritIO().start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
