package com.lanvebex.VPLMJCommonUIServices;

import com.matrixone.apps.domain.util.MapList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Turns the rows of a UI table into ids and gives back one column value per row. */
public final class VPLMJCommonUIServices {

	private VPLMJCommonUIServices() {
	}

	/**
	 * Reads the "id" of each row of the program map's "objectList" ("id[connection]" when
	 * connectionIds is true): every row's id, in row order, into completeList, and each id once
	 * into uniqueList.
	 */
	public static void getCompleteAndUniqueLists(Map programMap, List completeList, List uniqueList, boolean connectionIds) {
		MapList objectList = (MapList) programMap.get("objectList"); //$NON-NLS-1$
		for (Object row : objectList) {
			Object id = ((Map) row).get(connectionIds ? "id[connection]" : "id"); //$NON-NLS-1$ //$NON-NLS-2$
			completeList.add(id);
			if (!uniqueList.contains(id))
				uniqueList.add(id);
		}
	}

	/** One value per id, in order: the map's ids for it joined with "|", or "" when it has none. */
	public static List getColumnIDs(Map mapIdToIds, List ids) {
		List columnIds = new ArrayList(ids.size());
		for (Object id : ids) {
			String[] values = (String[]) mapIdToIds.get(id);
			columnIds.add(values == null ? "" : String.join("|", values)); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return columnIds;
	}
}
