// Stand-in for the PLM server's API: a reference (a system, process, resource, plug, transfer ...).
package com.lanvebex.vplm.modeler.entity;

import java.util.Map;

public class PLMxReferenceEntity extends PLMxEntityDef {

	public PLMxReferenceEntity(String plmIdentifier, Map<String, String> attributes) {
		super(plmIdentifier, attributes);
	}
}
