/*
 * Checks Record.getDegrees over a width of 400: it gives 10 near either edge (5, 395), 9 a little
 * further in (15, 385) and 2 across the middle (200, 305).
 */
package com.x8k.sign;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RecordTest {
	@Test
	public void degreesFallFromTheEdgesToTwoInTheMiddle() {
		Record record = new Record();
		assertEquals(10, record.getDegrees(5, 400));
		assertEquals(9, record.getDegrees(15, 400));
		assertEquals(2, record.getDegrees(200, 400));
		assertEquals(2, record.getDegrees(305, 400));
		assertEquals(9, record.getDegrees(385, 400));
		assertEquals(10, record.getDegrees(395, 400));
	}
}
