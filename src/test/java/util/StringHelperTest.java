/*
 * Pairs are applied in order, so earlier output is replaced again: "abca" becomes "bbcb", then
 * "77c7".
 */
package util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringHelperTest {

	@Test
	public void replacesInOrderEveryOccurrence() {
		Object[][] replacements = {{"a", "b"}, {"b", 7}};
		assertEquals("77c7", StringHelper.replace("abca", replacements));
	}
}
