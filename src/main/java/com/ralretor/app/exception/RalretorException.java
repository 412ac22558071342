package com.ralretor.app.exception;

import com.ralretor.app.log.Logger;

public class RalretorException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public RalretorException(String detailMessage) {
		// The message is logged and also kept as getMessage().
		super(detailMessage);
		Logger.log(detailMessage);
	}
}
