/* Stand-in for the service framework's Table: named values by column name. */
package sorcer.vfe.util;

import java.util.LinkedHashMap;

public class Table extends LinkedHashMap<String, Object> {
	private final String name;

	public Table(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name + super.toString();
	}
}
