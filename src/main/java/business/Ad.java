/*
 * Holds one listing's HTML, wrapped in a div when constructed.
 */
package business;

public class Ad {
	private final String html;
	
	public Ad(String html) {
		this.html = "<div class='add'>" + html + "</div>";
	}
	
	public String getHtml() {
		return this.html;
	}
}
