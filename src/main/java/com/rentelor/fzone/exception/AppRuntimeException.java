package com.rentelor.fzone.exception;

/**
 * Unchecked variant of {@link AppException}, thrown by argument checks.
 */
public class AppRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public AppRuntimeException(String message) {
		super(message);
	}
}
