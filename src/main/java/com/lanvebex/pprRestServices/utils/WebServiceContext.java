package com.lanvebex.pprRestServices.utils;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;

/** The modeler session that a service call works in. */
public class WebServiceContext {

	private final PLMCoreModelerSession session;

	public WebServiceContext(PLMCoreModelerSession session) {
		this.session = session;
	}

	public PLMCoreModelerSession getSession() {
		return session;
	}
}
