/*
 * Builds user-facing text by looking up a key in the tms-condition resource bundle and filling its
 * placeholders with MessageFormat. A missing bundle or key throws MissingResourceException.
 */
package com.renvetro.tms.function;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class FunctionMessageBundle {
	public static String getMessage(String messageId, Object... args) {
		ResourceBundle rb = PropertyResourceBundle.getBundle("tms-condition");
		String messageFormat = rb.getString(messageId);
		return MessageFormat.format(messageFormat, args);
	}
	
	/**
	 * Same lookup, but for an explicit locale instead of the default one.
	 */
	public static String getMessage(String messageId, Locale locale, Object... args) {
		ResourceBundle rb = PropertyResourceBundle.getBundle("tms-condition", locale);
		String messageFormat = rb.getString(messageId);
		return MessageFormat.format(messageFormat, args);
	}
}
