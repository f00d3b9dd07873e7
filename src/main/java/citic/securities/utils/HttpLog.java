package citic.securities.utils;

import android.util.Log;

import citic.securities.activity.CiticApplication;

/**
 * Logging helper that only writes log messages when the application runs in
 * debug mode.
 */
public final class HttpLog {

	/**
	 * Whether logging is enabled.
	 */
	private static boolean debugEnabled = CiticApplication.debugMode;

	/**
	 * Logging for HTTP tasks.
	 * 
	 * @param msg
	 *            message to log
	 */
	public static int logHttp(final String msg) {
		// debugEnabled copies CiticApplication.debugMode once, when the class initialises, so
		// later changes to debugMode are ignored. Each method returns -1 when logging is off,
		// otherwise the result of the android.util.Log call.
		return debugEnabled ? Log.i("HttpTask", msg) : -1;
	}

	/**
	 * Debug logging.
	 * 
	 * @param tag
	 *            message to log tag
	 * @param msg
	 *            message to log
	 */
	public static int logDebug(final String tag, final String msg) {
		return debugEnabled ? Log.d(tag, msg) : -1;
	}

	/**
	 * Informative logging for debug.
	 * 
	 * @param tag
	 *            message to log tag
	 * @param msg
	 *            message to log
	 */
	public static int logInfo(final String tag, final String msg) {
		return debugEnabled ? Log.i(tag, msg) : -1;
	}

	/**
	 * Warning logging for debug.
	 * 
	 * @param tag
	 *            message to log tag
	 * @param msg
	 *            message to log
	 */
	public static int logWarn(final String tag, final String msg) {
		return debugEnabled ? Log.w(tag, msg) : -1;
	}

	/**
	 * Error logging for debug.
	 * 
	 * @param tag
	 *            message to log tag
	 * @param msg
	 *            message to log
	 */
	public static int logError(final String tag, final String msg) {
		return debugEnabled ? Log.e(tag, msg) : -1;
	}
}
