/*
 * Recording failure reason with an optional message; toString drops the colon and message when the
 * message is null.
 */
package com.lorvonix.lib.camera.error;

/**
 * 录制失败原因
 */
public class FailReason {

	private String message;

	public FailReason() {
	}

	public FailReason(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return message == null ? "FailReason" : "FailReason: " + message;
	}
}
