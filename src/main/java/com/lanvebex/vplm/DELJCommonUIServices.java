package com.lanvebex.vplm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Names shown in the UI. */
public final class DELJCommonUIServices {

	private DELJCommonUIServices() {
	}

	/**
	 * The occurrence path of the objects, in order, under "OccurancePathName": for each its
	 * PLM_ExternalID from externalIds where it has one, else its V_Name from names, joined with "/".
	 */
	public static Map<String, String> generateOccurrencePath(String[] physicalIds, Map<String, Map<String, String>> names, Map<String, Map<String, String>> externalIds) {
		List<String> pathNames = new ArrayList<String>(physicalIds.length);
		for (String physicalId : physicalIds) {
			Map<String, String> externalId = externalIds.get(physicalId);
			if (externalId != null && externalId.get("PLM_ExternalID") != null) //$NON-NLS-1$
				pathNames.add(externalId.get("PLM_ExternalID")); //$NON-NLS-1$
			else
				pathNames.add(names.get(physicalId).get("V_Name")); //$NON-NLS-1$
		}
		Map<String, String> occurrencePath = new HashMap<String, String>();
		occurrencePath.put("OccurancePathName", String.join("/", pathNames)); //$NON-NLS-1$ //$NON-NLS-2$
		return occurrencePath;
	}
}
