/* Stand-in for the service framework's SearchException. */
package sorcer.core.context.model.opti;

public class SearchException extends Exception {
}
