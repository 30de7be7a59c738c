package com.lanvebex.vplm;

import com.lanvebex.pprRestServices.utils.LogContext;
import com.lanvebex.pprRestServices.utils.WebServiceContext;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;

import matrix.db.Context;

/** Transactions and modeler sessions of the main context. */
public final class DELJContextServices {

	private DELJContextServices() {
	}

	/** Starts a transaction when none is active. Returns whether one was already active. */
	public static boolean startTransMainContext(Context context, boolean update) throws Exception {
		boolean isActive = context.isTransactionActive();
		if (!isActive)
			context.start(update);
		return isActive;
	}

	/** Commits the transaction, unless it was already active when startTransMainContext ran. */
	public static void endTransMainContext(Context context, boolean wasActive) throws Exception {
		if (!wasActive)
			context.commit();
	}

	/** Opens the modeler session of the context, for the navigation utilities. */
	public static WebServiceContext openSession(Context context, LogContext logContext, boolean force) throws Exception {
		PLMCoreModelerSession session = PLMCoreModelerSession.getPLMCoreModelerSessionFromContext(context);
		session.openSession();
		logContext.println("modeler session opened"); //$NON-NLS-1$
		return new WebServiceContext(session);
	}

	public static void closeSession(WebServiceContext serviceContext, LogContext logContext, boolean force) throws Exception {
		serviceContext.getSession().closeSession(force);
		logContext.println("modeler session closed"); //$NON-NLS-1$
	}
}
