/*
 * Stand-in for the service framework's SearchContext: a response context with what a search adds, the
 * gradients requested and their values, the status, the optimizer's strategy and state, and an event ID.
 * Status: 1 new search, 3 evaluations requested, 4 done, 0 failed.
 */
package sorcer.core.context.model.opti;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

import sorcer.core.context.model.explore.ResponseContext;
import sorcer.core.context.model.var.FidelityInfo;
import sorcer.service.ContextException;
import sorcer.vfe.util.TableList;

public class SearchContext extends ResponseContext {
	private int status;
	private Object optimizerStrategy, optimizerState;
	private List<FidelityInfo> objectivesGradientInfo, constraintsGradientInfo;
	private TableList objectivesGradientValues, constraintsGradientValues;
	private final EventInfo eventInfo = new EventInfo();

	public SearchContext(String name) {
		super(name);
	}

	public static class EventInfo implements Serializable {
		private final String id = UUID.randomUUID().toString();

		public String getID() {
			return id;
		}
	}

	public EventInfo getEventInfo() {
		return eventInfo;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Object getOptimizerStrategy() throws ContextException {
		return need(optimizerStrategy, "optimizer strategy");
	}

	public void setOptimizerStrategy(Object optimizerStrategy) {
		this.optimizerStrategy = optimizerStrategy;
	}

	public void setOptimizerState(Object optimizerState) throws ContextException {
		this.optimizerState = optimizerState;
	}

	public Object getOptimizerState() {
		return optimizerState;
	}

	public List<FidelityInfo> getObjectivesGradientInfo() {
		return objectivesGradientInfo;
	}

	public void setObjectivesGradientInfo(List<FidelityInfo> objectivesGradientInfo) {
		this.objectivesGradientInfo = objectivesGradientInfo;
	}

	public List<FidelityInfo> getConstraintsGradientInfo() {
		return constraintsGradientInfo;
	}

	public void setConstraintsGradientInfo(List<FidelityInfo> constraintsGradientInfo) {
		this.constraintsGradientInfo = constraintsGradientInfo;
	}

	public TableList getObjectivesGradientValues() {
		return objectivesGradientValues;
	}

	public void setObjectivesGradientValues(TableList objectivesGradientValues) {
		this.objectivesGradientValues = objectivesGradientValues;
	}

	public TableList getConstraintsGradientValues() {
		return constraintsGradientValues;
	}

	public void setConstraintsGradientValues(TableList constraintsGradientValues) {
		this.constraintsGradientValues = constraintsGradientValues;
	}

	public String toString() {
		return super.toString() + ", status " + status;
	}
}
