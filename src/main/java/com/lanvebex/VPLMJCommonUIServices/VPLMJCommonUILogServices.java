package com.lanvebex.VPLMJCommonUIServices;

/** Traces the start and the time taken of a UI service method. */
public final class VPLMJCommonUILogServices {

	private VPLMJCommonUILogServices() {
	}

	public static long logStart(String methodName) {
		System.out.println(methodName + " : start"); //$NON-NLS-1$
		return System.currentTimeMillis();
	}

	public static void logEnd(long startTime, String methodName) {
		System.out.println(methodName + " : end, " + (System.currentTimeMillis() - startTime) + " ms"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
