/*
 * Unchecked exception thrown when the monitoring client cannot be activated; each constructor
 * forwards its message and cause to RuntimeException.
 */
package com.yy.ent.clients.appmonitor.act;

public class ActivateException extends RuntimeException {

	private static final long serialVersionUID = 4458880950613939552L;

	public ActivateException() {
		super();
	}

	public ActivateException(String message) {
		super(message);
	}

	public ActivateException(Throwable cause) {
		super(cause);
	}

	public ActivateException(String message, Throwable cause) {
		super(message, cause);
	}

}
