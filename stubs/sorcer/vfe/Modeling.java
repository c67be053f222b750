/* Stand-in for the service framework's Modeling service type: a model evaluated on a context. */
package sorcer.vfe;

import java.rmi.RemoteException;

import sorcer.service.Context;
import sorcer.service.ContextException;

public interface Modeling {
	Context getModelContext(Context context) throws ContextException, RemoteException;
}
