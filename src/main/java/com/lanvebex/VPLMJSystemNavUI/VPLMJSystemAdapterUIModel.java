/*
 * Provides the table, column and list data for a production-system navigation UI by turning
 * business-object ids into PLM identifiers, asking the production-system navigation modeler for
 * related entities, and turning the answers back into business-object identifiers. Most public
 * methods share one pattern: check the license, prepare the context, open a modeler session from
 * that context, fetch the modeler by its implementation class name, query it, then close the
 * session and restore the context in a finally block. The four per-row column methods instead
 * unpack packed arguments and open a separate session for each row from the context's user,
 * password and role. Private helpers build the system-to-scope maps, the four-column rows for
 * implementing links and the PLM id lookups, so no state is kept between calls.
 */
package com.lanvebex.VPLMJSystemNavUI;

import com.lanvebex.VPLMJCommonUIServices.VPLMJCommonUIContextServices;
import com.lanvebex.VPLMJCommonUIServices.VPLMJCommonUILogServices;
import com.lanvebex.VPLMJCommonUIServices.VPLMJCommonUIServices;
import com.lanvebex.vplm.DELJCommonServicesNav;
import com.lanvebex.vplm.ProductionSystemNav.interfaces.IVPLMProductionSystemNav;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.entity.PLMxEntityDef;
import com.lanvebex.vplm.modeler.entity.PLMxRefInstanceEntity;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;
import com.matrixone.apps.domain.util.FrameworkLicenseUtil;
import com.matrixone.apps.domain.util.MapList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.JPO;

/**
 * Has no fields, so any two instances behave identically; with the constructor private,
 * getInstance is the only way to get one from outside the class.
 */
public final class VPLMJSystemAdapterUIModel
{
	private VPLMJSystemAdapterUIModel(){}
	
		
	/**
	 * Creates a new instance on every call instead of sharing one, which is harmless because the
	 * class holds no state.
	 */
	public static VPLMJSystemAdapterUIModel getInstance()
	  {
	    return new VPLMJSystemAdapterUIModel();
	  }
	
	
    /**
     * Expands the structure below one parent for level levels, optionally narrowed to a scope
     * object, and returns one three-column row per child. Any exception inside the try yields
     * null, but a license failure is raised before the try and reaches the caller.
     */
    public String[][] exploreSystem(Context context, HashMap inputMap, int level) throws Exception {

        // The start time returned here is passed to logEnd below, which only runs on the normal
        // path because the catch block returns early.
        long startTime = VPLMJCommonUILogServices.logStart("exploreSystem");

        // Placed outside the try, so an exception thrown by the license check propagates instead
        // of being turned into a null result.
        FrameworkLicenseUtil.checkLicenseReserved (context,"DPV");

        boolean changedContext = false;
        PLMCoreModelerSession coreModeler = null;

        String[][] objectRows = null;
        try {
            // relId takes precedence; objectId is read only when relId is absent (null), not when
            // it is present but empty.
            String parentId = (String) inputMap.get ("relId");
            if (parentId == null) {
                parentId = (String) inputMap.get ("objectId");
            }
            String filterId = (String) inputMap.get ("CPVFilterCriteria_actualValue"); 

			// The returned flag records whether prepareContext changed the context; the finally
			// block hands it back to postProcessContext so the context is restored only in that
			// case.
			changedContext = VPLMJCommonUIContextServices.prepareContext(context);
			
            // The session must be opened before getModeler is used; it is closed in the finally
            // block whatever happens.
            coreModeler = PLMCoreModelerSession.getPLMCoreModelerSessionFromContext(context);
            coreModeler.openSession();

            IVPLMProductionSystemNav systemModeler = (IVPLMProductionSystemNav) coreModeler.getModeler("com.lanvebex.vplm.ProductionSystemNav.implementation.VPLMProductionSystemNav");
        	
            
            // Normalizes the filter so that both an empty string and the literal text "null" mean
            // no filter, e.g. "" and "null" become null while any other value passes through
            // unchanged.
            if(filterId != null && (filterId.isEmpty()||filterId.equals("null"))){
            	filterId=null;
            }
            
            String scopeUuid = null;
            if(filterId != null){               
            	     // getPLMObjectIdentifiers takes a list, so the single filter id is wrapped in
            	     // a one-element list and the first converted identifier is kept as the scope.
            	     ArrayList scopeUuidSeq = new ArrayList<String>(1);
            	     scopeUuidSeq.add(filterId);
                     scopeUuid = systemModeler.getPLMObjectIdentifiers(scopeUuidSeq)[0];
            }
            // scopeUuid stays null when no filter was given; the parent id is converted to a PLM
            // identifier inside the helper.
            Vector objectsChildren = getFilteredChildrenInternal(coreModeler, 1, level, systemModeler, context, parentId, scopeUuid);         

            // Each child is expected to be a String array; only its first three entries are copied
            // into a fresh three-element row, e.g. a five-entry child keeps entries 0 to 2. A
            // child with fewer than three entries raises an index exception, which the catch turns
            // into a null result.
            objectRows = new String[objectsChildren.size()][];
            for (int kRow=0; kRow<objectsChildren.size(); kRow++) {
            	objectRows[kRow] = new String [3];
            	for(int i=0;i<3;i++){
            		String[] row = ((String[])objectsChildren.get(kRow));
            		objectRows[kRow][i]=row[i];            		
            	}
            }       
        } catch (Exception ex) {
            // Every failure after the license check, including session or modeler errors, ends in
            // a null return, so callers have to handle null.
            ex.printStackTrace();
            return null;
        }
        finally { 
            // The null check covers a failure before a session was obtained; closing comes before
            // postProcessContext so the session is released while the prepared context is still
            // active.
            if (null != coreModeler) coreModeler.closeSession(true);
            VPLMJCommonUIContextServices.postProcessContext (context, changedContext);
        }

        VPLMJCommonUILogServices.logEnd(startTime, "exploreSystem");
        return objectRows;
    }
	
