/*
 * Desktop launcher: puts an icon with open and quit entries in the system tray, starts the HTTP
 * application server and opens the browser on it. Quit stops the server, if one was created,
 * before exiting the JVM.
 */
package gui;

import business.ImmoServer;

import http.Server;

import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class EntryPoint {
	
	private Server server;

	public EntryPoint() {
		if (!SystemTray.isSupported()) {
			// Throws before building anything when the platform has no system tray.
			throw new RuntimeException("Version de Java Obsolete");
		}
		try {
			PopupMenu popup= new PopupMenu();

			MenuItem mnuOpen = new MenuItem("Ouvrir");
			mnuOpen.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					openBrowser();
				}
			});
			popup.add(mnuOpen);
			// A menu item labelled "-" is drawn by AWT as a separator.
			popup.add(new MenuItem("-"));

			MenuItem mnuQuit = new MenuItem("Quitter");
			mnuQuit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (server != null) server.stop();
					System.exit(0);
				}
			});
			popup.add(mnuQuit);

			Image image = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/data/logeo.jpg"));
			
			TrayIcon trayIcon = new TrayIcon(image, "Logeo", popup);
			trayIcon.setImageAutoSize(true);
			SystemTray.getSystemTray().add(trayIcon);
			
			server = new ImmoServer();
			server.start();
			
			openBrowser();
		} catch (Exception e) {
			// A failure here is only printed, so later steps such as starting the server are
			// skipped.
			e.printStackTrace();
		}
	}
	
	private void openBrowser() {
		StartBrowser.openURL("http://localhost:2001");		
	}
	
	public static void main(String[] args) {
		new EntryPoint();
	}
}
