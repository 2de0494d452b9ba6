package com.liulishuo.log;

import android.util.Log;

import com.liulishuo.thanossdk.api.ThanosApi2;

public final class ThanosLogger {
	
	public static final void logVerbose(String tag, String message) {
		// code -1 and "unknown" are the SDK's defaults for the arguments left out.
		ThanosApi2.getApiInstance().v(tag, message, -1, "unknown", "unknown");
	}
	
	public static final void logDebug(String tag, String message) {
		ThanosApi2.getApiInstance().d(tag, message, -1, "unknown", "unknown");
	}
	
	public static final void logInfo(String tag, String message) {
		ThanosApi2.getApiInstance().i(tag, message, -1, "unknown", "unknown");
	}
	
	public static final void logWarn(String tag, String message) {
		ThanosApi2.getApiInstance().w(tag, message, -1, "unknown", "unknown");
	}
	
	/**
	 * Logs at error level; when a throwable is given, it and its stack trace are appended to the message.
	 */
	public static final void logErrorWithThrowable(String tag, String message, Throwable thr) {
		// A null throwable logs the plain message only.
		if (thr != null) {
			ThanosApi2.getApiInstance().e(tag, message + "\n" + thr + "\n" + Log.getStackTraceString(thr), -1,
					"unknown", "unknown");
		} else {
			ThanosApi2.getApiInstance().e(tag, message, -1, "unknown", "unknown");
		}
	}
}
