/*
 * With only a Japanese help folder and an en_US locale, help types 0 to 2 fall back to their web
 * help addresses.
 */
package com.tf.help;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WebHelpTest extends HelpTestCase {

	@Test
	public void opensWebHelpWhenNoHelpFolderMatches() throws Exception {
		install("helpContents_ja");
		assertEquals("http://writeWebHelp.example", opened(0));
		assertEquals("http://calcWebHelp.example", opened(1));
		assertEquals("http://showWebHelp.example", opened(2));
	}
}
