/*
 * Finds the processes that implement a physical item and returns one map per implementing path.
 * getImplementedProcesses checks a license, starts a transaction, opens a web-service session and
 * asks the system-navigation modeler for the implemented-object paths. It hands those paths to
 * generateImplScopeIDs, which reads the ids and names along each path and builds one five-string
 * row per path. The session and transaction are closed in finally. Any exception raised inside the
 * try is logged and turns into an empty MapList.
 */
package com.lanvebex.VPLMJSystemNavUI;

import com.lanvebex.pprRestServices.utils.AdvancedNavUtil;
import com.lanvebex.pprRestServices.utils.LogContext;
import com.lanvebex.pprRestServices.utils.LogUtil;
import com.lanvebex.pprRestServices.utils.ModelerUtil;
import com.lanvebex.pprRestServices.utils.PLMIDUtil;
import com.lanvebex.pprRestServices.utils.ReferenceNavUtil;
import com.lanvebex.pprRestServices.utils.WebServiceContext;
import com.lanvebex.vplm.DELJCommonUIServices;
import com.lanvebex.vplm.DELJContextServices;
import com.lanvebex.vplm.DELJTypeNAttServices;
import com.lanvebex.vplm.ProductionSystemNav.interfaces.IVPLMProductionSystemNav;
import com.lanvebex.vplm.modeler.entity.PLMxEntityDef;
import com.lanvebex.vplm.modeler.entity.PLMxRefInstanceEntity;
import com.matrixone.apps.domain.util.FrameworkLicenseUtil;
import com.matrixone.apps.domain.util.MapList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class DELJSystemNav {

	public static MapList getImplementedProcesses(Context context, String physicalItemId) throws Exception {
		LogContext lContext = LogUtil.startLogContext("DELJSystemNav.getImplementedProcesses");//$NON-NLS-1$

		// Runs before the try, so a license failure propagates to the caller instead of producing
		// an empty list.
		FrameworkLicenseUtil.checkLicenseReserved(context, "DPV");//$NON-NLS-1$

		// The returned flag goes to endTransMainContext in finally, so the end call is paired with
		// this start.
		boolean isActive = DELJContextServices.startTransMainContext(context, false);

		WebServiceContext webserviceCtx = null;

		try {
			webserviceCtx = DELJContextServices.openSession(context, lContext, false);
			MapList implementedProcesses = new MapList();
			IVPLMProductionSystemNav modeler = ModelerUtil.getSystemNavModeler(webserviceCtx.getSession());

			PLMxEntityDef[][] plmImplObjects = modeler.getImplementedObjects(PLMIDUtil.getPLMID(modeler, physicalItemId));

			// No paths means an empty result, and finally still closes the session and the
			// transaction.
			if (plmImplObjects == null || plmImplObjects.length == 0)
				return implementedProcesses;

			// Row columns are: implementing reference, its reference instance, process scope,
			// system scope and occurrence path name. The map keys below follow that index order.
			String[][] implProcessScopeIDs = generateImplScopeIDs(context, webserviceCtx, modeler, plmImplObjects);

			if (implProcessScopeIDs != null) {
				for (int i = 0; i < implProcessScopeIDs.length; i++) {
					Map<String, String> individualimplProcessScopeMap = new HashMap<String, String>();
					individualimplProcessScopeMap.put("id", implProcessScopeIDs[i][0]); //$NON-NLS-1$
					individualimplProcessScopeMap.put("id[connection]", implProcessScopeIDs[i][1]); //$NON-NLS-1$
					individualimplProcessScopeMap.put("ProcessScopeID", implProcessScopeIDs[i][2]); //$NON-NLS-1$
					individualimplProcessScopeMap.put("SystemScopeID", implProcessScopeIDs[i][3]); //$NON-NLS-1$
					individualimplProcessScopeMap.put("OccurancePathName", implProcessScopeIDs[i][4]); //$NON-NLS-1$
					implementedProcesses.add(individualimplProcessScopeMap);
				}
			}
			return implementedProcesses;
		} catch (Exception e) {
			lContext.println("getImplementedProcesses call failed : " + e.toString()); //$NON-NLS-1$
			e.printStackTrace();
			return new MapList();
		} finally {
			// The session is null when openSession itself threw, and then only the transaction is
			// ended.
			if (webserviceCtx != null)
				DELJContextServices.closeSession(webserviceCtx, lContext, false);
			DELJContextServices.endTransMainContext(context, isActive);

			lContext.stop();
		}
	}

	/**
	 * Every path needs at least two entries (process scope then system scope). Fewer would make
	 * the size - 2 index negative and throw.
	 */
	private static String[][] generateImplScopeIDs(Context iContext, WebServiceContext iServiceCtx, IVPLMProductionSystemNav modeler, PLMxEntityDef[][] objectArray) throws Exception {

		// These two lists are never cleared between paths, so each bulk read below also includes
		// the ids from every earlier path. objPids, by contrast, holds only the current path.
		List<String> processScopeIDs = new ArrayList<String>();
		List<String> refInstanceIDs = new ArrayList<String>();
		String[] finalRefInstanceIDs = new String[objectArray.length];
		String[] finalimplProcessScopeIDs = new String[objectArray.length];
		String[] finalProcessScopeIDs = new String[objectArray.length];
		String[] finalSystemScopeIDs = new String[objectArray.length];
		String[] finalOccurrencePathNames = new String[objectArray.length];
		ReferenceNavUtil referenceUtil = new ReferenceNavUtil();

		for (int i = 0; i < objectArray.length; i++) {
			List<String> objPids = new ArrayList<String>();
			int size = objectArray[i].length;
			// Each path ends with the process scope followed by the system scope
			String processScopePhysicalId = AdvancedNavUtil.getPIDfromPLMID(objectArray[i][size - 2].getPLMIdentifier());
			finalProcessScopeIDs[i] = processScopePhysicalId;
			processScopeIDs.add(processScopePhysicalId);
			objPids.add(processScopePhysicalId);
			// For each reference instance on the path, objPids gets the instance id and then its
			// reference id, both after the process scope id.
			for (int j = 0; j < size; j++) {
				PLMxEntityDef entityDef = objectArray[i][j];
				if (entityDef instanceof PLMxRefInstanceEntity) {
					String refInstanceId = AdvancedNavUtil.getPIDfromPLMID(entityDef.getPLMIdentifier());
					String referencePId = referenceUtil.getReferencePID(iServiceCtx, refInstanceId);
					refInstanceIDs.add(refInstanceId);
					processScopeIDs.add(referencePId);
					objPids.add(refInstanceId);
					objPids.add(referencePId);
					// The instance just before the process scope supplies columns 0 and 1. For a
					// path of 5 entries that is index 2. If that entry is not a reference
					// instance, both columns stay null.
					if ((j == size - 3)) {
						finalRefInstanceIDs[i] = refInstanceId;
						finalimplProcessScopeIDs[i] = referencePId;
					}
				}
			}

			List<String> readAttributesList = new ArrayList<String>();
			readAttributesList.add("V_Name"); //$NON-NLS-1$
			Map<String, Map<String, String>> processNames = DELJTypeNAttServices.getAttributeValues_bulk(iContext, processScopeIDs, readAttributesList);

			List<String> readExternalIDAttributesList = new ArrayList<String>();
			readExternalIDAttributesList.add("PLM_ExternalID"); //$NON-NLS-1$
			Map<String, Map<String, String>> externalIDNames = DELJTypeNAttServices.getAttributeValues_bulk(iContext, refInstanceIDs, readExternalIDAttributesList);
			// The generated path combines the ordered ids with the V_Name and PLM_ExternalID
			// values read above.
			Map<String, String> occurrenceNames = DELJCommonUIServices.generateOccurrencePath(objPids.toArray(new String[0]), processNames, externalIDNames);
			finalOccurrencePathNames[i] = occurrenceNames.get("OccurancePathName"); //$NON-NLS-1$

			String systemScopePhysicalId = AdvancedNavUtil.getPIDfromPLMID(objectArray[i][size - 1].getPLMIdentifier());
			finalSystemScopeIDs[i] = systemScopePhysicalId;
		}
		// One row per input path, in the same order as objectArray.
		String[][] implProcessScopeIDs = new String[finalimplProcessScopeIDs.length][];

		for (int i = 0; i < finalimplProcessScopeIDs.length; i++) {
			implProcessScopeIDs[i] = new String[5];
			implProcessScopeIDs[i][0] = finalimplProcessScopeIDs[i];
			implProcessScopeIDs[i][1] = finalRefInstanceIDs[i];
			implProcessScopeIDs[i][2] = finalProcessScopeIDs[i];
			implProcessScopeIDs[i][3] = finalSystemScopeIDs[i];
			implProcessScopeIDs[i][4] = finalOccurrencePathNames[i];
		}

		return implProcessScopeIDs;
	}

}
