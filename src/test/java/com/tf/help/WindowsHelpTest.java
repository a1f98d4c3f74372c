/*
 * Makes OSUtil report Windows by loading it while os.name reads Windows 10, then restores the
 * property; OSUtil keeps the name it captured. Windows help is expected as a .chm file.
 */
package com.tf.help;

import static org.junit.Assert.assertEquals;

import com.tf.common.util.OSUtil;
import java.io.File;
import org.junit.Test;

public class WindowsHelpTest extends HelpTestCase {

	@Test
	public void handsTheWholeChmPathToTheHelpViewer() throws Exception {
		String osName = System.getProperty("os.name");
		System.setProperty("os.name", "Windows 10");
		OSUtil.isWindows();
		System.setProperty("os.name", osName);
		File dir = install("helpContents_en_win");
		assertEquals(dir + "/help/helpContents_en_win/Write/index.chm", opened(0));
	}
}
