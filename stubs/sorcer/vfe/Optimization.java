/* Stand-in for the service framework's Optimization service type. */
package sorcer.vfe;

import java.rmi.RemoteException;

import sorcer.core.context.model.opti.SearchException;
import sorcer.service.Context;

public interface Optimization {
	Context minimize(Context context) throws RemoteException;

	Context maximize(Context context) throws RemoteException;

	void initialize(Context context) throws SearchException, RemoteException;
}
