/*
 * Checks the private generateImplScopeIDs of DELJSystemNav on the example plant data. The test
 * loads the data and opens a modeler session for a Planner context. It then gets the
 * implemented-object paths of instance op1 from the navigation modeler and calls the method by
 * reflection, expecting exactly one five-column row.
 */
package com.lanvebex.VPLMJSystemNavUI;

import static org.junit.Assert.assertArrayEquals;

import com.lanvebex.pprRestServices.utils.LogUtil;
import com.lanvebex.pprRestServices.utils.ModelerUtil;
import com.lanvebex.pprRestServices.utils.PLMIDUtil;
import com.lanvebex.pprRestServices.utils.WebServiceContext;
import com.lanvebex.vplm.DELJContextServices;
import com.lanvebex.vplm.ProductionSystemNav.interfaces.IVPLMProductionSystemNav;
import com.lanvebex.vplm.modeler.PLMServer;
import com.lanvebex.vplm.modeler.entity.PLMxEntityDef;

import java.lang.reflect.Method;

import matrix.db.Context;

import org.junit.Test;

public class DELJSystemNavTest {

	@Test
	public void generateImplScopeIDsGivesFiveColumnsForEachImplementedPath() throws Exception {
		PLMServer.load("example/plant.txt");
		Context context = new Context("Planner", "", "ctx::Planner");
		WebServiceContext webserviceCtx = DELJContextServices.openSession(context, LogUtil.startLogContext("test"), false);
		IVPLMProductionSystemNav modeler = ModelerUtil.getSystemNavModeler(webserviceCtx.getSession());
		PLMxEntityDef[][] plmImplObjects = modeler.getImplementedObjects(PLMIDUtil.getPLMID(modeler, "op1"));

		// The private method is found by its exact parameter types and made accessible, so a
		// change to its signature fails here with NoSuchMethodException.
		Method generate = DELJSystemNav.class.getDeclaredMethod("generateImplScopeIDs", Context.class, WebServiceContext.class, IVPLMProductionSystemNav.class, PLMxEntityDef[][].class);
		generate.setAccessible(true);
		// the path is [as1, fa1, Car, Line]: fa1 stands just before the process scope
		assertArrayEquals(new String[][] { { "Fasten", "fa1", "Car", "Line", "CarProcess/Assemble.1/Assemble/Fasten.1/Fasten" } },
				(String[][]) generate.invoke(null, context, webserviceCtx, modeler, plmImplObjects));
	}
}
