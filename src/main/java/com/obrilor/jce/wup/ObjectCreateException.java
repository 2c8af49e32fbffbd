/*
 * Unchecked wrapper that carries another exception as its cause.
 */
package com.obrilor.jce.wup;

/**
 * 创建对象失败
 *
 */
public class ObjectCreateException extends RuntimeException {

	public ObjectCreateException(Exception e) {
		super(e);
	}

}
