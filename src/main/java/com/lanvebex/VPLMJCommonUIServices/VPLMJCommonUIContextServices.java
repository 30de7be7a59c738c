package com.lanvebex.VPLMJCommonUIServices;

import com.lanvebex.vplm.DELJContextServices;

import matrix.db.Context;

/** Gives a UI service method a read transaction for the time it runs. */
public final class VPLMJCommonUIContextServices {

	private VPLMJCommonUIContextServices() {
	}

	/** Starts a read transaction when none is active, and returns whether it did. */
	public static boolean prepareContext(Context context) throws Exception {
		return !DELJContextServices.startTransMainContext(context, false);
	}

	/** Commits the transaction that prepareContext started, when it started one. */
	public static void postProcessContext(Context context, boolean changedContext) throws Exception {
		DELJContextServices.endTransMainContext(context, !changedContext);
	}
}
