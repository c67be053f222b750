/* Stand-in for the service framework's var-oriented operators that build models and var infos. */
package sorcer.vo;

import java.util.List;

import sorcer.core.context.model.opti.OptimizationModel;
import sorcer.vfe.ServiceEvaluator;
import sorcer.vfe.VarInfo;
import sorcer.vfe.Variability.Type;
import sorcer.vfe.util.VarInfoList;

public class operator {
	public static VarInfoList varsInfo(VarInfo<?>... infos) {
		return VarInfoList.asList(infos);
	}

	public static <T> VarInfo<T> varInfo(String name, T value) {
		return new VarInfo<>(name, value);
	}

	public static OptimizationModel optimizationModel(String name, VarInfoList... vars) {
		VarInfoList all = new VarInfoList();
		for (VarInfoList list : vars)
			all.addAll(list);
		return new OptimizationModel(name, all);
	}

	public static VarInfoList inputVars(VarInfoList vars) {
		for (VarInfo<?> var : vars)
			var.kind(Type.INPUT);
		return vars;
	}

	public static VarInfoList inputVars(VarInfo<?>... vars) {
		return inputVars(varsInfo(vars));
	}

	/** Vars named prefix + index, for each index of the loop. */
	public static VarInfoList vars(List<Integer> loop, String prefix, double value, double lower, double upper) {
		VarInfoList vars = new VarInfoList();
		for (int i : loop)
			vars.add(var(prefix + i, value, lower, upper));
		return vars;
	}

	public static VarInfo<Double> var(String name, double value, double lower, double upper) {
		return new VarInfo<>(name, value, lower, upper);
	}

	/** An objective var: the output named, to be minimized or maximized. */
	public static VarInfo<Double> var(String name, String outputName, VarInfo.Target target) {
		return new VarInfo<>(name, outputName, target);
	}

	/** A constraint var: the output named, in the relation to the limit. */
	public static VarInfo<Double> var(String name, String outputName, VarInfo.Relation relation, double limit) {
		return new VarInfo<>(name, outputName, relation, limit);
	}

	public static VarInfoList outputVars(String name) {
		return varsInfo(new VarInfo<Double>(name, null).kind(Type.OUTPUT));
	}

	/** Output vars named prefix1 to prefixN. */
	public static VarInfoList outputVars(String prefix, int count) {
		VarInfoList vars = new VarInfoList();
		for (int i = 1; i <= count; i++)
			vars.addAll(outputVars(prefix + i));
		return vars;
	}

	public static VarInfoList objectiveVars(VarInfo<?>... vars) {
		return varsInfo(vars);
	}

	public static VarInfoList constraintVars(VarInfo<?>... vars) {
		return varsInfo(vars);
	}

	public static ServiceEvaluator evaluator(String name, String expression) {
		return new ServiceEvaluator(name, expression);
	}

	public static ServiceEvaluator expression(String name, String expression, VarInfoList args) {
		ServiceEvaluator evaluator = evaluator(name, expression);
		evaluator.addArgs(args);
		return evaluator;
	}

	public static VarInfoList args(VarInfoList vars) {
		return vars;
	}

	public static List<String> wrt(List<String> names) {
		return names;
	}
}
