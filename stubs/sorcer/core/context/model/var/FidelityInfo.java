/*
 * Stand-in for the service framework's FidelityInfo: a request for the gradient of a response with respect
 * to the vars named. The evaluator and fidelity that a request may pin are not modelled: they are null here.
 */
package sorcer.core.context.model.var;

import java.io.Serializable;
import java.util.List;

public class FidelityInfo implements Serializable {
	private final String name;
	private final List<String> wrt;

	public FidelityInfo(String name, List<String> wrt, String evaluatorName, Object fidelity) {
		this.name = name;
		this.wrt = wrt;
	}

	public String getName() {
		return name;
	}

	public List<String> getWrt() {
		return wrt;
	}

	public String toString() {
		return name + " wrt " + wrt;
	}
}
