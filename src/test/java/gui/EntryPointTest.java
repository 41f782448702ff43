package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import http.Client;

import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;

import org.junit.Test;

/** Needs a desktop with a system tray: the README's test command gives one under Xvfb with trayer. */
public class EntryPointTest {

	@Test
	public void putsItsIconInTheTrayAndStartsTheServer() {
		new EntryPoint();
		TrayIcon[] icons = SystemTray.getSystemTray().getTrayIcons();
		assertEquals(1, icons.length);
		assertEquals("Logeo", icons[0].getToolTip());
		PopupMenu menu = icons[0].getPopupMenu();
		assertEquals(3, menu.getItemCount());
		assertEquals("Ouvrir", menu.getItem(0).getLabel());
		assertEquals("-", menu.getItem(1).getLabel());
		assertEquals("Quitter", menu.getItem(2).getLabel());
		assertTrue(Client.get("http://localhost:2001/").toString().contains("name=\"sCity\""));
	}
}
