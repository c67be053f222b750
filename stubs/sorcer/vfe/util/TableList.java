/* Stand-in for the service framework's TableList. */
package sorcer.vfe.util;

import java.util.ArrayList;

public class TableList extends ArrayList<Table> {
	/** The value in the column of the table named, or null. */
	public Object getValue(String tableName, String columnName) {
		for (Table table : this)
			if (table.getName().equals(tableName))
				return table.get(columnName);
		return null;
	}
}
