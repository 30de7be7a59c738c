// Stand-in for the PLM server's API: a list of maps, the rows of a table.
package com.matrixone.apps.domain.util;

import java.util.ArrayList;
import java.util.Map;

public class MapList extends ArrayList<Map> {
}