    /**
     * Builds one column of process external ids, one per table row, by finding the process
     * attached to each row's object. It returns an empty Vector when objectList is absent, and
     * returns null for the whole column if any row throws.
     */
    public Object getProcessFromPlug(Context context, String[] args) throws Exception
    {
    	  // The packed argument array is unpacked into the program map, whose objectList holds one
    	  // map per table row, each carrying the row's "id".
    	  HashMap programMap = (HashMap) JPO.unpackArgs(args);
          MapList objList = (MapList) programMap.get("objectList");
          Vector processId = new Vector();
          if (null != objList) {
          ArrayList rowIds = new ArrayList();
        Map map = null;
        BusinessObject rowObject = null;

          // All row ids are gathered first, so the lookup loop below walks them in the same order
          // as the table rows.
          for(Iterator i=objList.iterator();i.hasNext();){
        	  map = (Map) i.next();
        	  rowIds.add(map.get("id"));
        }
         
          
        for (int z=0;z<rowIds.size();z++){
        	
        String rowId =(String)rowIds.get(z);
		 // The business object is opened in the caller's context for the duration of this row and
		 // is closed in the finally block further down.
		 rowObject = new BusinessObject (rowId);
		if (rowObject != null)
		{
		rowObject.open(context);
		
		if(null!= context){
			
		
		// When the context carries no role, the role comes from the program map's "role" entry and
		// gets the "ctx::" prefix if it lacks it, e.g. "X" becomes "ctx::X" while "ctx::X" is
		// unchanged. The result is also set on the context's session.
		String user = context.getUser();
		String password = context.getPassword();
		String role = context.getRole();
              if(role.length()==0){
            	  
            	  System.out.println("The role is empty getting it from parameters");
            	  role =(String) programMap.get("role");
            	  if (!role.startsWith("ctx::")){
            		  role ="ctx::"+ role;
            	  }
            	  context.getSession().setRole(role);
            	  
              }
		System.out.println("User :"+user);
		System.out.println("Role :"+role);
		
		// Unlike the other methods, this builds a new modeler session for every row from explicit
		// credentials rather than from the context, so the session is opened and closed once per
		// row.
		PLMCoreModelerSession currentSession = PLMCoreModelerSession.getPLMCoreModelerSession(user,password, role);
		
		try
        {
			// openSession is needed before getVPLMAccess and getModeler are called on the new
			// session.
			currentSession.openSession();
            if (null!=currentSession){
            	currentSession.getVPLMAccess();
        
		IVPLMProductionSystemNav systemModeler = (IVPLMProductionSystemNav) currentSession.getModeler("com.lanvebex.vplm.ProductionSystemNav.implementation.VPLMProductionSystemNav");
		
         
	        ArrayList lookupIds = new ArrayList();
	        lookupIds.add(rowId);
		if (null != systemModeler) {
            String[] ids = systemModeler.getPLMObjectIdentifiers(lookupIds);

            // A row gets an entry only when the lookup returns exactly one identifier; otherwise
            // nothing is added to the Vector for that row.
            if (null != ids && ids.length == 1) {
                String plmId = ids[0];
                // The opened entity is cast to a reference entity because getProcessFromPlug takes
                // one; a different entity type raises a cast exception and the column becomes
                // null.
                PLMxReferenceEntity plmxProcess = systemModeler.getProcessFromPlug((PLMxReferenceEntity)systemModeler.openEntity(plmId));
         	      
         	       if (plmxProcess!= null){
                 // The process is reported by its PLM_ExternalID attribute, which may itself be
                 // null if the attribute is absent from the map.
                 Map plmxAttributes = plmxProcess.getAttributes();
                 String externalId = (String)plmxAttributes.get("PLM_ExternalID");
                 processId.add(externalId);
                 
             
               } else {
                 // An empty string stands for "no process" so that this row still takes up one
                 // position in the column.
                 processId.add("");
               }
            }
        }
         
         }
         
          } 
		catch(Exception ex)
        {
            ex.printStackTrace();
            // Returning from inside the loop drops every entry already collected, so one failing
            // row makes the entire column null.
            return null;
        }
		finally
        {
            // Runs for each row, including on the early return above, releasing that row's session
            // and closing its business object.
            currentSession.closeSession(true);
            rowObject.close(context);
        }
		}
		}
        }
        
          }
        
        
        return processId;
        
    }
    
