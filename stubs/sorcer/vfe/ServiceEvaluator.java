/* Stand-in for the service framework's ServiceEvaluator: an expression over its args, computed by exp4j. */
package sorcer.vfe;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import net.objecthunter.exp4j.ExpressionBuilder;
import sorcer.service.EvaluationException;
import sorcer.vfe.util.VarInfoList;

public class ServiceEvaluator implements Serializable {
	private final String name;
	private final String expression;
	private final VarInfoList args = new VarInfoList();

	public ServiceEvaluator(String name, String expression) {
		this.name = name;
		this.expression = expression;
	}

	public String getName() {
		return name;
	}

	public void addArgs(VarInfoList args) {
		this.args.addAll(args);
	}

	/** The expression's value at the args' current values. */
	public double evaluate() throws EvaluationException {
		Map<String, Double> values = new HashMap<>();
		for (VarInfo<?> arg : args)
			values.put(arg.getName(), ((Number) arg.getValue()).doubleValue());
		try {
			return new ExpressionBuilder(expression).variables(values.keySet()).build().setVariables(values).evaluate();
		} catch (RuntimeException e) {
			throw new EvaluationException(name + ": " + e.getMessage());
		}
	}
}
