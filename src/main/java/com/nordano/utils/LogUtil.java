package com.nordano.utils;

import android.util.Log;

/**
 * Every method checks DEBUG first, so nothing is logged while it is false.
 */
public class LogUtil {
	/**
	 * A compile-time constant: with false, the guarded Log calls are dead code. Arguments passed
	 * in are still evaluated, though, including any string concatenation.
	 */
	public static final boolean DEBUG = false;

	/**
	 * Static helpers only; the private constructor stops instantiation.
	 */
	private LogUtil() { }

    /**
     * Send a DEBUG log message
     * @param String tag    Used to identify the source of a log message.  It usually identifies the class or activity where the log call occurs.
     * @param String desc The message you would like logged.
     */
    public static void d(final String tag, final String desc) {
    	if (DEBUG) {
            Log.d(tag, desc);
        }
    }

    /**
     * Send a DEBUG log message and log the exception.
     * @param String tag    Used to identify the source of a log message. It usually identifies the class or activity where the log call occurs.
     * @param String desc The message you would like logged.
     * @param Throwable tr   An exception to log
     */
    public static void d(final String tag, final String desc, final Throwable tr) {
    	if (DEBUG) {
            Log.d(tag, desc, tr);
        }
    }


	/**
	 * Send a VERBOSE log message.
	 * @param String tag
	 * @param String desc
	 */
    public static void v(final String tag, final String desc) {
    	if (DEBUG) {
            Log.v(tag, desc);
        }
    }

    /**
     * Send a VERBOSE log message and log the exception.
     * @param String tag
     * @param String desc
     * @param Throwable tr
     */
    public static void v(final String tag, final String desc, final Throwable tr) {
    	if (DEBUG) {
            Log.v(tag, desc, tr);
        }
    }

    /**
     * Send a WARN log message
     * @param String tag
     * @param String desc
     */
    public static void w(final String tag, final String desc) {
    	if (DEBUG) {
            Log.w(tag, desc);
        }
    }

    /**
     * Logs only the throwable, with no message.
     */
    public static void w(final String tag, final Throwable ioe) {
    	if (DEBUG) {
            Log.w(tag, ioe);
        }
    }

    public static void w(final String tag, final String desc, final Throwable e) {
    	if (DEBUG) {
            Log.w(tag, desc, e);
        }
    }

    /**
     * Send an INFO log message.
     * @param String tag
     * @param String desc
     */
    public static void i(final String tag, final String desc) {
    	if (DEBUG) {
            Log.i(tag, desc);
        }
    }

    /**
     * Send a INFO log message and log the exception.
     * @param String tag
     * @param String desc
     * @param Throwable tr
     */
    public static void i(final String tag, final String desc, final Throwable tr) {
    	if (DEBUG) {
            Log.i(tag, desc, tr);
        }
    }

    /**
     * Send an ERROR log message.
     * @param String tag
     * @param String desc
     */
    public static void e(final String tag, final String desc) {
    	if (DEBUG) {
            Log.e(tag, desc);
        }
    }

    /**
     * Send a ERROR log message and log the exception.
     * @param tag
     * @param desc
     * @param tr
     */
    public static void e(final String tag, final String desc, final Throwable tr) {
    	if (DEBUG) {
            Log.e(tag, desc, tr);
        }
    }
}