    /**
     * Same per-row flow as getProcessFromPlug, but the modeler returns an array of processes for a
     * transfer operation and only the first one is reported.
     */
    public Object getProcessFromTransferOperation(Context context, String[] args) throws Exception
    {
    	  HashMap programMap = (HashMap) JPO.unpackArgs(args);
          MapList objList = (MapList) programMap.get("objectList");
          Vector processId = new Vector();
          if (null != objList) {
          ArrayList rowIds = new ArrayList();
        Map map = null;
        BusinessObject rowObject = null;

          for(Iterator i=objList.iterator();i.hasNext();){
        	  map = (Map) i.next();
        	  rowIds.add(map.get("id"));
        }
         
          
        for (int z=0;z<rowIds.size();z++){
        	
        String rowId =(String)rowIds.get(z);
		 rowObject = new BusinessObject (rowId);
		if (rowObject != null)
		{
		rowObject.open(context);
		
		if(null!= context){
			
		
		String user = context.getUser();
		String password = context.getPassword();
		String role = context.getRole();
              if(role.length()==0){
            	  
            	  System.out.println("The role is empty getting it from parameters");
            	  role =(String) programMap.get("role");
            	  if (!role.startsWith("ctx::")){
            		  role ="ctx::"+ role;
            	  }
            	  context.getSession().setRole(role);
            	  
              }
		System.out.println("User :"+user);
		System.out.println("Role :"+role);
		
		PLMCoreModelerSession currentSession = PLMCoreModelerSession.getPLMCoreModelerSession(user,password, role);
		
		try
        {
			currentSession.openSession();
            if (null!=currentSession){
            	currentSession.getVPLMAccess();
        
		IVPLMProductionSystemNav systemModeler = (IVPLMProductionSystemNav) currentSession.getModeler("com.lanvebex.vplm.ProductionSystemNav.implementation.VPLMProductionSystemNav");
		
         
	        ArrayList lookupIds = new ArrayList();
	        lookupIds.add(rowId);
		if (null != systemModeler) {
            String[] ids = systemModeler.getPLMObjectIdentifiers(lookupIds);

            if (null != ids && ids.length == 1) {
                String plmId = ids[0];
                PLMxReferenceEntity[] plmxProcesses = systemModeler.getProcessFromTransferOperation((PLMxReferenceEntity)systemModeler.openEntity(plmId));
         	      
         	       // An empty string is added when the array is null, empty or starts with a null
         	       // entry, e.g. a two-element array whose first entry is null yields "" even if
         	       // the second is set.
         	       if (plmxProcesses!= null && plmxProcesses.length >=1 && null != plmxProcesses[0] ){
                 Map plmxAttributes = plmxProcesses[0].getAttributes();
                 String externalId = (String)plmxAttributes.get("PLM_ExternalID");
                 processId.add(externalId);
                 
             
               } else {
                 processId.add("");
               }
            }
        }
         
         }
         
          } 
		catch(Exception ex)
        {
            // As in the other per-row methods, any exception discards the entries gathered so far
            // and returns null.
            ex.printStackTrace();
            return null;
        }
		finally
        {
            currentSession.closeSession(true);
            rowObject.close(context);
        }
		}
		}
        }
        
          }
        
        
        return processId;
        
    }
    
