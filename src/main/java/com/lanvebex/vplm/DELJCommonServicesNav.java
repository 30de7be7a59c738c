package com.lanvebex.vplm;

import com.lanvebex.pprRestServices.utils.AdvancedNavUtil;
import com.lanvebex.pprRestServices.utils.ModelerUtil;
import com.lanvebex.vplm.ProductionSystemNav.interfaces.IVPLMProductionSystemNav;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.entity.PLMxEntityDef;
import com.lanvebex.vplm.modeler.entity.PLMxRefInstanceEntity;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;

import java.util.Vector;

import matrix.db.Context;

/** Navigation in the system structure. */
public final class DELJCommonServicesNav {

	private DELJCommonServicesNav() {
	}

	/**
	 * The instances below the reference that plmId names (for an instance, its reference), level
	 * levels down (0: all levels), depth first, as rows {reference id, instance id, level}. With a
	 * filter, only the instances that implement the filter object are listed, but the expansion
	 * still goes below every instance.
	 */
	public static Vector getSystemChildrenFiltered(PLMCoreModelerSession session, Context context, int level, String plmId, String filterPlmId) throws Exception {
		IVPLMProductionSystemNav modeler = ModelerUtil.getSystemNavModeler(session);
		PLMxEntityDef entity = modeler.openEntity(plmId);
		if (entity instanceof PLMxRefInstanceEntity)
			entity = modeler.openEntity(((PLMxRefInstanceEntity) entity).getRefPLMIdentifier());
		Vector rows = new Vector();
		addChildren(modeler, (PLMxReferenceEntity) entity, 1, level, filterPlmId, rows);
		return rows;
	}

	private static void addChildren(IVPLMProductionSystemNav modeler, PLMxReferenceEntity reference, int depth, int level, String filterPlmId, Vector rows) {
		for (PLMxRefInstanceEntity child : modeler.getChildren(reference)) {
			if (filterPlmId == null || implementsObject(modeler, child, filterPlmId))
				rows.add(new String[] { AdvancedNavUtil.getPIDfromPLMID(child.getRefPLMIdentifier()), AdvancedNavUtil.getPIDfromPLMID(child.getPLMIdentifier()), String.valueOf(depth) });
			if (level == 0 || depth < level)
				addChildren(modeler, (PLMxReferenceEntity) modeler.openEntity(child.getRefPLMIdentifier()), depth + 1, level, filterPlmId, rows);
		}
	}

	private static boolean implementsObject(IVPLMProductionSystemNav modeler, PLMxRefInstanceEntity instance, String plmId) {
		for (PLMxEntityDef[] row : modeler.getImplementedObjects(instance.getPLMIdentifier()))
			for (PLMxEntityDef entity : row)
				if (entity.getPLMIdentifier().equals(plmId))
					return true;
		return false;
	}
}
