// Stand-in for the PLM server's API: the production-system navigation modeler.
package com.lanvebex.vplm.ProductionSystemNav.interfaces;

import com.lanvebex.vplm.modeler.entity.PLMxEntityDef;
import com.lanvebex.vplm.modeler.entity.PLMxRefInstanceEntity;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;

import java.util.List;

public interface IVPLMProductionSystemNav {

	String[] getPLMObjectIdentifiers(List<String> physicalIds);

	String[] getBusinessObjectIdentifiers(List<String> plmIds);

	String[] PLMID2M1ID(List<String> plmIds);

	PLMxEntityDef openEntity(String plmId);

	/** A row per implement link whose system path ends at the object: process instances, process scope, system scope. */
	PLMxEntityDef[][] getImplementedObjects(String plmId);

	/** A row per implement link whose process path ends at the object: system instances, system scope, process scope. */
	PLMxEntityDef[][] getImplementingObjects(String plmId);

	PLMxReferenceEntity[] getImplementedObjects(PLMxReferenceEntity systemScope);

	PLMxReferenceEntity[] getImplementingSystems(PLMxReferenceEntity processScope);

	PLMxEntityDef[][] getCapableResources(PLMxReferenceEntity system);

	/** A row per instance under the system's resource context, then a last row with the context. */
	PLMxEntityDef[][] getCandidateResourcesAndScope(PLMxReferenceEntity system);

	PLMxReferenceEntity getProcessFromPlug(PLMxReferenceEntity plug);

	PLMxReferenceEntity[] getProcessFromTransferOperation(PLMxReferenceEntity transfer);

	PLMxReferenceEntity[] getCustomerFromTransferOperation(PLMxReferenceEntity transfer);

	PLMxReferenceEntity[] getSupplierFromTransferOperation(PLMxReferenceEntity transfer);

	PLMxRefInstanceEntity[] getChildren(PLMxReferenceEntity reference);
}
