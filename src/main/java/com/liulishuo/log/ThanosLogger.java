package com.liulishuo.log;

import android.util.Log;

import com.liulishuo.thanossdk.api.ThanosApi;
import com.liulishuo.thanossdk.api.ThanosSdk;

import kotlin.Metadata;

@Metadata
public final class ThanosLogger {
	
	public static final void logVerbose(String tag, String message) {
		// The trailing 28 marks the three null arguments as omitted, so the SDK's defaults apply.
		ThanosApi.DefaultImpls.verbose(ThanosSdk.getInstance(), tag, message, 0, null, null, 28, null);
	}
	
	public static final void logDebug(String tag, String message) {
		ThanosApi.DefaultImpls.debug(ThanosSdk.getInstance(), tag, message, 0, null, null, 28, null);
	}
	
	public static final void logInfo(String tag, String message) {
		ThanosApi.DefaultImpls.info(ThanosSdk.getInstance(), tag, message, 0, null, null, 28, null);
	}
	
	public static final void logWarn(String tag, String message) {
		ThanosApi.DefaultImpls.warn(ThanosSdk.getInstance(), tag, message, 0, null, null, 28, null);
	}
	
	/**
	 * Logs at error level; when a throwable is given, it and its stack trace are appended to the message.
	 */
	public static final void logErrorWithThrowable(String tag, String message, Throwable thr) {
		// A null throwable logs the plain message only.
		if (thr != null) {
			ThanosApi.DefaultImpls.error(ThanosSdk.getInstance(), tag, message + "\n" + thr + "\n" + Log.getStackTraceString(thr), 0,
					null, null, 28, null);
		} else {
			ThanosApi.DefaultImpls.error(ThanosSdk.getInstance(), tag, message, 0, null, null, 28, null);
		}
	}
}
