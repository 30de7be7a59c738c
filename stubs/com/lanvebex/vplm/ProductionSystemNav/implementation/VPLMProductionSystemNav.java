// Stand-in for the PLM server's API: the production-system navigation modeler, over the content
// that PLMServer loaded.
package com.lanvebex.vplm.ProductionSystemNav.implementation;

import com.lanvebex.vplm.ProductionSystemNav.interfaces.IVPLMProductionSystemNav;
import com.lanvebex.vplm.modeler.PLMServer;
import com.lanvebex.vplm.modeler.entity.PLMxEntityDef;
import com.lanvebex.vplm.modeler.entity.PLMxRefInstanceEntity;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class VPLMProductionSystemNav implements IVPLMProductionSystemNav {

	public String[] getPLMObjectIdentifiers(List<String> physicalIds) {
		String[] plmIds = new String[physicalIds.size()];
		for (int i = 0; i < plmIds.length; i++)
			plmIds[i] = PLMServer.entity(physicalIds.get(i)).getPLMIdentifier();
		return plmIds;
	}

	public String[] getBusinessObjectIdentifiers(List<String> plmIds) {
		String[] pids = new String[plmIds.size()];
		for (int i = 0; i < pids.length; i++)
			pids[i] = PLMServer.pid(plmIds.get(i));
		return pids;
	}

	public String[] PLMID2M1ID(List<String> plmIds) {
		return getBusinessObjectIdentifiers(plmIds);
	}

	public PLMxEntityDef openEntity(String plmId) {
		return PLMServer.entity(PLMServer.pid(plmId));
	}

	public PLMxEntityDef[][] getImplementedObjects(String plmId) {
		return paths(plmId, 1, 2);
	}

	public PLMxEntityDef[][] getImplementingObjects(String plmId) {
		return paths(plmId, 2, 1);
	}

	/**
	 * A row per implement link whose path in column "at" ends at the object: the instances of the
	 * path in column "other", top first, then its scope, then the scope of the path "at".
	 */
	private PLMxEntityDef[][] paths(String plmId, int at, int other) {
		String pid = PLMServer.pid(plmId);
		List<PLMxEntityDef[]> rows = new ArrayList<PLMxEntityDef[]>();
		for (String[] link : PLMServer.lines("implement")) {
			String[] atPath = link[at].split("/");
			String[] otherPath = link[other].split("/");
			if (atPath[atPath.length - 1].equals(pid)) {
				PLMxEntityDef[] row = new PLMxEntityDef[otherPath.length + 1];
				for (int i = 1; i < otherPath.length; i++)
					row[i - 1] = PLMServer.entity(otherPath[i]);
				row[otherPath.length - 1] = PLMServer.entity(otherPath[0]);
				row[otherPath.length] = PLMServer.entity(atPath[0]);
				rows.add(row);
			}
		}
		return rows.toArray(new PLMxEntityDef[0][]);
	}

	public PLMxReferenceEntity[] getImplementedObjects(PLMxReferenceEntity systemScope) {
		return new LinkedHashSet<PLMxEntityDef>(related("implement", 1, systemScope, 2)).toArray(new PLMxReferenceEntity[0]);
	}

	public PLMxReferenceEntity[] getImplementingSystems(PLMxReferenceEntity processScope) {
		return new LinkedHashSet<PLMxEntityDef>(related("implement", 2, processScope, 1)).toArray(new PLMxReferenceEntity[0]);
	}

	public PLMxEntityDef[][] getCapableResources(PLMxReferenceEntity system) {
		return rows(related("capable", 1, system, 2));
	}

	public PLMxEntityDef[][] getCandidateResourcesAndScope(PLMxReferenceEntity system) {
		List<PLMxEntityDef> context = related("context", 1, system, 2);
		if (context.isEmpty())
			return null;
		List<PLMxEntityDef> candidates = related("inst", 2, context.get(0), 1);
		candidates.add(context.get(0));
		return rows(candidates);
	}

	public PLMxReferenceEntity getProcessFromPlug(PLMxReferenceEntity plug) {
		List<PLMxEntityDef> process = related("plug", 1, plug, 2);
		return process.isEmpty() ? null : (PLMxReferenceEntity) process.get(0);
	}

	public PLMxReferenceEntity[] getProcessFromTransferOperation(PLMxReferenceEntity transfer) {
		return related("transfer", 1, transfer, 2).toArray(new PLMxReferenceEntity[0]);
	}

	public PLMxReferenceEntity[] getCustomerFromTransferOperation(PLMxReferenceEntity transfer) {
		return related("transfer", 1, transfer, 3).toArray(new PLMxReferenceEntity[0]);
	}

	public PLMxReferenceEntity[] getSupplierFromTransferOperation(PLMxReferenceEntity transfer) {
		return related("transfer", 1, transfer, 4).toArray(new PLMxReferenceEntity[0]);
	}

	public PLMxRefInstanceEntity[] getChildren(PLMxReferenceEntity reference) {
		return related("inst", 2, reference, 1).toArray(new PLMxRefInstanceEntity[0]);
	}

	/**
	 * The objects in column "value" of the lines of a kind whose column "key" names the object, in
	 * file order. A path in either column stands for its scope.
	 */
	private List<PLMxEntityDef> related(String kind, int key, PLMxEntityDef object, int value) {
		String pid = PLMServer.pid(object.getPLMIdentifier());
		List<PLMxEntityDef> related = new ArrayList<PLMxEntityDef>();
		for (String[] line : PLMServer.lines(kind))
			if (line[key].split("/")[0].equals(pid))
				related.add(PLMServer.entity(line[value].split("/")[0]));
		return related;
	}

	private static PLMxEntityDef[][] rows(List<PLMxEntityDef> column) {
		PLMxEntityDef[][] rows = new PLMxEntityDef[column.size()][];
		for (int i = 0; i < rows.length; i++)
			rows[i] = new PLMxEntityDef[] { column.get(i) };
		return rows;
	}
}
