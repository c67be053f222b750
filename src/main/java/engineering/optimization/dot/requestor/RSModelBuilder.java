/*
 * Builds the Rosen-Suzuki test problem as an optimization model with four bounded inputs, one
 * objective f to minimize, and three constraints g1 to g3 that must stay at or below zero.
 * createModel declares the variables first. It then attaches response evaluators written as
 * expression strings, then attaches hand-written partial derivatives for each response, and only
 * after that initializes the model. The same static method serves as the local model factory for
 * the explorer requestor and as the model evaluated directly by the response requestor.
 */
package engineering.optimization.dot.requestor;

import java.rmi.RemoteException;
import java.util.List;

import sorcer.co.operator;
import sorcer.core.context.model.opti.OptimizationModel;
import sorcer.service.ContextException;
import sorcer.service.EvaluationException;
import sorcer.vfe.ServiceEvaluator;
import sorcer.vfe.VarInfo;

public class RSModelBuilder {

    public static OptimizationModel createModel()
    throws ContextException, RemoteException {

        // The looped var call with prefix "x" supplies inputs x1 to x4, each starting at 1.0
        // within bounds -100 and 100, and outputVars("g", 3) supplies g1 to g3. The evaluators
        // below look these up by those exact names, so renaming them here breaks the lookups.
        OptimizationModel om = sorcer.vo.operator.optimizationModel(
                "Rosen-Suzuki Model",
                sorcer.vo.operator.inputVars(
                    sorcer.vo.operator.vars(operator.loop(4), "x", 1.0, -100.0, 100.0)),
                sorcer.vo.operator.outputVars("f"),
                sorcer.vo.operator.outputVars("g", 3),
                sorcer.vo.operator.objectiveVars(sorcer.vo.operator.var("obj", "f", VarInfo.Target.min)),
                sorcer.vo.operator.constraintVars(
                    sorcer.vo.operator.var("con1", "g1", VarInfo.Relation.lte, 0.0),
                    sorcer.vo.operator.var("con2", "g2", VarInfo.Relation.lte, 0.0),
                    sorcer.vo.operator.var("con3", "g3", VarInfo.Relation.lte, 0.0)));

        // Analysis runs before sensitivity because each setGradientEvaluators call names a
        // response evaluator, such as "evalF", that the analysis step registered.
        om = configureAnalysisModel(om);
        om = configureSensitivityModel(om);

        // Called last so initialization sees every response and gradient evaluator already
        // attached.
        om.initialize();

        return om;
    }

    // response: F(X) = X1^2 - 5*X1 + X2^2 - 5*X2 + 2*X3^2 - 21*X3 + X4^2 + 7*X4 + 50
    // r1: G(1) = X1^2 + X1 + X2^2 - X2 + X3^2 + X3 + X4^2 - X4 - 8
    // r2: G(2) = X1^2 - X1 + 2*X2^2 + X3^2 + 2*X4^2 - X4 - 10
    // r3: G(3) = 2*X1^2 + 2*X1 + X2^2 - X2 + X3^2 - X4 - 5
    private static OptimizationModel configureAnalysisModel(OptimizationModel om)
    throws ContextException, EvaluationException {
        // define response evaluator and link args
        ServiceEvaluator evalF = sorcer.vo.operator.evaluator("evalF",
                "x1^2-5.0*x1+x2^2-5.0*x2+2.0*x3^2-21.0*x3+x4^2+7.0*x4+50.0");
        // Each evaluator is registered for its output before its args are added, and each takes
        // all of x1 to x4 because its expression uses every input. At the explorer's start point x
        // = (1, 2, 3, 4), f = -4 - 6 - 45 + 44 + 50 = 39.
        om.setResponseEvaluator("f", evalF);
        evalF.addArgs(om.getInputVars("x1", "x2", "x3", "x4"));

        ServiceEvaluator evalG1 = sorcer.vo.operator.evaluator("evalG1",
                "x1^2+x1+x2^2-x2+x3^2+x3+x4^2-x4-8.0");
        // At x = (1, 2, 3, 4), g1 = 2 + 2 + 12 + 12 - 8 = 20, which is above zero. The explorer's
        // start point therefore violates this constraint, as it does g2 (35) and g3 (6).
        om.setResponseEvaluator("g1", evalG1);
        evalG1.addArgs(om.getInputVars("x1", "x2", "x3", "x4"));

        ServiceEvaluator evalG2 = sorcer.vo.operator.evaluator("evalG2",
                "x1^2-x1+2.0*x2^2+x3^2+2.0*x4^2-x4-10.0");
        om.setResponseEvaluator("g2", evalG2);
        evalG2.addArgs(om.getInputVars("x1", "x2", "x3", "x4"));

        ServiceEvaluator evalG3 = sorcer.vo.operator.evaluator("evalG3",
                "2.0*x1^2+2.0*x1+x2^2-x2+x3^2-x4-5.0");
        // g3 is linear in x4, which is why its x4 partial below is the constant -1.
        om.setResponseEvaluator("g3", evalG3);
        evalG3.addArgs(om.getInputVars("x1", "x2", "x3", "x4"));

        return om;
    }

