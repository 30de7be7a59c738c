// Stand-in for the PLM server's API: an object of the server, with its attributes.
package com.lanvebex.vplm.modeler.entity;

import java.util.Map;

public class PLMxEntityDef {

	private final String plmIdentifier;
	private final Map<String, String> attributes;

	public PLMxEntityDef(String plmIdentifier, Map<String, String> attributes) {
		this.plmIdentifier = plmIdentifier;
		this.attributes = attributes;
	}

	public String getPLMIdentifier() {
		return plmIdentifier;
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}
}
