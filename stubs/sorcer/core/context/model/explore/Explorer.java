/*
 * Stand-in for the service framework's Explorer: creates the model, optimizer and dispatcher that the
 * context's signatures name, and hands the context to the dispatcher.
 */
package sorcer.core.context.model.explore;

import java.rmi.RemoteException;

import sorcer.core.context.model.opti.Opti;
import sorcer.service.Context;
import sorcer.service.ContextException;
import sorcer.vfe.Exploration;
import sorcer.vfe.Modeling;

public class Explorer implements Exploration {
	public Context explore(Context context) throws ContextException, RemoteException {
		ExploreContext exploreContext = (ExploreContext) context;
		Modeling model = (Modeling) exploreContext.getModelSignature().service();
		Opti optimizer = (Opti) exploreContext.getOptimizerSignature().service();
		ExploreDispatcher dispatcher = (ExploreDispatcher) exploreContext.getDispatcherSignature().service();
		return dispatcher.dispatch(exploreContext, model, optimizer);
	}
}
