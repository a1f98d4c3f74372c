/*
 * Returns the JVM's default locale, as set by Locale.setDefault or by the platform.
 */
package com.tf.common.i18n;

import java.util.Locale;

public class LocaleUtil {

	public static Locale getDefaultLocale() {
		return Locale.getDefault();
	}
}
