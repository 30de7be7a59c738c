package com.lanvebex.pprRestServices.utils;

import com.lanvebex.vplm.ProductionSystemNav.interfaces.IVPLMProductionSystemNav;

import java.util.Collections;

public final class PLMIDUtil {

	private PLMIDUtil() {
	}

	/** The PLM identifier of the object with this physical id. */
	public static String getPLMID(IVPLMProductionSystemNav modeler, String physicalId) {
		return modeler.getPLMObjectIdentifiers(Collections.singletonList(physicalId))[0];
	}
}
