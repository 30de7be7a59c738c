// Stand-in for the PLM server's API: its licence check, which always refuses here.
package com.matrixone.apps.domain.util;

import matrix.db.Context;

public class FrameworkLicenseUtil {

	public static void checkLicenseReserved(Context context, String product) throws Exception {
		throw new Exception("No licence is reserved for product " + product);
	}
}