    /**
     * Builds the customer column for transfer operations with the same per-row session, id lookup
     * and empty-string placeholder as the process columns, reporting the first returned customer's
     * PLM_ExternalID.
     */
    public Object getCustomerFromTransferOperation(Context context, String[] args) throws Exception
    {
    	  HashMap programMap = (HashMap) JPO.unpackArgs(args);
          MapList objList = (MapList) programMap.get("objectList");
          Vector customerId = new Vector();
          if (null != objList) {
          ArrayList rowIds = new ArrayList();
        Map map = null;
        BusinessObject rowObject = null;

          for(Iterator i=objList.iterator();i.hasNext();){
        	  map = (Map) i.next();
        	  rowIds.add(map.get("id"));
        }
         
          
        for (int z=0;z<rowIds.size();z++){
        	
        String rowId =(String)rowIds.get(z);
		 rowObject = new BusinessObject (rowId);
		if (rowObject != null)
		{
		rowObject.open(context);
		
		if(null!= context){
			
		
		String user = context.getUser();
		String password = context.getPassword();
		String role = context.getRole();
              if(role.length()==0){
            	  
            	  System.out.println("The role is empty getting it from parameters");
            	  role =(String) programMap.get("role");
            	  if (!role.startsWith("ctx::")){
            		  role ="ctx::"+ role;
            	  }
            	  context.getSession().setRole(role);
            	  
              }
		System.out.println("User :"+user);
		System.out.println("Role :"+role);
		
		PLMCoreModelerSession currentSession = PLMCoreModelerSession.getPLMCoreModelerSession(user,password, role);
		
		try
        {
			currentSession.openSession();
            if (null!=currentSession){
            	currentSession.getVPLMAccess();
        
		IVPLMProductionSystemNav systemModeler = (IVPLMProductionSystemNav) currentSession.getModeler("com.lanvebex.vplm.ProductionSystemNav.implementation.VPLMProductionSystemNav");
		
         
	        ArrayList lookupIds = new ArrayList();
	        lookupIds.add(rowId);
		if (null != systemModeler) {
            String[] ids = systemModeler.getPLMObjectIdentifiers(lookupIds);

            if (null != ids && ids.length == 1) {
                String plmId = ids[0];
                PLMxReferenceEntity[] plmxCustomers = systemModeler.getCustomerFromTransferOperation((PLMxReferenceEntity)systemModeler.openEntity(plmId));
         	      
         	       // Only the array itself and its length are checked here; the first entry's
         	       // attributes are read directly.
         	       if (plmxCustomers!= null && plmxCustomers.length >=1){
                                        
                 Map plmxAttributes = plmxCustomers[0].getAttributes();
                 String externalId = (String)plmxAttributes.get("PLM_ExternalID");
                 customerId.add(externalId);
                 
             
               } else {
                 customerId.add("");
               }
            }
        }
         
         }
         
          } 
		catch(Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
		finally
        {
            currentSession.closeSession(true);
            rowObject.close(context);
        }
		}
		}
        }
        
          }
        
        
        return customerId;
        
    }
    
    /**
     * Builds the supplier column for transfer operations with the same per-row flow, reporting the
     * first returned supplier's PLM_ExternalID and printing progress to standard output.
     */
    public Object getSupplierFromTransferOperation(Context context, String[] args) throws Exception
    {
    	  HashMap programMap = (HashMap) JPO.unpackArgs(args);
          MapList objList = (MapList) programMap.get("objectList");
          Vector supplierId = new Vector();
          if (null != objList) {
          ArrayList rowIds = new ArrayList();
        Map map = null;
        BusinessObject rowObject = null;

          for(Iterator i=objList.iterator();i.hasNext();){
        	  map = (Map) i.next();
        	  rowIds.add(map.get("id"));
        }
         
          
        for (int z=0;z<rowIds.size();z++){
        	
        String rowId =(String)rowIds.get(z);
		 rowObject = new BusinessObject (rowId);
		if (rowObject != null)
		{
		rowObject.open(context);
		
		if(null!= context){
			
		
		String user = context.getUser();
		String password = context.getPassword();
		String role = context.getRole();
              if(role.length()==0){
            	  
            	  System.out.println("The role is empty getting it from parameters");
            	  role =(String) programMap.get("role");
            	  if (!role.startsWith("ctx::")){
            		  role ="ctx::"+ role;
            	  }
            	  context.getSession().setRole(role);
            	  
              }
		System.out.println("User :"+user);
		System.out.println("Role :"+role);
		
		PLMCoreModelerSession currentSession = PLMCoreModelerSession.getPLMCoreModelerSession(user,password, role);
		
		try
        {
			currentSession.openSession();
            if (null!=currentSession){
            	currentSession.getVPLMAccess();
        
		IVPLMProductionSystemNav systemModeler = (IVPLMProductionSystemNav) currentSession.getModeler("com.lanvebex.vplm.ProductionSystemNav.implementation.VPLMProductionSystemNav");
		
         
	        ArrayList lookupIds = new ArrayList();
	        lookupIds.add(rowId);
		if (null != systemModeler) {
            String[] ids = systemModeler.getPLMObjectIdentifiers(lookupIds);

            if (null != ids && ids.length == 1) {
                String plmId = ids[0];
                PLMxReferenceEntity[] plmxSuppliers = systemModeler.getSupplierFromTransferOperation((PLMxReferenceEntity)systemModeler.openEntity(plmId));
         	      
         	       if (plmxSuppliers!= null && plmxSuppliers.length >=1){
                                        
                 Map plmxAttributes = plmxSuppliers[0].getAttributes();
                 String externalId = (String)plmxAttributes.get("PLM_ExternalID");
                 supplierId.add(externalId);
                 // Console output only; the printed size is the number of column entries built so
                 // far, including this one.
                 System.out.println("EXTERNALID "+externalId);
                 
                 System.out.println("zize Vect : "+supplierId.size());
             
               } else {
                 supplierId.add("");
               }
            }
        }
         
         }
         
          } 
		catch(Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
		finally
        {
            currentSession.closeSession(true);
            rowObject.close(context);
        }
		}
		}
        }
        
          }
        
        
        return supplierId;
        
    }


    /**
     * Returns the process-scope column for a set of systems: the packed arguments are split into a
     * lookup list and a row list, the lookup list is mapped to process business identifiers, and
     * getColumnIDs turns map and row list into the returned column. Any exception after the
     * license check returns null.
     */
    public List getProcessScopes(Context context,
            HashMap packedArgs) throws Exception {

        long startTime = VPLMJCommonUILogServices.logStart("getProcessScopes");

        FrameworkLicenseUtil.checkLicenseReserved (context, "DPV");

        boolean changedContext = false;
        PLMCoreModelerSession coreModeler = null;
        
        try {
			changedContext = VPLMJCommonUIContextServices.prepareContext(context);

            coreModeler = PLMCoreModelerSession.getPLMCoreModelerSessionFromContext(context);			
            coreModeler.openSession();
			
            // Both lists are filled by getCompleteAndUniqueLists; the second one is what gets
            // looked up and used as map keys, and the first is passed with the map to
            // getColumnIDs.
            ArrayList weedOutDuplicates = new ArrayList ();
            ArrayList completeSystemUuidList = new ArrayList ();
            VPLMJCommonUIServices.getCompleteAndUniqueLists(
                         packedArgs, weedOutDuplicates, completeSystemUuidList, false);
            
            HashMap mapSystemToProcesses = 
                   getMapSystemToProcessScopes(coreModeler, completeSystemUuidList);        

            List columnIds = VPLMJCommonUIServices.getColumnIDs(
                     mapSystemToProcesses, weedOutDuplicates);
 
            // Logged before returning from inside the try; the finally block still closes the
            // session and restores the context afterwards.
            VPLMJCommonUILogServices.logEnd(startTime, "getProcessScopes");
            return columnIds;        
        } catch (Exception exp) {
             exp.printStackTrace();
             return null;
        } finally {
        	if (null != coreModeler) coreModeler.closeSession(true);
            VPLMJCommonUIContextServices.postProcessContext
                (context, changedContext);
        }
        
    }


    /**
     * Maps each UUID in systemUuidList to an array of business identifiers of the processes it
     * implements, or to null when it has none. Keys come from the input list by index, so this
     * relies on the converted id array lining up with systemUuidList.
     */
    private HashMap getMapSystemToProcessScopes(
            PLMCoreModelerSession coreModeler, 
            ArrayList systemUuidList) throws Exception {

        HashMap mapSystemToScope = new HashMap();       

        IVPLMProductionSystemNav systemModeler = (IVPLMProductionSystemNav) coreModeler.getModeler("com.lanvebex.vplm.ProductionSystemNav.implementation.VPLMProductionSystemNav");
        
        // A null result from the conversion leaves the map empty, so every system in the returned
        // column gets no scope.
        String[] systemIdArray = systemModeler.getPLMObjectIdentifiers(systemUuidList);
        if (null != systemIdArray) {
            for (int idx=0; idx<systemIdArray.length; idx++) {

                // Each system is opened and cast to a reference entity before asking for its
                // implemented objects.
                Object systConnection = 
                        systemModeler.openEntity(systemIdArray[idx]);
                PLMxReferenceEntity[] processScopes = 
                        systemModeler.getImplementedObjects (
                                (PLMxReferenceEntity) systConnection);

                if ((null != processScopes) && processScopes.length > 0 ) {
                    ArrayList processUuids = new ArrayList();
                    for (int sIdx=0; sIdx<processScopes.length; sIdx++) {
                        PLMxReferenceEntity processScope = processScopes[sIdx];
                        // Null scope entries are skipped, so the name array can be shorter than
                        // processScopes, e.g. three scopes with one null give two names.
                        if (null != processScope) {                            
                            processUuids.add(processScope.getPLMIdentifier());
                        }
                    }
                    
                    // The PLM identifiers of all scopes of one system are converted in a single
                    // call.
                    String[] processNames = systemModeler.getBusinessObjectIdentifiers(processUuids);
                    Object key = systemUuidList.get(idx);
                    mapSystemToScope.put(key, processNames);
                } else {
                    mapSystemToScope.put(
                            systemUuidList.get(idx),null);
                }
            }
        }

        return mapSystemToScope;
    }



    /**
     * Mirror of getProcessScopes in the other direction: for each process in the packed arguments
     * it returns the column of systems that implement it, or null after any exception following
     * the license check.
     */
    public List getSystemScopes(Context context,HashMap packedArgs) 
    throws Exception {

        long startTime = VPLMJCommonUILogServices.logStart("getSystemScopes");

        FrameworkLicenseUtil.checkLicenseReserved (context, "DPV");


        boolean changedContext = false;
        PLMCoreModelerSession coreModeler = null;

        try {
            changedContext = VPLMJCommonUIContextServices.prepareContext(context);

            coreModeler = PLMCoreModelerSession.getPLMCoreModelerSessionFromContext(context);
            coreModeler.openSession();

            ArrayList weedOutDuplicates = new ArrayList ();
            ArrayList completeProcessUuidList = new ArrayList ();
            VPLMJCommonUIServices.getCompleteAndUniqueLists(
                    packedArgs, weedOutDuplicates, completeProcessUuidList, false);

            HashMap mapProcessToSystems = 
                getMapProcessToSystemScopes(coreModeler, completeProcessUuidList);        

            List columnIds = VPLMJCommonUIServices.getColumnIDs(
                  mapProcessToSystems, weedOutDuplicates);

            VPLMJCommonUILogServices.logEnd(startTime, "getSystemScopes");
            return columnIds;        
        } catch (Exception exp) {
            exp.printStackTrace();
            return null;
        } finally {
        	if (null != coreModeler) coreModeler.closeSession(true);
            VPLMJCommonUIContextServices.postProcessContext
                (context, changedContext);
        }
    }
 
    /**
     * Maps each process UUID to the business identifiers of its implementing systems, or to null
     * when there are none; keys are taken by index from processUuidList, as in
     * getMapSystemToProcessScopes.
     */
    private HashMap getMapProcessToSystemScopes(
            PLMCoreModelerSession coreModeler, 
            ArrayList processUuidList) throws Exception {

        HashMap mapProcessToSystem = new HashMap();       

        IVPLMProductionSystemNav systemModeler = (IVPLMProductionSystemNav) coreModeler.getModeler("com.lanvebex.vplm.ProductionSystemNav.implementation.VPLMProductionSystemNav");
        
        String[] processIdArray = systemModeler.getPLMObjectIdentifiers(processUuidList);
        if (null != processIdArray) {
            for (int idx=0; idx<processIdArray.length; idx++) {

                Object procConnection = 
                    systemModeler.openEntity(processIdArray[idx]);
                PLMxReferenceEntity[] systemScopes = 
                    systemModeler.getImplementingSystems (
                        (PLMxReferenceEntity) procConnection);

                if ((null != systemScopes) && systemScopes.length > 0 ) {
                    ArrayList systemUuids = new ArrayList();
                    for (int sIdx=0; sIdx<systemScopes.length; sIdx++) {
                        PLMxReferenceEntity systemScope = systemScopes[sIdx];
                        // Null systems are skipped, so the names array only holds the systems the
                        // modeler actually returned.
                        if (null != systemScope) {                            
                            systemUuids.add(systemScope.getPLMIdentifier());
                        }
                    }
                    String[] systemNames = systemModeler.getBusinessObjectIdentifiers(systemUuids);
                    Object key = processUuidList.get(idx);
                    mapProcessToSystem.put(key, systemNames);
                } else {
                    mapProcessToSystem.put(
                            processUuidList.get(idx),null);
                }
            }
        }

        return mapProcessToSystem;
    }



     /**
      * Returns the capable-resources column for the systems in the packed arguments, following the
      * same split, map and getColumnIDs steps as getProcessScopes.
      */
     public List getCapableResources(Context context,HashMap packedArgs) 
     throws Exception {

         long startTime = VPLMJCommonUILogServices.logStart("getCapableResources");

         FrameworkLicenseUtil.checkLicenseReserved (context, "DPV");


         boolean changedContext = false;
         PLMCoreModelerSession coreModeler = null;

         try {
             changedContext = VPLMJCommonUIContextServices.prepareContext(context);

             coreModeler = PLMCoreModelerSession.getPLMCoreModelerSessionFromContext(context);
             coreModeler.openSession();


             ArrayList weedOutDuplicates = new ArrayList ();
             ArrayList completeSystemUuidList = new ArrayList ();
             VPLMJCommonUIServices.getCompleteAndUniqueLists(
                     packedArgs, weedOutDuplicates, completeSystemUuidList, false);

             HashMap mapSystemToResources = 
                 getMapSystemToCapableResources(coreModeler, completeSystemUuidList);        

             List columnIds = VPLMJCommonUIServices.getColumnIDs(
                   mapSystemToResources, weedOutDuplicates);


             VPLMJCommonUILogServices.logEnd(startTime, "getCapableResources");
             return columnIds;        
         } catch (Exception exp) {
             exp.printStackTrace();
             return null;
         } finally {
        	 if (null != coreModeler) coreModeler.closeSession(true);
             VPLMJCommonUIContextServices.postProcessContext
                 (context, changedContext);
         }    
     }
 
     /**
      * Maps each system UUID to the business identifiers of its capable resources, or to null when
      * the modeler returns none.
      */
     private HashMap getMapSystemToCapableResources(
             PLMCoreModelerSession coreModeler, ArrayList systemUuids)
             throws Exception {

         HashMap mapSystemToCapableResources = new HashMap();
         
         IVPLMProductionSystemNav systemModeler = (IVPLMProductionSystemNav) coreModeler.getModeler("com.lanvebex.vplm.ProductionSystemNav.implementation.VPLMProductionSystemNav");
         
         String[] systemIdArray = systemModeler.getPLMObjectIdentifiers(systemUuids);
         if (null != systemIdArray) {
             for (int idx=0; idx<systemIdArray.length; idx++) {
                 Object compEntity = systemModeler.openEntity(systemIdArray[idx]);
                 // Each capable resource comes as a row of entities; only the first entry of each
                 // row is used as the resource.
                 PLMxEntityDef[][] capReso = 
                     systemModeler.getCapableResources(
                             (PLMxReferenceEntity) compEntity);                 
                 if ((null != capReso) && (capReso.length > 0 )) {                     
                     ArrayList resoUuids = new ArrayList();
                     for (int rIdx=0; rIdx<capReso.length; rIdx++) {
                         // A row whose first entry is null is skipped, while an empty row raises
                         // an index exception that the caller turns into null.
                         PLMxEntityDef refEntity = capReso[rIdx][0];
                         if (null != refEntity ) {
                             resoUuids.add(refEntity.getPLMIdentifier());
                         }
                     }
                     String[] resoNames = systemModeler.getBusinessObjectIdentifiers(resoUuids);
                     mapSystemToCapableResources.put(systemUuids.get(idx), resoNames);
                 } else {
                     mapSystemToCapableResources.put(systemUuids.get(idx),null);
                 }
             }
         }

         return mapSystemToCapableResources;
     }



     /**
      * Returns four-column rows for the objects implementing the relationship given by relId. It
      * returns null when relId is missing or empty, when nothing implements it, or after any
      * exception following the license check.
      */
     public String[][] getImplementingOperations(Context context,
             HashMap packedArgs) throws Exception {

         long startTime = VPLMJCommonUILogServices.logStart("getImplementingOperations");

         FrameworkLicenseUtil.checkLicenseReserved(context, "DPV");




         boolean changedContext = false;
         PLMCoreModelerSession coreModeler = null;

         try {

             changedContext = VPLMJCommonUIContextServices.prepareContext(context);

             coreModeler = PLMCoreModelerSession.getPLMCoreModelerSessionFromContext(context);			
             coreModeler.openSession();



             IVPLMProductionSystemNav systemModeler = (IVPLMProductionSystemNav) coreModeler.getModeler("com.lanvebex.vplm.ProductionSystemNav.implementation.VPLMProductionSystemNav");



             // getPLMID returns null for a missing or empty relId, which ends the method below
             // before any modeler query.
             String idModeler = getPLMID(systemModeler, packedArgs,
             "relId");

             String[][] returnRows = null;
             if (null == idModeler) {
                 // These early returns skip logEnd, but the finally block still closes the session
                 // and restores the context.
                 return null;
             }
             // Here the query takes the PLM identifier string directly, whereas the scope helpers
             // open the entity first.
             PLMxEntityDef[][] dmuChilds 
             = systemModeler.getImplementingObjects(
                     idModeler);        

             if ((null == dmuChilds) || (0 == dmuChilds.length) ) {
                 return null;
             }

             returnRows = getLineIDs( systemModeler,dmuChilds);
             VPLMJCommonUILogServices.logEnd(startTime, "getImplementingOperations");

             return returnRows;
         } catch (Exception exp) {
              exp.printStackTrace();
              return null;
         } finally {
        	 if (null != coreModeler) coreModeler.closeSession(true);
             VPLMJCommonUIContextServices.postProcessContext
                 (context, changedContext);
         }    
     }


     /**
      * Same flow as getImplementingOperations but asks for implemented objects, producing the same
      * four-column rows from relId.
      */
     public String[][] getImplementedProcesses(Context context,
             HashMap packedArgs) throws Exception {

         long startTime = VPLMJCommonUILogServices.logStart("getImplementedProcesses");

         FrameworkLicenseUtil.checkLicenseReserved(context, "DPV");

         boolean changedContext = false;
         PLMCoreModelerSession coreModeler = null;

         try {
             changedContext = VPLMJCommonUIContextServices.prepareContext(context);

             coreModeler = PLMCoreModelerSession.getPLMCoreModelerSessionFromContext(context);			
             coreModeler.openSession();

             IVPLMProductionSystemNav systemModeler = (IVPLMProductionSystemNav) coreModeler.getModeler("com.lanvebex.vplm.ProductionSystemNav.implementation.VPLMProductionSystemNav");

             String idModeler = getPLMID(systemModeler, packedArgs,"relId");


             String[][] returnRows = null;
             if (null == idModeler) {
                 return null;
             }

             PLMxEntityDef[][] dmuChilds 
             = systemModeler.getImplementedObjects(idModeler);        

             if ((null == dmuChilds) || (0 == dmuChilds.length) ) {
                 return null;
             }

             returnRows = getLineIDs( systemModeler,dmuChilds);

             VPLMJCommonUILogServices.logEnd(startTime, "getImplementedProcesses");

             return returnRows;
         } catch (Exception exp) {
             exp.printStackTrace();
             return null;
         }  finally {
        	 if (null != coreModeler) coreModeler.closeSession(true);
             VPLMJCommonUIContextServices.postProcessContext
                 (context, changedContext);
         }     
     }

     

     /**
      * Turns each result path into one row of business identifiers: column 0 is the reference of
      * the instance third from the end, column 1 that instance converted by PLMID2M1ID, column 2
      * the entity second from the end and column 3 the last entity. For a path A,B,C,D,E the row
      * is built from C's reference, C, D and E. Every path needs at least three entries, or an
      * index exception is raised.
      */
     private String[][] getLineIDs(IVPLMProductionSystemNav modeler, PLMxEntityDef[][] dmuChilds) throws Exception {

         ArrayList<String> connectionIdArrayList = new ArrayList<String>(dmuChilds.length);
         ArrayList<String> processIdArrayList = new ArrayList<String>(dmuChilds.length);
         ArrayList<String> systIdArrayList = new ArrayList<String>(dmuChilds.length);
         ArrayList<String> resourceContextIdArrayList = new ArrayList<String>(dmuChilds.length);

         for (int index = 0; index < dmuChilds.length; index++)   {

             // the last three entries of each path are the instance, the process and the resource context
             final int rowLength = dmuChilds[index].length;
             
             PLMxRefInstanceEntity refInstance = (PLMxRefInstanceEntity)dmuChilds[index][rowLength - 3];
             connectionIdArrayList.add(refInstance.getPLMIdentifier());
             // The instance is reopened by its identifier to read the PLM identifier of the
             // reference it points to, which becomes column 0.
             PLMxRefInstanceEntity systInstance = (PLMxRefInstanceEntity)modeler.openEntity(refInstance.getPLMIdentifier());
             systIdArrayList.add(systInstance.getRefPLMIdentifier());

             PLMxEntityDef refSystem = dmuChilds[index][rowLength - 2];  
             String refUUID = refSystem.getPLMIdentifier();
             processIdArrayList.add(refUUID);
           
             PLMxEntityDef refObjectEntity = dmuChilds[index][rowLength - 1];
             resourceContextIdArrayList.add( refObjectEntity.getPLMIdentifier() );
         }

         // The four lists are converted with one call each instead of one call per path, so row i
         // of every array must refer to path i.
         String[] connectionIdArray = modeler.PLMID2M1ID(connectionIdArrayList);
         String[] systIdArray =  modeler.getBusinessObjectIdentifiers(systIdArrayList);
         String[] processIdArray = modeler.getBusinessObjectIdentifiers(processIdArrayList);
         String[] resourceContextNames = 
                 modeler.getBusinessObjectIdentifiers(resourceContextIdArrayList);

         // The row count comes from the system id array; the other three arrays are assumed to be
         // at least as long.
         String[][] row = new String[systIdArray.length][];
         for (int index = 0; index < systIdArray.length; index++)   {
             row[index]= new String[4];
             row[index][0] = systIdArray[index];
             row[index][1] = connectionIdArray[index];
             row[index][2] = processIdArray[index];
             row[index][3] = resourceContextNames[index];
         }
         return row;
     }




     /**
      * Returns one map per candidate resource of the object given by objectId, with keys "id",
      * "id[connection]" and "resourceContextId". Unlike the other methods it never returns null: a
      * missing id, an empty result or an exception gives an empty or partly filled MapList.
      */
     public MapList getCandidateResources(Context context,
             HashMap packedArgs) throws Exception {

         long startTime = VPLMJCommonUILogServices.logStart("getCandidateResources");

         FrameworkLicenseUtil.checkLicenseReserved(context, "DPV");

         boolean changedContext = false;
         PLMCoreModelerSession coreModeler = null;

         MapList mapListReturn = new MapList();

   
         try {
             changedContext = VPLMJCommonUIContextServices.prepareContext(context);

             coreModeler = PLMCoreModelerSession.getPLMCoreModelerSessionFromContext(context);			
             coreModeler.openSession();

             IVPLMProductionSystemNav systemModeler = (IVPLMProductionSystemNav) coreModeler.getModeler("com.lanvebex.vplm.ProductionSystemNav.implementation.VPLMProductionSystemNav");

             // The key used here is objectId, whereas the implementing-link methods read relId.
             String idModeler = getPLMID(systemModeler, packedArgs,
             "objectId");

             if (null == idModeler) {
                 return mapListReturn;
             }
             PLMxEntityDef[][] dmuChilds 
             = systemModeler.getCandidateResourcesAndScope(
                     (PLMxReferenceEntity) systemModeler.openEntity(idModeler));   

             if ((null == dmuChilds) || (0 == dmuChilds.length)) {
                 return mapListReturn;
             }
             
             // the last row holds the scope system, the others the candidate resource paths
             PLMxReferenceEntity refSystem = (PLMxReferenceEntity)dmuChilds[dmuChilds.length-1][0];  
             
             ArrayList<String> connectionIdArrayList = new ArrayList<String>(dmuChilds.length);

             ArrayList<String> resourceIdArrayList = new ArrayList<String>(dmuChilds.length);

             ArrayList<String> resourceContextIdArrayList = new ArrayList<String>(dmuChilds.length);

             // The loop stops before the last row, which holds the scope, e.g. four rows give
             // three candidates from rows 0 to 2, and a single row gives none.
             for (int index = 0; index < dmuChilds.length-1; index++){

                 // The last entry of each candidate path is taken as the instance that links the
                 // resource.
                 final int forwardRefIndex = dmuChilds[index].length - 1;
             
                 PLMxRefInstanceEntity refInstance = (PLMxRefInstanceEntity)dmuChilds[index][forwardRefIndex];
             
                 connectionIdArrayList.add(refInstance.getPLMIdentifier());
                 // Opening the instance gives the identifier of the resource it references, which
                 // becomes the map's "id".
                 PLMxRefInstanceEntity resourceInstance = (PLMxRefInstanceEntity)systemModeler.openEntity(refInstance.getPLMIdentifier());
                 resourceIdArrayList.add(resourceInstance.getRefPLMIdentifier());
                 // The same scope identifier is added once per candidate so that all three lists
                 // stay the same length for the index-based loop below.
                 resourceContextIdArrayList.add(refSystem.getPLMIdentifier());     
             }    

             String[] connectionIdArray = systemModeler.PLMID2M1ID(connectionIdArrayList );
             String[] resourceIdArray = systemModeler.getBusinessObjectIdentifiers(resourceIdArrayList);
             String[] resourceContextNames = systemModeler.getBusinessObjectIdentifiers(resourceContextIdArrayList);

             // The loop is driven by the resource array length, so all three converted arrays are
             // expected to match it.
             for(int i=0; i<resourceIdArray.length;i++){
                 Map reso = new HashMap();

                 reso.put("id", resourceIdArray[i]);
                 reso.put("id[connection]", connectionIdArray[i]);     
                 reso.put("resourceContextId", resourceContextNames[i]);
                 mapListReturn.add(reso);
             }

         } catch (Exception exp) {
 
             exp.printStackTrace();
             // Maps are only added in the final loop, so a failure there returns the ones built so
             // far, and a failure earlier returns an empty list.
             return mapListReturn;
         } finally { 
        	 if (null != coreModeler) coreModeler.closeSession(true);
             VPLMJCommonUIContextServices.postProcessContext
                 (context, changedContext);
         }  

         // Reached only on the normal path; the early returns inside the try skip this log entry.
         VPLMJCommonUILogServices.logEnd(startTime, "getCandidateResources");
         return mapListReturn;
     }




     /**
      * Reads relKey from the packed arguments and converts it to a PLM identifier, returning null
      * when the value is absent or empty; otherwise the first converted identifier is returned.
      */
     private String getPLMID(IVPLMProductionSystemNav systemModeler,HashMap packedArgs, String relKey) 
      throws Exception {

         String idModeler = null;
         String dataId = (String) packedArgs.get(relKey);
         if (null != dataId && !dataId.isEmpty()) {
             ArrayList dataIds = new ArrayList(1);
             dataIds.add(dataId);
             String[] plmIds = systemModeler.getPLMObjectIdentifiers(dataIds);
             idModeler = plmIds[0];
         }	

         return idModeler;
}  
 
     

     /**
      * Converts the parent id into a PLM identifier and hands it, with level and filterIdentifier,
      * to DELJCommonServicesNav.getSystemChildrenFiltered, which returns the children as a Vector
      * of rows; the direction argument is not forwarded.
      */
     private Vector getFilteredChildrenInternal(PLMCoreModelerSession coreModeler, int direction, int level, IVPLMProductionSystemNav systemModeler,
             Context context, String parentId, String filterIdentifier) throws Exception{
     	
     	ArrayList parentIds = new ArrayList(1);
         parentIds.add(parentId);
         // Only the first converted identifier is used, as the input list holds just the parent
         // id.
         String plmId = systemModeler.getPLMObjectIdentifiers(parentIds)[0];
     	
     	return DELJCommonServicesNav.getSystemChildrenFiltered(coreModeler, context, level, plmId, filterIdentifier );
     	

     }
     
}
