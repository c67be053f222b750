/*
 * Builds a two-variable model that maximizes the area x*y of a rectangle, subject to x+y-2 staying
 * at or below zero. x and y start at 0.1 and are bounded to 0..2. As in the Rosen-Suzuki builder,
 * response evaluators are attached first, gradient evaluators second, and the model is initialized
 * last.
 */
package engineering.optimization.dot.requestor;

import java.rmi.RemoteException;
import java.util.List;

import sorcer.core.context.model.opti.OptimizationModel;
import sorcer.service.ContextException;
import sorcer.service.EvaluationException;
import sorcer.vfe.ServiceEvaluator;
import sorcer.vfe.VarInfo;
import sorcer.vo.operator;

public class RectangleModelBuilder {

    public static OptimizationModel createModel()
    throws ContextException, RemoteException {

        // The output names "f" and "g" must match the names the evaluators are registered under
        // below. The objective area takes the maximum of f, and the constraint perim keeps g at or
        // below 0.0.
        OptimizationModel om = operator.optimizationModel(
                "Rectangle Model",
                operator.inputVars(
                    operator.var("x", .1, 0.0, 2.0),
                    operator.var("y", .1, 0.0, 2.0)),
                operator.outputVars("f"),
                operator.outputVars("g"),
                operator.objectiveVars(
                    operator.var("area", "f", VarInfo.Target.max)),
                operator.constraintVars(
                    operator.var("perim", "g", VarInfo.Relation.lte, 0.0)));

        om = configureAnalysisModel(om);
        om = configureSensitivityModel(om);

        om.initialize();

        return om;
    }

    /**
     * At the start point (0.1, 0.1), f = 0.01 and g = -1.8. At (1, 1), f = 1 and g = 0, so the
     * constraint is exactly active there.
     */
    private static OptimizationModel configureAnalysisModel(OptimizationModel om)
            throws ContextException, EvaluationException {
        // define response evaluator and link args
        ServiceEvaluator evalF = operator.evaluator("evalF", "x*y");
        om.setResponseEvaluator("f", evalF);
        evalF.addArgs(om.getInputVars("x", "y"));

        ServiceEvaluator evalG = operator.evaluator("evalG", "x+y-2.0");
        om.setResponseEvaluator("g", evalG);
        evalG.addArgs(om.getInputVars("x", "y"));

        return om;
    }

    /**
     * dF/dx is y and dF/dy is x, so each partial binds only the other input. g is linear, so both
     * of its partials are constant 1.0 evaluators with no args.
     */
    private static OptimizationModel configureSensitivityModel(OptimizationModel om)
    throws ContextException, EvaluationException {
        // define gradient evaluators and their args
        ServiceEvaluator evalDFDX = operator.expression("evalDFDX", "y",
                operator.args(om.getInputVars("y")));
        ServiceEvaluator evalDFDY = operator.expression("evalDFDY", "x",
                operator.args(om.getInputVars("x")));
        List<ServiceEvaluator> evalGradF = sorcer.co.operator.list(evalDFDX, evalDFDY);
        om.setGradientEvaluators("f", "evalF", "gradF", evalGradF);

        ServiceEvaluator evalDGDX = operator.evaluator("evalDGDX", "1.0");
        ServiceEvaluator evalDGDY = operator.evaluator("evalDGDY", "1.0");
        List<ServiceEvaluator> evalGradG = sorcer.co.operator.list(evalDGDX, evalDGDY);
        om.setGradientEvaluators("g", "evalG", "gradG", evalGradG);

        return om;
    }

}
