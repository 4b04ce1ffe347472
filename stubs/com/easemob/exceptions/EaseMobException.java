/* Stand-in for the Easemob IM SDK 2.x's EaseMobException (not the real SDK): a checked exception with an error code. */
package com.easemob.exceptions;

public class EaseMobException extends Exception {

	private final int errorCode;

	public EaseMobException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