    /**
     * Each partial derivative is an expression bound only to the one input it depends on. The four
     * partials for each response are listed in x1 to x4 order and attached under the response
     * name, its evaluator name and a gradient name. For g2, the x2 and x4 terms are 4x2 and 4x4-1
     * because those squares carry a factor of 2.
     */
    private static OptimizationModel configureSensitivityModel(OptimizationModel om)
    throws ContextException, EvaluationException {
        // define gradient evaluators and their args
        ServiceEvaluator evalDFDX1 = sorcer.vo.operator.expression("evalDFDX1",
                "2.0*x1-5.0", sorcer.vo.operator.args(om.getInputVars("x1")));
        ServiceEvaluator evalDFDX2 = sorcer.vo.operator.expression("evalDFDX2",
                "2.0*x2-5.0", sorcer.vo.operator.args(om.getInputVars("x2")));
        ServiceEvaluator evalDFDX3 = sorcer.vo.operator.expression("evalDFDX3",
                "4.0*x3-21.0", sorcer.vo.operator.args(om.getInputVars("x3")));
        ServiceEvaluator evalDFDX4 = sorcer.vo.operator.expression("evalDFDX4",
                "2.0*x4+7.0", sorcer.vo.operator.args(om.getInputVars("x4")));
        List<ServiceEvaluator> evalGradF = operator.list(evalDFDX1, evalDFDX2, evalDFDX3, evalDFDX4);
        // At x = (1, 2, 3, 4) this gradient is (2-5, 4-5, 12-21, 8+7) = (-3, -1, -9, 15).
        om.setGradientEvaluators("f", "evalF", "gradF", evalGradF);

        ServiceEvaluator evalDG1DX1 = sorcer.vo.operator.expression("evalDG1DX1",
                "2.0*x1+1", sorcer.vo.operator.args(om.getInputVars("x1")));
        ServiceEvaluator evalDG1DX2 = sorcer.vo.operator.expression("evalDG1DX2",
                "2.0*x2-1.0", sorcer.vo.operator.args(om.getInputVars("x2")));
        ServiceEvaluator evalDG1DX3 = sorcer.vo.operator.expression("evalDG1DX3",
                "2.0*x3+1.0", sorcer.vo.operator.args(om.getInputVars("x3")));
        ServiceEvaluator evalDG1DX4 = sorcer.vo.operator.expression("evalDG1DX4",
                "2.0*x4-1.0", sorcer.vo.operator.args(om.getInputVars("x4")));
        List<ServiceEvaluator> evalGradG1 = operator.list(evalDG1DX1, evalDG1DX2,
                evalDG1DX3, evalDG1DX4);
        om.setGradientEvaluators("g1", "evalG1", "gradG1", evalGradG1);

        ServiceEvaluator evalDG2DX1 = sorcer.vo.operator.expression("evalDG2DX1",
                "2.0*x1-1", sorcer.vo.operator.args(om.getInputVars("x1")));
        ServiceEvaluator evalDG2DX2 = sorcer.vo.operator.expression("evalDG2DX2",
                "4.0*x2", sorcer.vo.operator.args(om.getInputVars("x2")));
        ServiceEvaluator evalDG2DX3 = sorcer.vo.operator.expression("evalDG2DX3",
                "2.0*x3", sorcer.vo.operator.args(om.getInputVars("x3")));
        ServiceEvaluator evalDG2DX4 = sorcer.vo.operator.expression("evalDG2DX4",
                "4.0*x4-1.0", sorcer.vo.operator.args(om.getInputVars("x4")));
        List<ServiceEvaluator> evalGradG2 = operator.list(evalDG2DX1, evalDG2DX2,
                evalDG2DX3, evalDG2DX4);
        om.setGradientEvaluators("g2", "evalG2", "gradG2", evalGradG2);

        ServiceEvaluator evalDG3DX1 = sorcer.vo.operator.expression("evalDG3DX1",
                "4.0*x1+2.0", sorcer.vo.operator.args(om.getInputVars("x1")));
        ServiceEvaluator evalDG3DX2 = sorcer.vo.operator.expression("evalDG3DX2",
                "2.0*x2-1.0", sorcer.vo.operator.args(om.getInputVars("x2")));
        ServiceEvaluator evalDG3DX3 = sorcer.vo.operator.expression("evalDG3DX3",
                "2.0*x3", sorcer.vo.operator.args(om.getInputVars("x3")));
        // This derivative uses no input, so it is a plain evaluator with no args instead of an
        // expression.
        ServiceEvaluator evalDG3DX4 = sorcer.vo.operator.evaluator("evalDG3DX4", "-1.0");
        List<ServiceEvaluator> evalGradG3 = operator.list(evalDG3DX1, evalDG3DX2,
                evalDG3DX3, evalDG3DX4);
        om.setGradientEvaluators("g3", "evalG3", "gradG3", evalGradG3);

        return om;
    }

}
