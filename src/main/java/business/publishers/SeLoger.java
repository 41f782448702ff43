/*
 * Fetches one results page from a listings website and turns it into ads: it fills the query URL
 * template, downloads the page, strips unwanted fragments, reads the total page count on page 1
 * and cuts out one HTML block per listing. The public paged search in Publisher drives it page by
 * page.
 */
package business.publishers;

import business.Ad;
import business.City;
import business.Kind;

import http.Client;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.StringHelper;

public class SeLoger extends Publisher {
	
	/**
	 * Each alternative is a fragment deleted from the page; DOTALL lets the lazy .*? span line
	 * breaks so a fragment ends at its first closing tag.
	 */
	private static Pattern cleanupRe = Pattern.compile("(<td class=addcredit.*?</td>)|" +
			"<span class=addprixfr.*?</span>|" +
			"(<span class=\"mentionfai\".*?</span>)|" +
			"(<div class=\"addmapratp\".*?</div>)|" +
			"(onclick=\".*?\")|" +
			"(<span><a .*?class=\"addliendetail\">.*?</span>)|" +
			"(<div class=\"addmapfrance\".*?</div>)|" +
			"(<div class=\"addbasv4\".*?</div>)|" +
			"(<div class=\"boxpubmasterv2\".*?</div>)|" +
			"(<td class=\"addRef\".*?</td>)|" +
			"(<td class=\"addContact\".*?</td>)|" +
			"(<div class=\"addContactPlus\".*?</div>)|" +
			"(<script>dispLieux\\(''\\);</script>)", Pattern.DOTALL | Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);


	private static Pattern adsRe = Pattern.compile("(<table oc=\"add.*?</table>.*?<table.*?</table>.*?</table>)", Pattern.DOTALL | Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
	private static Pattern nbPagesRe = Pattern.compile("<b>Page (.*?) sur (.*?).</b>", Pattern.DOTALL | Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
	
	private static String findAdsQueryTemplate = "http://www.seloger.com/recherche.htm?euro=1&idtt=2&idtypebien={typeBien}&pxmin={pxMin}&pxmax={pxMax}&surfacemin={surfMin}&surfacemax={surfMax}&ci={ci}&immobw_ann_qrypg={page}";
	
	@Override
	protected List<Ad> findAds(Kind kind, City city, int minPrice, int maxPrice, int minArea, int maxArea, int page) {
		if (page < 1) throw new RuntimeException("page in [1;inf[");
		
		List<Ad> ads = new ArrayList<Ad>();
		
		// Flat maps to "1" and House to "2"; {ci} puts a 0 before the INSEE code's last three
		// characters, so "75056" becomes "750056".
		Object[][] replacements = {
				{"{typeBien}", kind == Kind.Flat ? "1" : "2"},
				{"{pxMin}", minPrice},
				{"{pxMax}", maxPrice},
				{"{surfMin}", minArea},
				{"{surfMax}", maxArea},
				{"{ci}",new StringBuilder(city.getInseeCode()).insert(city.getInseeCode().length() - 3, "0")},
				{"{page}", page}
		};
		
		String findAdsQuery = StringHelper.replace(findAdsQueryTemplate, replacements);
		StringBuilder rawHtml = Client.get(findAdsQuery);
		String html = cleanup(rawHtml);
		
		//<b>Page 1 sur 2.</b>
		
		if (page == 1) {
			Matcher nbPagesMatcher = nbPagesRe.matcher(html);
			// For "<b>Page 2 sur 4.</b>" group 2 is "4", so nbPages is 4; without a match one page
			// is assumed.
			nbPages = nbPagesMatcher.find() ? Integer.parseInt(nbPagesMatcher.group(2)) : 1;
		}
		Matcher adsMatcher = adsRe.matcher(html);
		while (adsMatcher.find())
			ads.add(new Ad(adsMatcher.group(1)));
		
		return ads;
	}
	
	private String cleanup(StringBuilder rawHtml) {
		String html = cleanupRe.matcher(rawHtml).replaceAll("");
		//replace relative references
		html = html.replace("<a href=\"/", "<a href=\"http://www.seloger.com/");
		//remove images that are not thumbnails
		Matcher imgMatcher = Pattern.compile("<img .*?>").matcher(html);
		StringBuffer sb = new StringBuffer();
		// Only non-thumbnail images are replaced with nothing; kept tags survive because the next
		// appendReplacement or appendTail copies all text since the last replacement.
		while(imgMatcher.find()) {
			if (!imgMatcher.group(0).contains("thumbnails")) {
				imgMatcher.appendReplacement(sb, "");
			}
		}
		imgMatcher.appendTail(sb);
		html = sb.toString();		
		
		return html;
	}
}
