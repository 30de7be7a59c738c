// Stand-in for the PLM server's API: an instance of a reference under its parent.
package com.lanvebex.vplm.modeler.entity;

import java.util.Map;

public class PLMxRefInstanceEntity extends PLMxEntityDef {

	private final String refPLMIdentifier;

	public PLMxRefInstanceEntity(String plmIdentifier, String refPLMIdentifier, Map<String, String> attributes) {
		super(plmIdentifier, attributes);
		this.refPLMIdentifier = refPLMIdentifier;
	}

	/** The PLM identifier of the reference that this instance instantiates. */
	public String getRefPLMIdentifier() {
		return refPLMIdentifier;
	}
}
