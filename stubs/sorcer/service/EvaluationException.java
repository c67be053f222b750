/* Stand-in for the service framework's EvaluationException. */
package sorcer.service;

public class EvaluationException extends ContextException {
	public EvaluationException(String message) {
		super(message);
	}
}
