/*
 * Tests VPLMJSystemAdapterUIModel on the example plant data, which is loaded before each test with
 * a modeler session opened for a Planner context. Public methods get packed program maps built
 * from object ids. The private helpers behind them are reached by reflection, because every public
 * method listed in the licence test ends in the licence refusal. The plug and transfer-operation
 * tests also compare the open-session count before and after, so each call must close the sessions
 * it opens.
 */
package com.lanvebex.VPLMJSystemNavUI;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.lanvebex.VPLMJCommonUIServices.VPLMJCommonUIServices;
import com.lanvebex.pprRestServices.utils.ModelerUtil;
import com.lanvebex.vplm.ProductionSystemNav.interfaces.IVPLMProductionSystemNav;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.PLMServer;
import com.matrixone.apps.domain.util.MapList;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Callable;

import matrix.db.Context;
import matrix.db.JPO;

import org.junit.Before;
import org.junit.Test;

public class VPLMJSystemAdapterUIModelTest {

	/**
	 * The model is the singleton, shared by all tests; the context's role is "ctx::Planner".
	 */
	private final VPLMJSystemAdapterUIModel model = VPLMJSystemAdapterUIModel.getInstance();
	private final Context context = new Context("Planner", "", "ctx::Planner");
	private PLMCoreModelerSession session;
	private IVPLMProductionSystemNav systemModeler;

	/**
	 * The session opened here stays open for the reflective calls, so the session-count tests read
	 * their baseline inside the test, after it.
	 */
	@Before
	public void loadPlant() throws Exception {
		PLMServer.load("example/plant.txt");
		session = PLMCoreModelerSession.getPLMCoreModelerSessionFromContext(context);
		session.openSession();
		systemModeler = ModelerUtil.getSystemNavModeler(session);
	}

