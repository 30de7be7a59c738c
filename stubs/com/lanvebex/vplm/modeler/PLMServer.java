// Stand-in for the PLM server's API: the content of the server that this JVM talks to, loaded
// from a plain text file (its format is in the README).
package com.lanvebex.vplm.modeler;

import com.lanvebex.vplm.modeler.entity.PLMxEntityDef;
import com.lanvebex.vplm.modeler.entity.PLMxRefInstanceEntity;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PLMServer {

	private static final Map<String, PLMxEntityDef> entities = new HashMap<String, PLMxEntityDef>();
	private static final List<String[]> lines = new ArrayList<String[]>();

	private PLMServer() {
	}

	public static void load(String path) throws IOException {
		entities.clear();
		lines.clear();
		for (String line : Files.readAllLines(Paths.get(path))) {
			String[] fields = line.replaceAll("#.*", "").trim().split("\\s+");
			if (fields[0].isEmpty())
				continue;
			lines.add(fields);
			if (fields[0].equals("ref"))
				entities.put(fields[1], new PLMxReferenceEntity(plmId(fields[1]), attributes(fields, 2)));
			else if (fields[0].equals("inst"))
				entities.put(fields[1], new PLMxRefInstanceEntity(plmId(fields[1]), plmId(fields[3]), attributes(fields, 4)));
		}
	}

	private static Map<String, String> attributes(String[] fields, int from) {
		Map<String, String> attributes = new HashMap<String, String>();
		for (int i = from; i < fields.length; i++) {
			String[] pair = fields[i].split("=", 2);
			attributes.put(pair[0], pair.length > 1 ? pair[1] : "");
		}
		return attributes;
	}

	/** The lines of one kind, fields split on blanks, in file order. */
	public static List<String[]> lines(String kind) {
		List<String[]> ofKind = new ArrayList<String[]>();
		for (String[] fields : lines)
			if (fields[0].equals(kind))
				ofKind.add(fields);
		return ofKind;
	}

	/** The object of a physical id; throws when the server holds none. */
	public static PLMxEntityDef entity(String pid) {
		PLMxEntityDef entity = entities.get(pid);
		if (entity == null)
			throw new IllegalArgumentException("The server holds no object " + pid);
		return entity;
	}

	public static String plmId(String pid) {
		return "plm:" + pid;
	}

	/** The physical id that a PLM identifier carries; throws when the server holds no such object. */
	public static String pid(String plmId) {
		if (!plmId.startsWith("plm:") || !entities.containsKey(plmId.substring(4)))
			throw new IllegalArgumentException("The server holds no object " + plmId);
		return plmId.substring(4);
	}
}
