package util;

public class StringHelper {


	/**
	 * Replaces, literally and in order, every occurrence of each pair's
	 * first element with its second element (both taken as strings).
	 * @param str source string
	 * @param replacements pairs of {target, replacement}
	 * @return the string replaced
	 */
	public static String replace(String str, Object[][] replacements) {
		// Pairs apply in sequence, so later pairs see earlier output: {"a","b"},{"b","c"} turns
		// "a" into "c".
		for (int i = 0; i < replacements.length; i++) {
			Object[] pair = replacements[i];
			str = str.replace(pair[0].toString(), pair[1].toString());
		}

		return str;
	}
}
