/* Stand-in for the service framework's exploration dispatcher: runs one exploration of a model. */
package sorcer.core.context.model.explore;

import java.rmi.RemoteException;

import sorcer.core.context.model.opti.Opti;
import sorcer.service.Context;
import sorcer.service.ContextException;
import sorcer.vfe.Modeling;

public interface ExploreDispatcher {
	Context dispatch(ExploreContext context, Modeling model, Opti optimizer) throws ContextException, RemoteException;
}
