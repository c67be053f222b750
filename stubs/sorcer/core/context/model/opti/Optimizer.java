/* Stand-in for the service framework's Optimizer base: a logger and the sessions kept by search ID. */
package sorcer.core.context.model.opti;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class Optimizer {
	protected final Logger logger = Logger.getLogger(getClass().getName());

	/** The sessions by search ID; get makes the session on first use. */
	private final Map<String, Session> sessions = new HashMap<>() {
		@Override
		public synchronized Session get(Object id) {
			return computeIfAbsent((String) id, key -> new Session());
		}
	};

	public Map<String, Session> getSessions() {
		return sessions;
	}

	public static class Session {
		private Object state;

		public Object getState() {
			return state;
		}

		public void setState(Object state) {
			this.state = state;
		}
	}
}
