/* Stand-in for the service framework's ContextException. */
package sorcer.service;

public class ContextException extends Exception {
	public ContextException(String message) {
		super(message);
	}

	public ContextException(String message, Throwable cause) {
		super(message, cause);
	}
}
