/*
 * Loads the city table into a name-sorted list when the class initializes and answers lookups on
 * the shared instance by linear scan: prefix search, or exact match by INSEE code or by name and
 * code.
 */
package business;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Insee {			
	public static Insee instance = new Insee();
	
	private List<City> cities = new ArrayList<City>();
	
	private Insee() {
		try {
			// Lines are name;code;department;inseeCode; a failure is only printed, leaving
			// whatever lines loaded before it, unsorted.
			BufferedReader in = new BufferedReader(new InputStreamReader(new BufferedInputStream(getClass().getResourceAsStream("/data/Insee.csv"))));
			String line;
			while ((line = in.readLine()) != null) {
				String[] infos = line.split(";");
				cities.add(new City(infos[0], infos[1], infos[2], infos[3]));
			}
			in.close();
			Collections.sort(cities);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public List<City> getCitiesStartingBy(String namePrefix, int nbMax){
		// Folds some accented letters and uppercases, so "saint-é" becomes "SAINT-E", which is
		// then matched case-sensitively.
		namePrefix = namePrefix.replace("é", "e")
							   .replace("è", "e")
							   .replace("ê", "e")
							   .replace("à", "a")
							   .replace("ù", "u")
							   .replace("û", "u")
							   .replace("ô", "o")
							   .toUpperCase();
		
		List<City> matched = new ArrayList<City>(); 
		for (City c : cities) {
			if (c.getName().startsWith(namePrefix)) {
				matched.add(c);				
				// Stops after nbMax matches; a zero or negative nbMax never reaches 0 here, so
				// every match is returned.
				if (--nbMax == 0)
					break;
			}
		}
		return matched;
	}
	
	public City getCity(String inseeCode) {
		City res = null;
		for(City c : cities) {
			if (c.getInseeCode().equals(inseeCode)) {
				res = c;
				break;
			}
		}
		return res;
	}
	
	public City getCity(String name, String code) {
		City res = null;
		for(City c : cities) {
			if (c.getName().equals(name) && c.getCode().equals(code)) {
				res = c;
				break;
			}
		}
		return res;
	}
}
