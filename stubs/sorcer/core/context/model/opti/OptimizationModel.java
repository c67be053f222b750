/*
 * Stand-in for the service framework's OptimizationModel: input, output, objective and constraint vars;
 * an evaluator per output and gradient evaluators per response evaluator, one per input in input order.
 */
package sorcer.core.context.model.opti;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sorcer.core.context.model.explore.ResponseContext;
import sorcer.core.context.model.var.FidelityInfo;
import sorcer.service.Context;
import sorcer.service.ContextException;
import sorcer.service.EvaluationException;
import sorcer.vfe.OptimizationModeling;
import sorcer.vfe.ServiceEvaluator;
import sorcer.vfe.VarInfo;
import sorcer.vfe.Variability.Type;
import sorcer.vfe.util.Table;
import sorcer.vfe.util.TableList;
import sorcer.vfe.util.VarInfoList;

public class OptimizationModel implements OptimizationModeling {
	private final String name;
	private final VarInfoList vars;
	private final Map<String, ServiceEvaluator> evaluators = new HashMap<>();
	private final Map<String, List<ServiceEvaluator>> gradients = new HashMap<>();

	public OptimizationModel(String name, VarInfoList vars) {
		this.name = name;
		this.vars = vars;
	}

	public void setResponseEvaluator(String output, ServiceEvaluator evaluator) {
		evaluators.put(output, evaluator);
	}

	/** The gradient of the output, named gradientName, is attached under its response evaluator's name. */
	public void setGradientEvaluators(String output, String evaluatorName, String gradientName,
			List<ServiceEvaluator> partials) {
		gradients.put(evaluatorName, partials);
		for (VarInfo<?> var : vars)
			if (output.equals(var.getOutputName()))
				var.setGradientName(gradientName);
	}

	public VarInfoList getInputVars(String... names) throws ContextException {
		VarInfoList inputs = new VarInfoList();
		for (String name : names)
			inputs.add(var(name));
		return inputs;
	}

	private VarInfo<?> var(String name) throws ContextException {
		for (VarInfo<?> var : vars)
			if (var.getName().equals(name))
				return var;
		throw new ContextException(this.name + " has no var " + name);
	}

	private VarInfoList vars(Type type) {
		VarInfoList list = new VarInfoList();
		for (VarInfo<?> var : vars)
			if (var.isKindOf(type))
				list.add(var.copy());
		return list;
	}

	private ServiceEvaluator evaluator(String output) throws EvaluationException {
		if (!evaluators.containsKey(output))
			throw new EvaluationException(name + " has no evaluator for " + output);
		return evaluators.get(output);
	}

	/** Evaluates every output, objective and constraint at the current input values. */
	public void initialize() throws ContextException {
		for (VarInfo<?> var : vars)
			if (var.isKindOf(Type.OUTPUT))
				var.setValue(evaluator(var.getName()).evaluate());
		for (VarInfo<?> var : vars) {
			if (var.isKindOf(Type.OBJECTIVE))
				var.setValue(var(var.getOutputName()).getValue());
			if (var.isKindOf(Type.CONSTRAINT))
				var.setLhValue(var(var.getOutputName()).getValue());
		}
	}

	/**
	 * Evaluates the model at the context's design values and puts the design (with bounds), objective and
	 * constraint infos on the context, and on a search context a table per gradient requested.
	 */
	public Context evaluate(Context context) throws ContextException {
		ResponseContext responseContext = (ResponseContext) context;
		for (VarInfo<?> design : responseContext.getDesignVarsInfo())
			var(design.getName()).setValue(design.getValue());
		initialize();
		responseContext.setDesignVarsInfo(vars(Type.INPUT));
		responseContext.setObjectiveVarsInfo(vars(Type.OBJECTIVE));
		responseContext.setConstraintVarsInfo(vars(Type.CONSTRAINT));
		if (context instanceof SearchContext) {
			SearchContext searchContext = (SearchContext) context;
			searchContext.setObjectivesGradientValues(gradients(searchContext.getObjectivesGradientInfo()));
			searchContext.setConstraintsGradientValues(gradients(searchContext.getConstraintsGradientInfo()));
		}
		return context;
	}

	/** For each request, a table named by the response's gradient name with the partial wrt each var. */
	private TableList gradients(List<FidelityInfo> requests) throws ContextException {
		TableList tables = new TableList();
		List<VarInfo<?>> inputs = vars.stream().filter(var -> var.isKindOf(Type.INPUT)).toList();
		for (FidelityInfo request : requests == null ? List.<FidelityInfo>of() : requests) {
			VarInfo<?> response = var(request.getName());
			List<ServiceEvaluator> partials = gradients.get(evaluator(response.getOutputName()).getName());
			Table table = new Table(response.getGradientName());
			for (String wrt : request.getWrt())
				table.put(wrt, partials.get(inputs.indexOf(var(wrt))).evaluate());
			tables.add(table);
		}
		return tables;
	}

	public Context getModelContext(Context context) throws ContextException {
		return evaluate(context);
	}
}
