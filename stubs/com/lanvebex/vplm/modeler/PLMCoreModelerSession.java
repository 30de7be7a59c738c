// Stand-in for the PLM server's API: a user's modeler session, which hands out modelers while it
// is open. Users and roles are not checked here.
package com.lanvebex.vplm.modeler;

import matrix.db.Context;

public class PLMCoreModelerSession {

	private static int openSessions;
	private boolean open;

	public static PLMCoreModelerSession getPLMCoreModelerSessionFromContext(Context context) {
		return getPLMCoreModelerSession(context.getUser(), context.getPassword(), context.getRole());
	}

	public static PLMCoreModelerSession getPLMCoreModelerSession(String user, String password, String role) {
		return new PLMCoreModelerSession();
	}

	/** How many sessions are open on the server. */
	public static int getOpenSessionCount() {
		return openSessions;
	}

	public void openSession() {
		if (!open)
			openSessions++;
		open = true;
	}

	public void closeSession(boolean force) {
		if (open)
			openSessions--;
		open = false;
	}

	public void getVPLMAccess() {
	}

	/** Creates the modeler of the named class. */
	public Object getModeler(String className) throws Exception {
		if (!open)
			throw new IllegalStateException("The modeler session is not open");
		return Class.forName(className).getDeclaredConstructor().newInstance();
	}
}
