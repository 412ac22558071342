/*
 * A package-private IllegalArgumentException subtype that only passes its message to the
 * superclass.
 */
package com.ralretor.app.utils;

class InvalidBase64CharacterException
		extends
			IllegalArgumentException {
	private static final long serialVersionUID = 2926005079587896078L;

	InvalidBase64CharacterException(String message) {
		super(message);
	}
}
