package com.rentelor.fzone.exception;

/**
 * An error the app reports to the user with its own message (server said no, bad data).
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	public AppException(String message) {
		super(message);
	}

	public AppException(String message, Throwable cause) {
		super(message, cause);
	}
}
