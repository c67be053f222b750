package engineering.optimization.dot.requestor;

import java.rmi.RemoteException;

import sorcer.core.context.model.explore.ExploreContext;
import sorcer.core.context.model.explore.ExploreDispatcher;
import sorcer.core.context.model.opti.Opti;
import sorcer.service.Context;
import sorcer.service.ContextException;
import sorcer.vfe.Modeling;

/**
 * The loop of one exploration of the Rosen-Suzuki model: the model evaluates the start design, then what
 * the optimizer asks for while the status is 3, and at status 4 the final design.
 */
public class RSDispatcher implements ExploreDispatcher {

    public Context dispatch(ExploreContext context, Modeling model, Opti optimizer)
            throws ContextException, RemoteException {
        // Status 1 tells the optimizer to start a new search; it needs the responses at the start
        // design first.
        context.setStatus(1);
        context = (ExploreContext) model.getModelContext(context);
        // Any status other than 1 or 3 ends the loop. At 4 the returned design has just been
        // evaluated, and at 0 the context is as the optimizer left it.
        while (context.getStatus() == 1 || context.getStatus() == 3) {
            context = optimizer.processSearchContext(context);
            // Status 0 is a failed search: nothing more to evaluate.
            if (context.getStatus() != 0)
                context = (ExploreContext) model.getModelContext(context);
        }
        return context;
    }
}
