/*
 * Starts the trace of a named call; the caller ends it with stop.
 */
package com.lanvebex.pprRestServices.utils;

public final class LogUtil {

	private LogUtil() {
	}

	public static LogContext startLogContext(String name) {
		return new LogContext(name);
	}
}
