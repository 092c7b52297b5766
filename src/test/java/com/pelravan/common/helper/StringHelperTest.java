/*
 * Checks StringHelper's main output and that cleanLastBackslash turns only a trailing backslash
 * into "|".
 */
package com.pelravan.common.helper;

import static org.junit.Assert.assertEquals;

import com.pelravan.common.Mains;

import org.junit.Test;

public class StringHelperTest {
	@Test
	public void mainPrintsBothHashesOfItsHostName() throws Exception {
		// Main's output is two fixed numbers, so it must come out the same on every run.
		assertEquals("1504898\n1619889\n", Mains.run(StringHelper.class));
	}

	@Test
	public void cleanLastBackslashReplacesOnlyTheTrailingOneAndLeavesEmptyText() {
		// The inner backslash stays; only the final one becomes "|", and empty text comes back
		// empty.
		assertEquals("a\\b|", StringHelper.cleanLastBackslash("a\\b\\"));
		assertEquals("", StringHelper.cleanLastBackslash(""));
	}
}
