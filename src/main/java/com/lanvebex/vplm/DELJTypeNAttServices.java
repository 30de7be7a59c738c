/*
 * Reads chosen attributes of many objects at once. It opens the context's modeler session, turns
 * all physical ids into PLM identifiers in one batch, opens each entity and copies the named
 * attributes into a map keyed by physical id. The session is closed in the finally block, so a
 * failing read closes it as well.
 */
package com.lanvebex.vplm;

import com.lanvebex.pprRestServices.utils.ModelerUtil;
import com.lanvebex.vplm.ProductionSystemNav.interfaces.IVPLMProductionSystemNav;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/** Reads the attributes of objects. */
public final class DELJTypeNAttServices {

	private DELJTypeNAttServices() {
	}

	/** For each physical id, the values of the named attributes, read through the context's modeler session. */
	public static Map<String, Map<String, String>> getAttributeValues_bulk(Context context, List<String> physicalIds, List<String> attributeNames) throws Exception {
		PLMCoreModelerSession session = PLMCoreModelerSession.getPLMCoreModelerSessionFromContext(context);
		session.openSession();
		try {
			IVPLMProductionSystemNav modeler = ModelerUtil.getSystemNavModeler(session);
			String[] plmIds = modeler.getPLMObjectIdentifiers(physicalIds);
			Map<String, Map<String, String>> values = new HashMap<String, Map<String, String>>();
			// The loop takes plmIds[i] to belong to physicalIds.get(i), so the two must line up by
			// index.
			for (int i = 0; i < plmIds.length; i++) {
				Map<String, String> attributes = modeler.openEntity(plmIds[i]).getAttributes();
				Map<String, String> read = new HashMap<String, String>();
				// Every requested name gets an entry, even one that the entity's attribute map
				// lacks.
				for (String name : attributeNames)
					read.put(name, attributes.get(name));
				values.put(physicalIds.get(i), read);
			}
			return values;
		} finally {
			session.closeSession(false);
		}
	}
}
