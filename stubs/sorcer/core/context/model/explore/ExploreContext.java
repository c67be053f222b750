/* Stand-in for the service framework's ExploreContext: a search context with the signatures of its parts. */
package sorcer.core.context.model.explore;

import sorcer.core.context.model.opti.SearchContext;
import sorcer.service.Signature;

public class ExploreContext extends SearchContext {
	private Signature modelSignature, optimizerSignature, dispatcherSignature;

	public ExploreContext(String name) {
		super(name);
	}

	public Signature getModelSignature() {
		return modelSignature;
	}

	public void setModelSignature(Signature modelSignature) {
		this.modelSignature = modelSignature;
	}

	public Signature getOptimizerSignature() {
		return optimizerSignature;
	}

	public void setOptimizerSignature(Signature optimizerSignature) {
		this.optimizerSignature = optimizerSignature;
	}

	public Signature getDispatcherSignature() {
		return dispatcherSignature;
	}

	public void setDispatcherSignature(Signature dispatcherSignature) {
		this.dispatcherSignature = dispatcherSignature;
	}
}
