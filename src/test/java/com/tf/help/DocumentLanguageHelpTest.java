/*
 * Expects Calc help, type 1, from the first document language that has a help folder: fr_FR has
 * none, so ko_KR's helpContents_ko is opened.
 */
package com.tf.help;

import static org.junit.Assert.assertEquals;

import java.io.File;
import org.junit.Test;

public class DocumentLanguageHelpTest extends HelpTestCase {

	@Test
	public void triesEachDocumentLanguageWhenTheLocaleHasNoHelp() throws Exception {
		System.setProperty("tfo.documentLanguages", "fr_FR,ko_KR");
		File dir = install("helpContents_ko", "helpContents_ja");
		assertEquals(dir + "/help/helpContents_ko/Calc/index.htm", opened(1));
	}
}
