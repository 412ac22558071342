package com.ralretor.app.exception;

import com.ralretor.app.log.Logger;

public class RalretorException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public RalretorException(String detailMessage) {
		// The message is only logged. super() gets none, so getMessage() returns null.
		super();
		Logger.log(detailMessage);
	}
}
