/*
 * Checks that SbPool with room for one builder gives back the same StringBuilder after close,
 * emptied by close.
 */
package com.prironia.durian.pool.string;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class SbPoolTest {

	@Test
	public void returnedBuilderComesBackEmpty() {
		SbPool pool = new SbPool(1);
		StringBuilder sb = pool.get();
		sb.append("text");
		pool.close(sb);

		StringBuilder again = pool.get();
		assertSame(sb, again);
		assertEquals(0, again.length());
	}
}
