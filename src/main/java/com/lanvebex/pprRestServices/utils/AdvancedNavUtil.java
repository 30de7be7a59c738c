package com.lanvebex.pprRestServices.utils;

public final class AdvancedNavUtil {

	private AdvancedNavUtil() {
	}

	/** The physical id that a PLM identifier carries, after its first ':'. */
	public static String getPIDfromPLMID(String plmId) {
		return plmId.substring(plmId.indexOf(':') + 1);
	}
}
