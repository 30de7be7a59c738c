// Stand-in for the PLM server's API: a business object, known by its id (the physical id).
package matrix.db;

import com.lanvebex.vplm.modeler.PLMServer;

public class BusinessObject {

	private final String id;

	public BusinessObject(String id) {
		this.id = id;
	}

	/** Throws when the server holds no object with this id. */
	public void open(Context context) {
		PLMServer.entity(id);
	}

	public void close(Context context) {
	}
}
