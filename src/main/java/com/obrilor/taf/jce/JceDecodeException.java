/*
 * Unchecked exception carrying a message about a decoding failure.
 */
package com.obrilor.taf.jce;

public class JceDecodeException extends RuntimeException{

	public JceDecodeException(String s){
		super(s);
	}

}
