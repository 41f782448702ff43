/*
 * Base for paged listing sources: the public findAds fetches page 1, whose subclass call must set
 * nbPages, then pages 2 to nbPages on one thread each, merging every ad into one list. nbPages is
 * instance state, so each search needs its own instance.
 */
package business.publishers;

import business.Ad;
import business.City;
import business.Kind;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public abstract class Publisher {
	protected int nbPages;
	
	protected abstract List<Ad> findAds(Kind kind, City city, int minPrice, int maxPrice, int minArea, int maxArea, int page);
	
	public List<Ad> findAds(final Kind kind, final City city, final int minPrice, final int maxPrice, final int minArea, final int maxArea) {
		try {
			final List<Ad> ads = new ArrayList<Ad>();			
			ads.addAll(findAds(kind, city, minPrice, maxPrice, minArea, maxArea, 1));
			// the first page sets nbPages; the remaining pages are fetched in parallel
			List<Thread> threads = new ArrayList<Thread>();
			final List<Throwable> failures = new Vector<Throwable>();
			for(int i=2 ; i<=nbPages ; i++) {
				final int index = i;
				threads.add(new Thread() {
					@Override
				    public void run() {
						List<Ad> newAds = findAds(kind, city, minPrice, maxPrice, minArea, maxArea, index);
						// Page 1's ads lead; later pages append under the list's lock in the order
						// their threads finish.
						synchronized (ads) {
							ads.addAll(newAds);							
						}
				    }
				});
			}
			for(Thread t : threads) {
				// Set before start so a page's exception is recorded; the first one is rethrown
				// after all joins.
				t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
					public void uncaughtException(Thread thread, Throwable e) {
						failures.add(e);
					}
				});
				t.start();
			}
			for(Thread t : threads) {
				t.join();
			}
			if (!failures.isEmpty()) throw new RuntimeException(failures.get(0));
			return ads;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
