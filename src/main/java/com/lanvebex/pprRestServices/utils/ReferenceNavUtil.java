/*
 * Finds the reference behind an instance. The physical id becomes a PLM identifier, the instance
 * entity is opened through the session's navigation modeler, and its reference identifier is cut
 * back to a physical id.
 */
package com.lanvebex.pprRestServices.utils;

import com.lanvebex.vplm.ProductionSystemNav.interfaces.IVPLMProductionSystemNav;
import com.lanvebex.vplm.modeler.entity.PLMxRefInstanceEntity;

public class ReferenceNavUtil {

	/** The physical id of the reference that the instance instantiates. */
	public String getReferencePID(WebServiceContext serviceContext, String instancePhysicalId) throws Exception {
		IVPLMProductionSystemNav modeler = ModelerUtil.getSystemNavModeler(serviceContext.getSession());
		PLMxRefInstanceEntity instance = (PLMxRefInstanceEntity) modeler.openEntity(PLMIDUtil.getPLMID(modeler, instancePhysicalId));
		return AdvancedNavUtil.getPIDfromPLMID(instance.getRefPLMIdentifier());
	}
}
