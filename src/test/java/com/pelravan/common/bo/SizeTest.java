/*
 * Equal sizes of 250 by 300 must collapse to one HashSet entry, so equals and hashCode agree.
 */
package com.pelravan.common.bo;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class SizeTest {
	@Test
	public void equalSizesAreOneKey() {
		assertEquals(1, new HashSet<Size>(Arrays.asList(new Size(250, 300), new Size(250, 300))).size());
	}
}
