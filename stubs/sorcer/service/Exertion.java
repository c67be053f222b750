/* Stand-in for the service framework's Exertion: a request run on a provider. */
package sorcer.service;

import java.util.List;

public interface Exertion {
	Context getContext();

	List<Throwable> getExceptions();
}
