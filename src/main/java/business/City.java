/*
 * Immutable record of one commune from the city table, ordered by name alone and able to render
 * itself as a JavaScript-style object literal.
 */
package business;

import util.Jsonable;

public class City implements Comparable<City>, Jsonable {
	private final String name;
	private final String code;
	private final String department;
	private final String inseeCode;
	
	public City(String name, String code, String department, String inseeCode) {
		this.name = name;
		this.code = code;
		this.department = department;
		this.inseeCode = inseeCode;
	}
	
	public String toJson() {
		return	"{name:'" + name + "', department:'" + department + "', " +
				"code:'" + code + "', inseeCode:'" + inseeCode + "'}";				
	}
	
	public String getName() {
		return this.name;
	}
	
	public String getCode() {
		return this.code;
	}
	
	public String getDepartment() {
		return this.department;
	}

	public String getInseeCode() {
		return inseeCode;
	}
	
	/**
	 * Compares names only, so two cities with the same name but different codes compare as equal.
	 */
	@Override
	public int compareTo(City city) {
		return this.getName().compareTo(city.getName());
	}
}
