package engineering.utils;

import java.util.logging.Logger;

/** The loggers of the engineering providers. */
public class Log {
	public static Logger getEngineeringProviderLog() {
		// Every call returns the same logger for this name, so handlers and levels set on it
		// persist.
		return Logger.getLogger("engineering.provider");
	}
}
