/*
 * Static logging entry point that forwards each call to a replaceable delegate. Until
 * confirmProcessAndInitSdk runs, the delegate drops every message. After that, it joins category
 * and type into a "category.type" tag, formats the message with its arguments, and passes both to
 * ThanosLogger. The init method also sets up the Thanos SDK and returns a listener that starts or
 * stops its monitoring. Metrics and context binding go straight to the SDK.
 */
package com.liulishuo.log;

import android.content.Context;

import androidx.annotation.Nullable;

import com.liulishuo.thanossdk.api.ThanosApi2;
import com.liulishuo.thanossdk.model.PagePerformanceStrategy;

import java.util.Collections;
import java.util.IllegalFormatException;
import java.util.Map;

import okhttp3.OkHttpClient;

public class LoggerFacade {
	/**
	 * Replaced, not wrapped, by confirmProcessAndInitSdk, so any call made before that is dropped
	 * rather than queued.
	 */
	private static LogDelegate delegate = new LogDelegate();
	
	/**
	 * Initializes the Thanos SDK and routes all logging to it.
	 * @return listener that switches the SDK on or off
	 */
	public static OnChangeListener confirmProcessAndInitSdk(Context context, String channel, String appVersion, String appId,
			OkHttpClient.Builder builder, boolean debug) {
		// The SDK is initialized and its performance strategy set before the delegate is swapped,
		// so the first forwarded log reaches an SDK that is already set up.
		ThanosApi2.getApiInstance().initialize(context, appId, appVersion, "", null, builder, debug);
		ThanosApi2.getApiInstance().setPerformanceStrategy(PagePerformanceStrategy.ANNOTATION);
		// Each method turns category and type into a tag and formats the message before forwarding
		// it: for example, "net" and "retry" give the tag "net.retry".
		delegate = new LogDelegate() {
			@Override
			void verbose(String category, String type, String message, Object... args) {
				ThanosLogger.logVerbose(String.format("%s.%s", category, type), LoggerFacade.format(message, args));
			}
			
			@Override
			void debug(String category, String type, String message, Object... args) {
				ThanosLogger.logDebug(String.format("%s.%s", category, type), LoggerFacade.format(message, args));
			}
			
			@Override
			void info(String category, String type, String message, Object... args) {
				ThanosLogger.logInfo(String.format("%s.%s", category, type), LoggerFacade.format(message, args));
			}
			
			@Override
			void warn(String category, String type, String message, Object... args) {
				ThanosLogger.logWarn(String.format("%s.%s", category, type), LoggerFacade.format(message, args));
			}
			
			@Override
			void errorWithThrowable(String category, String type, Throwable thr, String message, Object... args) {
				// The throwable is passed last, after the formatted message, to match the
				// parameter order of ThanosLogger.
				ThanosLogger.logErrorWithThrowable(String.format("%s.%s", category, type), LoggerFacade.format(message, args), thr);
			}
		};
		// The caller controls monitoring: true starts it and false stops it.
		return new OnChangeListener() {
			@Override
			public void onChange(boolean on) {
				if (on) {
					ThanosApi2.getApiInstance().startMonitoring();
				} else {
					ThanosApi2.getApiInstance().stopMonitoring();
				}
			}
		};
	}
	
	public static void bindContext(Context context, @Nullable Long userId) {
		ThanosApi2.getApiInstance().bindContext(context, userId);
	}
	
	public static void verbose(String category, String type, String message, Object... args) {
		delegate.verbose(category, type, message, args);
	}
	
	public static void debug(String category, String type, String message, Object... args) {
		delegate.debug(category, type, message, args);
	}
	
	public static void info(String category, String type, String message, Object... args) {
		delegate.info(category, type, message, args);
	}
	
	public static void warn(String category, String type, String message, Object... args) {
		delegate.warn(category, type, message, args);
	}
	
	/** An error without a throwable. */
	public static void error(String category, String type, String message, Object... args) {
		// Goes through errorWithThrowable with a null throwable, so ThanosLogger logs only the
		// message.
		errorWithThrowable(category, type, null, message, args);
	}

	public static void errorWithThrowable(String category, String type, Throwable thr, String message, Object... args) {
		delegate.errorWithThrowable(category, type, thr, message, args);
	}
	
	/**
	 * Formats the message with the given arguments; returns it unchanged when there are none or the format is invalid.
	 */
	private static String format(String message, Object... args) {
		// With no arguments the message is returned unchanged, so a literal "%" survives:
		// format("100%") returns "100%", while format("%d ms", 5) returns "5 ms".
		try {
			return args.length > 0 ? String.format(message, args) : message;
		} catch (IllegalFormatException e) {
			e.printStackTrace();
			return message;
		}
	}
	
	public static void reportEvent(String category, String type, double value) {
		// Reports the metric with an empty, immutable tag map.
		reportEvent(category, type, value, Collections.emptyMap());
	}
	
	public static void reportEvent(String category, String type, double value, Map<String, String> tags) {
		ThanosApi2.getApiInstance().reportMetric(category, type, value, tags);
	}
	
	@Deprecated
	public static void noOp() { }
	
	public interface OnChangeListener {
		void onChange(boolean on);
	}
	
	/**
	 * Default delegate that drops every log until the SDK is initialized.
	 */
	private static class LogDelegate {
		void verbose(String category, String type, String message, Object... args) { }
		
		void errorWithThrowable(String category, String type, Throwable thr, String message, Object... args) { }
		
		void debug(String category, String type, String message, Object... args) { }
		
		void info(String category, String type, String message, Object... args) { }
		
		void warn(String category, String type, String message, Object... args) { }
	}
}
