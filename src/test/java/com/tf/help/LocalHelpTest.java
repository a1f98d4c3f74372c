/*
 * Checks offline help chosen from several candidate folders, online web help, the product's web
 * pages and an unknown type.
 */
package com.tf.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import org.junit.BeforeClass;
import org.junit.Test;

public class LocalHelpTest extends HelpTestCase {

	static File dir;

	@BeforeClass
	public static void setUp() throws Exception {
		System.setProperty("tfo.documentLanguages", "ko_KR");
		// The locale en_US, set by install, should win over the ko_KR document language and over
		// the less specific helpContents_en and helpContents.
		dir = install("helpContents", "helpContents_en", "helpContents_en_linux", "helpContents_ko_linux");
	}

	@Test
	public void opensTheLocalesPlatformHelp() throws Exception {
		assertEquals(dir + "/help/helpContents_en_linux/Write/index.htm", opened(0));
		assertEquals(dir + "/help/helpContents_en_linux/Calc/index.htm", opened(1));
		assertEquals(dir + "/help/helpContents_en_linux/Show/index.htm", opened(2));
	}

	@Test
	public void opensWebHelpOnline() throws Exception {
		System.setProperty("tfo.onlineMode", "true");
		try {
			assertEquals("http://showWebHelp.example", opened(2));
		} finally {
			// Cleared so the other tests in this JVM run offline.
			System.clearProperty("tfo.onlineMode");
		}
	}

	@Test
	public void opensTheProductsWebPages() throws Exception {
		int[] types = { 100, 101, 102, 103, 105, 107 };
		// The types map in order to urlNames from index 3: 100 goes to help.thinkfreeOfficeOnline,
		// and so on up to 107, which goes to help.registerCustomer.
		for (int i = 0; i < types.length; i++)
			assertEquals("http://" + urlNames[i + 3] + ".example", opened(types[i]));
	}

	@Test
	public void unknownTypeOpensNothing() throws Exception {
		assertNull(opened(999));
	}
}
