// Stand-in for the maker's class com.brabelor.framework.i18n.Msg: base of message classes; formats a loaded message with its arguments.
package com.brabelor.framework.i18n;

import java.text.MessageFormat;

public class Msg {

	protected Msg() {
	}

	public static String format(String message, Object... args) {
		if (message == null) {
			return null;
		}
		if (args == null || args.length == 0) {
			return message;
		}
		return MessageFormat.format(message, args);
	}
}
