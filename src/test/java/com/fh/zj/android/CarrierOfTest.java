/*
 * Checks AndroidLauncher.carrierOf on subscriber IDs. Each of the tested five-digit prefixes maps
 * to carrier 0, 1 or 2, an unlisted prefix maps to -1, and empty or null input also gives -1.
 */
package com.fh.zj.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarrierOfTest {
	@Test
	public void simPrefixesNameTheCarrier() {
		assertEquals(0, AndroidLauncher.carrierOf("460001234"));
		assertEquals(0, AndroidLauncher.carrierOf("460021234"));
		assertEquals(0, AndroidLauncher.carrierOf("460071234"));
		assertEquals(1, AndroidLauncher.carrierOf("460011234"));
		assertEquals(2, AndroidLauncher.carrierOf("460031234"));
		assertEquals(-1, AndroidLauncher.carrierOf("460111234"));
		assertEquals(-1, AndroidLauncher.carrierOf(""));
		assertEquals(-1, AndroidLauncher.carrierOf(null));
	}
}