	/**
	 * One {id} row per given id, in the given order and with duplicates kept, under "objectList".
	 */
	private static HashMap<String, Object> programMap(String... ids) {
		MapList objectList = new MapList();
		for (String id : ids) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("id", id);
			objectList.add(row);
		}
		HashMap<String, Object> programMap = new HashMap<String, Object>();
		programMap.put("objectList", objectList);
		return programMap;
	}

	/** Calls a private method of the model, behind the licence check of the public one. */
	private Object call(String name, Object... arguments) throws Exception {
		// The first declared method with the name is used, whatever its parameters, so overloads
		// of a name can't be told apart; arguments that don't fit its parameter types make invoke
		// throw IllegalArgumentException.
		for (Method method : VPLMJSystemAdapterUIModel.class.getDeclaredMethods())
			if (method.getName().equals(name)) {
				method.setAccessible(true);
				return method.invoke(model, arguments);
			}
		throw new NoSuchMethodException(name);
	}

	@Test
	public void getProcessFromPlugGivesTheExternalIdsInRowOrder() throws Exception {
		// Baseline of open modeler sessions, compared after both calls, so any session the model
		// opens must be closed by then.
		int openSessions = PLMCoreModelerSession.getOpenSessionCount();
		assertEquals(Arrays.asList("PRC-FASTEN", "PRC-ASSEMBLE"), model.getProcessFromPlug(context, JPO.packArgs(programMap("PlugOut", "PlugIn"))));
		// a plug without a process keeps its row empty, and each row's session is closed
		assertEquals(Arrays.asList("", "PRC-ASSEMBLE"), model.getProcessFromPlug(context, JPO.packArgs(programMap("PlugFree", "PlugIn"))));
		assertEquals(openSessions, PLMCoreModelerSession.getOpenSessionCount());
	}

	@Test
	public void getProcessFromTransferOperationTakesTheRoleArgumentForAnEmptyContextRole() throws Exception {
		// With an empty context role, the "role" argument is expected to set the role to "ctx::"
		// followed by its value, here "ctx::Designer".
		Context noRole = new Context("Planner", "", "");
		HashMap<String, Object> programMap = programMap("Move", "Return");
		programMap.put("role", "Designer");
		assertEquals(Arrays.asList("PRC-ASSEMBLE", "PRC-FASTEN"), model.getProcessFromTransferOperation(noRole, JPO.packArgs(programMap)));
		assertEquals("ctx::Designer", noRole.getRole());
		// The baseline is read after the first call, which changes the role, so only the second
		// call's sessions are counted.
		int openSessions = PLMCoreModelerSession.getOpenSessionCount();
		assertEquals(Arrays.asList("", "PRC-ASSEMBLE"), model.getProcessFromTransferOperation(noRole, JPO.packArgs(programMap("Idle", "Move"))));
		assertEquals(openSessions, PLMCoreModelerSession.getOpenSessionCount());
	}

	@Test
	public void getCustomerFromTransferOperationGivesTheExternalIdsInRowOrder() throws Exception {
		int openSessions = PLMCoreModelerSession.getOpenSessionCount();
		// Idle has no customer and keeps an empty slot, so the list has one entry per row; the
		// supplier test below gets the same list from the rows Return, Idle, Move.
		assertEquals(Arrays.asList("SYS-BOOTH", "", "SYS-STATION"), model.getCustomerFromTransferOperation(context, JPO.packArgs(programMap("Move", "Idle", "Return"))));
		assertEquals(openSessions, PLMCoreModelerSession.getOpenSessionCount());
	}

	@Test
	public void getSupplierFromTransferOperationGivesTheExternalIdsInRowOrder() throws Exception {
		int openSessions = PLMCoreModelerSession.getOpenSessionCount();
		assertEquals(Arrays.asList("SYS-BOOTH", "", "SYS-STATION"), model.getSupplierFromTransferOperation(context, JPO.packArgs(programMap("Return", "Idle", "Move"))));
		assertEquals(openSessions, PLMCoreModelerSession.getOpenSessionCount());
	}

	@Test
	public void licensedMethodsThrowTheLicenceRefusal() throws Exception {
		// Line is both the only row id and the objectId, so every call has ids to read, and each
		// must still end in the refusal.
		final HashMap<String, Object> args = programMap("Line");
		args.put("objectId", "Line");
		List<Callable<Object>> calls = Arrays.<Callable<Object>>asList(
				() -> model.exploreSystem(context, args, 1),
				() -> model.getProcessScopes(context, args),
				() -> model.getSystemScopes(context, args),
				() -> model.getCapableResources(context, args),
				() -> model.getImplementingOperations(context, args),
				() -> model.getImplementedProcesses(context, args),
				() -> model.getCandidateResources(context, args),
				() -> DELJSystemNav.getImplementedProcesses(context, "op1"));
		// A call that returns reaches fail, whose AssertionError is an Error and not an Exception,
		// so the catch lets it through and the test fails.
		for (Callable<Object> licensed : calls) {
			try {
				licensed.call();
				fail("the licence check passed");
			} catch (Exception e) {
				assertEquals("No licence is reserved for product DPV", e.getMessage());
			}
		}
	}

	/**
	 * A filter id is first turned into its PLM identifier, and null means no filter; the Vector of
	 * String[] rows becomes a String[][] for assertArrayEquals.
	 */
	private String[][] explore(int level, String parentId, String filterId) throws Exception {
		String scopeUuid = filterId == null ? null : systemModeler.getPLMObjectIdentifiers(Arrays.asList(filterId))[0];
		Vector rows = (Vector) call("getFilteredChildrenInternal", session, 1, level, systemModeler, context, parentId, scopeUuid);
		return (String[][]) rows.toArray(new String[0][]);
	}

	@Test
	public void exploreSystemListsTheChildrenDepthFirst() throws Exception {
		// st1 and st2 instantiate Station under Line, and Station holds op1
		assertArrayEquals(new String[][] { { "Station", "st1", "1" }, { "Station", "st2", "1" } }, explore(1, "Line", null));
		assertArrayEquals(new String[][] { { "Screwing", "op1", "1" } }, explore(1, "st1", null));
		// Level 0 sets no depth limit, so op1 is listed under each of st1 and st2, at depth 2.
		assertArrayEquals(new String[][] { { "Station", "st1", "1" }, { "Screwing", "op1", "2" }, { "Station", "st2", "1" }, { "Screwing", "op1", "2" } }, explore(0, "Line", null));
		// st1 implements nothing, but op1 below it does
		assertArrayEquals(new String[][] { { "Screwing", "op1", "2" }, { "Station", "st2", "1" }, { "Screwing", "op1", "2" } }, explore(0, "Line", "Car"));
	}

	/**
	 * By the parameter order of getCompleteAndUniqueLists, weedOutDuplicates receives every row's
	 * id and completeUuidList each id once. The map method gets the unique ids, while getColumnIDs
	 * walks every row, so the rows Line, Paint, Line give three values.
	 */
	private List column(String mapMethod, String... ids) throws Exception {
		ArrayList weedOutDuplicates = new ArrayList();
		ArrayList completeUuidList = new ArrayList();
		VPLMJCommonUIServices.getCompleteAndUniqueLists(programMap(ids), weedOutDuplicates, completeUuidList, false);
		return VPLMJCommonUIServices.getColumnIDs((HashMap) call(mapMethod, session, completeUuidList), weedOutDuplicates);
	}

	@Test
	public void scopeAndResourceColumnsGiveOneValuePerRow() throws Exception {
		// Paint has no entry in the map, so its slot is ""; several ids for one object are joined
		// with '|', as in Robot|Screwdriver.
		assertEquals(Arrays.asList("Car", "", "Car"), column("getMapSystemToProcessScopes", "Line", "Paint", "Line"));
		assertEquals(Arrays.asList("Line", "Line"), column("getMapProcessToSystemScopes", "Car", "Car"));
		assertEquals(Arrays.asList("Robot|Screwdriver", ""), column("getMapSystemToCapableResources", "Line", "Paint"));
	}

	@Test
	public void implementationLinesGiveFourColumns() throws Exception {
		HashMap<String, Object> args = new HashMap<String, Object>();
		args.put("relId", "op1");
		// getPLMID reads the args entry under the named key, and an empty relId gives null, as the
		// last assertion shows.
		String processInstance = (String) call("getPLMID", systemModeler, args, "relId");
		// getLineIDs serves both directions, the implemented objects of a process instance and the
		// implementing objects of a system instance; the two scope columns swap order, Car, Line
		// against Line, Car.
		assertArrayEquals(new String[][] { { "Fasten", "fa1", "Car", "Line" } }, (String[][]) call("getLineIDs", systemModeler, systemModeler.getImplementedObjects(processInstance)));
		args.put("relId", "as1");
		String systemInstance = (String) call("getPLMID", systemModeler, args, "relId");
		assertArrayEquals(new String[][] { { "Station", "st2", "Line", "Car" } }, (String[][]) call("getLineIDs", systemModeler, systemModeler.getImplementingObjects(systemInstance)));
		args.put("relId", "");
		assertNull(call("getPLMID", systemModeler, args, "relId"));
	}
}
