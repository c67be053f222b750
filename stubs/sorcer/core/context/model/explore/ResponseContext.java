/* Stand-in for the service framework's ResponseContext: the design, objective and constraint var infos. */
package sorcer.core.context.model.explore;

import sorcer.service.Context;
import sorcer.service.ContextException;
import sorcer.vfe.util.VarInfoList;

public class ResponseContext implements Context {
	private final String name;
	private VarInfoList designVarsInfo, objectiveVarsInfo, constraintVarsInfo;

	public ResponseContext(String name) {
		this.name = name;
	}

	/** The value, or a ContextException when the context lacks it. */
	protected static <T> T need(T value, String what) throws ContextException {
		if (value == null)
			throw new ContextException("no " + what + " on the context");
		return value;
	}

	public VarInfoList getDesignVarsInfo() throws ContextException {
		return need(designVarsInfo, "design vars info");
	}

	public void setDesignVarsInfo(VarInfoList designVarsInfo) {
		this.designVarsInfo = designVarsInfo;
	}

	public VarInfoList getObjectiveVarsInfo() throws ContextException {
		return need(objectiveVarsInfo, "objective vars info");
	}

	public void setObjectiveVarsInfo(VarInfoList objectiveVarsInfo) {
		this.objectiveVarsInfo = objectiveVarsInfo;
	}

	public VarInfoList getConstraintVarsInfo() throws ContextException {
		return need(constraintVarsInfo, "constraint vars info");
	}

	public void setConstraintVarsInfo(VarInfoList constraintVarsInfo) {
		this.constraintVarsInfo = constraintVarsInfo;
	}

	public String toString() {
		return name + ": design " + designVarsInfo + ", objectives " + objectiveVarsInfo + ", constraints "
				+ constraintVarsInfo;
	}
}
