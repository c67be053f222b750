/* Stand-in for the service framework's Exploration service type. */
package sorcer.vfe;

import java.rmi.RemoteException;

import sorcer.service.Context;
import sorcer.service.ContextException;

public interface Exploration {
	Context explore(Context context) throws ContextException, RemoteException;
}
