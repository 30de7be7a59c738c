/*
 * Looks up the production-system navigation modeler in a modeler session by its implementation
 * class name, and returns it as the navigation interface.
 */
package com.lanvebex.pprRestServices.utils;

import com.lanvebex.vplm.ProductionSystemNav.interfaces.IVPLMProductionSystemNav;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;

public final class ModelerUtil {

	private ModelerUtil() {
	}

	public static IVPLMProductionSystemNav getSystemNavModeler(PLMCoreModelerSession session) throws Exception {
		return (IVPLMProductionSystemNav) session.getModeler("com.lanvebex.vplm.ProductionSystemNav.implementation.VPLMProductionSystemNav"); //$NON-NLS-1$
	}
}
