/*
 * Tests DotOptimizerJna and DotProblem without a full exploration: library loading, the failure
 * status without a strategy, and the problem parameters read from the strategy file. It also
 * checks how DOT's constraint-gradient requests map to rows of wk, against the Rosen-Suzuki
 * gradients at (1, 1, 1, 1).
 */
package engineering.optimization.dot.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import engineering.optimization.dot.requestor.RSModelBuilder;
import sorcer.core.context.model.explore.ExploreContext;
import sorcer.core.context.model.var.FidelityInfo;
import sorcer.vfe.VarInfo;
import sorcer.vo.operator;

/** The optimizer step and the DOT problem state that the explorations rest on. */
public class DotOptimizerJnaTest {

    /**
     * The path is relative to the working directory, so the tests must run from a directory beside
     * configs.
     */
    private static final String STRATEGY = "../configs/rs-dot-strategy.properties";

    /** A Rosen-Suzuki search context at (1, 1, 1, 1), evaluated by the model. */
    private static ExploreContext evaluated(List<FidelityInfo> objGrads, List<FidelityInfo> conGrads)
            throws Exception {
        ExploreContext context = new ExploreContext("Rosen-Suzuki");
        context.setDesignVarsInfo(operator.varsInfo(operator.varInfo("x1", 1.0), operator.varInfo("x2", 1.0),
                operator.varInfo("x3", 1.0), operator.varInfo("x4", 1.0)));
        context.setObjectivesGradientInfo(objGrads);
        context.setConstraintsGradientInfo(conGrads);
        // Fills the objective and constraint infos and one gradient table per request given; null
        // request lists yield no tables.
        RSModelBuilder.createModel().evaluate(context);
        return context;
    }

    /**
     * Fails, rather than hangs, if loading the native library does not return within a minute.
     */
    @Test(timeout = 60000)
    public void libLoadTestEnds() throws Exception {
        new DotOptimizerJna().libLoadTest();
    }

    @Test
    public void searchWithoutStrategyFails() throws Exception {
        ExploreContext context = evaluated(null, null);
        // Status 1 marks a new search; with no optimizer strategy on the context the step must end
        // at status 0.
        context.setStatus(1);
        assertEquals(0, new DotOptimizerJna().processSearchContext(context).getStatus());
    }

    @Test
    public void strategyFileSetsTheProblemParameters() throws Exception {
        DotProblem prob = new DotProblem(new DotStrategy(STRATEGY));
        assertEquals("Rosen-Suzuki", prob.name);
        assertEquals(1, prob.minmax);
        assertEquals(500, prob.iprm[2]);
        assertEquals(0.0001, prob.rprm[1], 0.0);
        assertEquals(1000, prob.wk.length);
    }

    /** DOT numbers constraints from 1: a request {3, 1} takes con3's gradient to row 1 of wk, con1's to row 2. */
    @Test
    public void gradientRequestsReachTheirConstraintsAndRows() throws Exception {
        List<String> wrt = List.of("x1", "x2", "x3", "x4");
        ExploreContext context = evaluated(List.of(new FidelityInfo("obj", wrt, null, null)),
                List.of(new FidelityInfo("con3", wrt, null, null), new FidelityInfo("con1", wrt, null, null)));
        VarInfo<?> obj = context.getObjectiveVarsInfo().toArray()[0];
        VarInfo<?>[] con = context.getConstraintVarsInfo().toArray();
        VarInfo<?>[] dvar = context.getDesignVarsInfo().toArray();
        DotProblem prob = new DotProblem(new DotStrategy(STRATEGY), obj, con, dvar);
        // The test plays DOT here: the count of requested constraint gradients goes in iprm[19]
        // and the constraint numbers in iwk.
        prob.iprm[19] = 2;
        prob.iwk[0] = 3;
        prob.iwk[1] = 1;
        assertArrayEquals(new int[] { 3, 1 }, prob.getConGradsReq());
        prob.updateVarGrads(context.getObjectivesGradientValues(), obj, context.getConstraintsGradientValues(), con,
                dvar);
        // At (1, 1, 1, 1) the objective gradient (2x1 - 5, 2x2 - 5, 4x3 - 21, 2x4 + 7) is (-3, -3,
        // -17, 9). Then come con3's row (6, 1, 2, -1) and con1's row (3, 1, 3, 1), in request
        // order, not constraint order.
        assertArrayEquals(new double[] { -3, -3, -17, 9, 6, 1, 2, -1, 3, 1, 3, 1 }, Arrays.copyOf(prob.wk, 12), 0.0);
    }
}
