/*
 * Unchecked exception carrying a message about an encoding failure.
 */
package com.obrilor.taf.jce;

public class JceEncodeException extends RuntimeException {

	public JceEncodeException(String error) {
		super(error);
	}
}
