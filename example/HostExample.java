// The PLM server's part, in short: it loads a data file into the PLM server stand-in, runs one
// program method with the user's context and the page's arguments, and prints what comes back.
// java -cp target/classes HostExample <data file> <method> [key=value ...]

import com.lanvebex.VPLMJSystemNavUI.DELJSystemNav;
import com.lanvebex.VPLMJSystemNavUI.VPLMJSystemAdapterUIModel;
import com.lanvebex.vplm.modeler.PLMServer;
import com.matrixone.apps.domain.util.MapList;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;

public class HostExample {

	/**
	 * args[0] is the data file, args[1] the method as "Class.method", and the rest are key=value
	 * pairs; any failure prints only its message and exits with status 1.
	 */
	public static void main(String[] args) {
		try {
			PLMServer.load(args[0]);
			HashMap<String, Object> programMap = new HashMap<String, Object>();
			// Each pair splits at the first '=' only, so "filter=a=b" gives key filter and value
			// "a=b"; an argument with no '=' makes pair[1] throw, and the catch below reports it.
			for (int i = 2; i < args.length; i++) {
				String[] pair = args[i].split("=", 2);
				programMap.put(pair[0], pair[1]);
			}
			// user, contextRole and ids are removed so they don't reach the method's program map;
			// user defaults to "Planner", while a missing contextRole stays null.
			String user = (String) programMap.remove("user");
			Context context = new Context(user == null ? "Planner" : user, "", (String) programMap.remove("contextRole"));
			// ids=a,b becomes an objectList of two rows, {id=a} and {id=b}, which is the shape the
			// UI services read.
			String ids = (String) programMap.remove("ids");
			if (ids != null) {
				MapList objectList = new MapList();
				for (String id : ids.split(",")) {
					Map<String, String> row = new HashMap<String, String>();
					row.put("id", id);
					objectList.add(row);
				}
				programMap.put("objectList", objectList);
			}

			// Example: "DELJSystemNav.getImplementedProcesses" picks DELJSystemNav and the name
			// getImplementedProcesses; any other prefix goes to VPLMJSystemAdapterUIModel, and a
			// name with no '.' is taken whole, since indexOf gives -1.
			Class<?> type = args[1].startsWith("DELJSystemNav.") ? DELJSystemNav.class : VPLMJSystemAdapterUIModel.class;
			String name = args[1].substring(args[1].indexOf('.') + 1);
			// The first public declared method with the name is run; getDeclaredMethods has no
			// fixed order, so among overloads the choice isn't fixed.
			for (Method method : type.getDeclaredMethods()) {
				if (!method.getName().equals(name) || !Modifier.isPublic(method.getModifiers()))
					continue;
				Class<?>[] types = method.getParameterTypes();
				Object[] arguments = new Object[types.length];
				// Each argument is filled by its parameter type. A missing "level" for an int
				// parameter makes parseInt throw, and any other type gets "physicalId".
				for (int i = 0; i < types.length; i++) {
					if (types[i] == Context.class)
						arguments[i] = context;
					else if (types[i] == String[].class)
						arguments[i] = JPO.packArgs(programMap);
					else if (types[i] == HashMap.class)
						arguments[i] = programMap;
					else if (types[i] == int.class)
						arguments[i] = Integer.parseInt((String) programMap.get("level"));
					else
						arguments[i] = programMap.get("physicalId");
				}
				// DELJSystemNav methods are invoked with a null target, as static methods, and the
				// model's methods through its singleton.
				print(method.invoke(type == DELJSystemNav.class ? null : VPLMJSystemAdapterUIModel.getInstance(), arguments));
				return;
			}
			throw new NoSuchMethodException("No public method " + args[1]);
		} catch (Exception e) {
			// InvocationTargetException is unwrapped so that the invoked method's own message is
			// printed, such as a licence refusal.
			Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
			System.out.println(cause.getMessage());
			System.exit(1);
		}
	}

	/**
	 * Arrays become lists, and each list element prints on its own line, with an array element
	 * shown by Arrays.toString, so a String[][] prints rows like "[Station, st1, 1]".
	 */
	private static void print(Object result) {
		if (result instanceof Object[])
			result = Arrays.asList((Object[]) result);
		if (!(result instanceof List)) {
			System.out.println(result);
			return;
		}
		for (Object element : (List<?>) result)
			System.out.println(element instanceof Object[] ? Arrays.toString((Object[]) element) : element);
	}
}
