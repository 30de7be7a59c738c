package com.lanvebex.pprRestServices.utils;

import com.lanvebex.VPLMJCommonUIServices.VPLMJCommonUILogServices;

/** Traces one service call under its name, from LogUtil.startLogContext until stop. */
public class LogContext {

	private final String name;
	private final long startTime;

	LogContext(String name) {
		this.name = name;
		this.startTime = VPLMJCommonUILogServices.logStart(name);
	}

	public void println(String text) {
		System.out.println(name + " : " + text); //$NON-NLS-1$
	}

	public void stop() {
		VPLMJCommonUILogServices.logEnd(startTime, name);
	}
}
