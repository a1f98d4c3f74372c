package com.tf.common.manager;

import java.util.Arrays;
import java.util.Vector;

public class LanguageManager {

	private static final LanguageManager instance = new LanguageManager();

	public static LanguageManager getInstance() {
		return instance;
	}

	/**
	 * The codes, like ko_KR, of the languages that documents are written in.
	 */
	public Vector getDocumentLanguages() {
		// Each call builds a new Vector. Commas split the codes without trimming spaces. Without
		// the property, only en_US.
		return new Vector(Arrays.asList(System.getProperty("tfo.documentLanguages", "en_US").split(",")));
	}
}
