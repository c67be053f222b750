/*
 * Holds a DOT strategy as Java properties loaded once from a file. The getters parse the text
 * again on each call, and echo prints the name and every key of the int and real key lists from
 * DotConstants.
 */
package engineering.optimization.dot.provider;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Properties;

/** A DOT strategy: the optimizer's name and its parameters, read from a properties file. */
public class DotStrategy implements DotConstants, Serializable {

	private static final long serialVersionUID = 1L;

	private final Properties props = new Properties();

	/**
	 * A missing or unreadable file throws IOException; try-with-resources closes the stream either
	 * way.
	 */
	public DotStrategy(String path) throws IOException {
		try (FileInputStream in = new FileInputStream(path)) {
			props.load(in);
		}
	}

	public String getName() {
		return props.getProperty(NAME);
	}

	/**
	 * A key absent from the file gives null and so a NullPointerException at trim; surrounding
	 * spaces, as in " 500 ", are dropped before parsing.
	 */
	public int getInt(String key) {
		return Integer.parseInt(props.getProperty(key).trim());
	}

	public double getReal(String key) {
		return Double.parseDouble(props.getProperty(key).trim());
	}

	/** Summarize the strategy */
	public String echo() {
		// echo throws if any listed key is missing or does not parse.
		StringBuffer sb = new StringBuffer();
		sb.append("NAME: " + getName() + "\n");
		for (String key : intKeys) {
			sb.append(key + ": " + getInt(key) + "\n");
		}
		for (String key : realKeys) {
			sb.append(key + ": " + getReal(key) + "\n");
		}
		return sb.toString();
	}
}
