/*
 * Checked exception that uses the string given to its constructor as its message.
 */
package com.brabelor.uco.deployment.admin;

public class MessageException extends Exception {

	private static final long serialVersionUID = -6038565637763199613L;

	public MessageException(String jsonString) {
		super(jsonString);
	}
}
