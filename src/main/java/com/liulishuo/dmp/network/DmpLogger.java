/*
 * Forwards info messages to AppLog only while NetworkContext logging is enabled.
 */
package com.liulishuo.dmp.network;

import com.liulishuo.lingodarwin.app.AppLog;

public class DmpLogger {
	public static void info(String tag, String msg) {
		if (NetworkContext.loggingEnabled) {
			AppLog.i(tag, msg);
		}
	}
}
