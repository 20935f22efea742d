/*
 * Tests ProtocolGenerator against the system clock and default zone. Each protocol is expected to
 * be a three-digit carrier code, a two-digit year, then eleven digits whose value divided by three
 * gives the milliseconds since local New Year.
 */
package com.drabeza.protocolid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Test;

public class ProtocolGeneratorTest {

	private static String year() {
		return String.format("%02d", LocalDate.now().getYear() % 100);
	}

	private static long sinceNewYear() {
		// Midnight on January 1 in the system zone, so the difference is milliseconds elapsed this
		// year.
		long newYear = LocalDate.now().withDayOfYear(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
		return System.currentTimeMillis() - newYear;
	}

	@Test
	public void mainPrintsTenProtocolsForCarrierThreeThenPaddedHundred() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush pushes each println into the buffer before it is read.
		System.setOut(new PrintStream(buffer, true));
		try {
			ProtocolGenerator.main(new String[0]);
		} finally {
			// Restoring in finally keeps a failing main from leaving stdout captured.
			System.setOut(out);
		}
		String[] lines = buffer.toString().split("\\R");
		assertEquals(11, lines.length);
		for (int i = 0; i < 10; i++) {
			assertTrue(lines[i], lines[i].matches("009" + year() + "\\d{11}"));
		}
		assertEquals("00000000100", lines[10]);
	}

	@Test
	public void generateProtocolMapsCarrierAndEncodesYearAndElapsedTime() {
		// Carriers 1 and 7 both expect code 009.
		String[][] cases = {{"1", "009"}, {"2", "003"}, {"7", "009"}};
		for (String[] c : cases) {
			long before = sinceNewYear();
			String protocol = ProtocolGenerator.generateProtocol(Long.valueOf(c[0]));
			long after = sinceNewYear();
			assertEquals(16, protocol.length());
			assertTrue(protocol, protocol.startsWith(c[1]));
			assertEquals(year(), protocol.substring(3, 5));
			// Integer division drops a remainder of 0 to 2, so 3000 through 3002 all give 1000 ms.
			long elapsed = Long.parseLong(protocol.substring(5)) / 3;
			assertTrue(protocol, before <= elapsed && elapsed <= after);
		}
		for (int i = 0; i < 100; i++) {
			long before = sinceNewYear();
			long elapsed = Long.parseLong(ProtocolGenerator.generateProtocol(1L).substring(5)) / 3;
			assertTrue("random part spills into the next millisecond", before <= elapsed && elapsed <= sinceNewYear());
		}
	}

	@Test
	public void formatLongPadsWithZerosAndNeverCuts() {
		assertEquals("00000000100", ProtocolGenerator.formatLong(100, 11));
		// A width smaller than the digit count returns every digit.
		assertEquals("123456", ProtocolGenerator.formatLong(123456, 3));
	}
}
