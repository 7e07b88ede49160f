/*
 * Checks AbsRegex.getFind with a two-group pattern. It yields only the first match's groups, 2024
 * and 05 rather than 2025 and 06, and null when nothing matches.
 */
package com.prironia.durian.regex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AbsRegexTest {

	static class DateRegex extends AbsRegex {
		public String getRegexStr() {
			return "(\\d{4})-(\\d{2})";
		}
	}

	@Test
	public void findsGroupsOfFirstMatch() {
		DateRegex regex = new DateRegex();
		assertArrayEquals(new String[] {"2024", "05"}, regex.getFind("from 2024-05 to 2025-06"));
		assertNull(regex.getFind("no date"));
	}
}
