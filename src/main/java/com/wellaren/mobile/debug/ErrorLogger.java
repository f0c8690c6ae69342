/*
 * Writes exceptions to the Android error log under one shared tag.
 */
package com.wellaren.mobile.debug;

import android.util.Log;

public final class ErrorLogger {
	/**
	 * AppStartTest looks up log entries by this same tag.
	 */
	public static final String TAG = "ErrorLogger";

	public static void log(Exception ex) {
		// String.valueOf turns a null message into the text "null", and passing ex keeps the stack
		// trace in the log entry.
		Log.e(TAG, String.valueOf(ex.getMessage()), ex);
	}
}
