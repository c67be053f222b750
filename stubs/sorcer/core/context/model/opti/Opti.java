/* Stand-in for the service framework's Opti: one optimizer step on a search context. */
package sorcer.core.context.model.opti;

import sorcer.core.context.model.explore.ExploreContext;

public interface Opti {
	ExploreContext processSearchContext(SearchContext searchContext);
}
