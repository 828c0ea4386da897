/*
 * Checks static helpers of FileUtil, Tools and StringUtil: splitting paths, making and parsing
 * ids, hex and number text, and turning localised display values into real values.
 */
package com.mirevo.web.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import java.sql.Types;
import java.text.ParseException;
import java.util.Locale;

import org.junit.Test;

/**
 * The path and value rules that uploads, downloads, window ids and parameter checks rest on.
 */
public class UtilRulesTest {

	@Test
	public void pathsTakeBothSeparators() {
		assertEquals("a.png", FileUtil.getFileName("C:\\x\\a.png"));
		assertEquals("a.png", FileUtil.getFileName("/x/y/a.png"));
		// The path keeps its trailing slash, and a bare name has an empty path.
		assertEquals("/a/b/", FileUtil.getFilePath("/a/b/c.gif"));
		assertEquals("", FileUtil.getFilePath("c.gif"));
		// Only the last dot starts the suffix, which keeps the dot.
		assertEquals(".png", FileUtil.getFileSuffix("a.b.png"));
		assertEquals("Report", FileUtil.getFileNameWithoutSuffix("Report.cls"));
	}

	@Test
	public void idsAndHexRoundTrip() {
		String[] seeds = { "session", "jrd_action=OpenWizardAction" };
		// Equal seeds give equal ids; the clone shows equality goes by content, not array
		// identity.
		assertEquals(Tools.getUniqueID(seeds), Tools.getUniqueID(seeds.clone()));
		assertNotEquals(Tools.getUniqueID(seeds), Tools.getUniqueID(new String[] { "session", "other" }));
		ID id = Tools.getUniqueID();
		assertEquals(id, Tools.parseID(id.toString()));
		// null parses to null instead of throwing.
		assertEquals(null, Tools.parseID(null));
		// 0, 15, -1 and 127 cover a zero byte, a single hex digit, the high bit and the largest
		// positive byte.
		byte[] bytes = { 0, 15, -1, 127 };
		assertArrayEquals(bytes, StringUtil.hexStringToBytes(StringUtil.bytesToHexString(bytes)));
		// A whole double drops its ".0".
		assertEquals("12", StringUtil.doubleToString(12.0));
		assertEquals("0.25", StringUtil.doubleToString(0.25));
	}

	@Test
	public void unformatGivesTheRealValueOrFails() throws Exception {
		assertEquals("1200", StringUtil.unformat(Types.INTEGER, "1,200", Locale.US, null));
		// A US short date comes back in year-month-day form.
		assertEquals("2024-03-05", StringUtil.unformat(Types.DATE, "3/5/24", Locale.US, null));
		assertEquals("text", StringUtil.unformat(Types.VARCHAR, "text", Locale.US, null));
		try {
			// Trailing text makes it throw ParseException instead of parsing a prefix.
			StringUtil.unformat(Types.INTEGER, "12abc", Locale.US, null);
			fail("a number with trailing text is not a number");
		} catch (ParseException e) {
			// expected
		}
	}
}
