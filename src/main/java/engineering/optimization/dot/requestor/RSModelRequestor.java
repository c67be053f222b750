/*
 * Evaluates the Rosen-Suzuki model once at the design x1 to x4 = 1.0, then logs the response
 * context and the constraint values as one comma-separated line. main requires two command-line
 * arguments and acts only when the first is "responses". With isIntra true, the model is built
 * locally through RSModelBuilder and evaluated directly. The other branch sends the same context
 * to a Modeling provider as a "getModelContext" task.
 */
package engineering.optimization.dot.requestor;

import java.rmi.RMISecurityManager;
import java.util.Iterator;
import java.util.logging.Logger;

import sorcer.core.context.model.explore.ResponseContext;
import sorcer.core.context.model.opti.OptimizationModel;
import sorcer.service.Exertion;
import sorcer.service.Task;
import sorcer.util.Log;
import sorcer.vfe.Modeling;
import sorcer.vfe.VarInfo;
import sorcer.vfe.util.VarInfoList;
import sorcer.vo.operator;

public class RSModelRequestor {
    private static Logger logger = Log.getTestLog();

    /**
     * Fixed at true in this class, so getResponses takes the local branch.
     */
    private static boolean isIntra = true;

    public static void main(String[] args) throws Exception {

        System.setSecurityManager(new RMISecurityManager());

        // Both args[0] and args[1] are read for logging, so fewer than two arguments ends in
        // ArrayIndexOutOfBoundsException before any work is done.
        logger.info("running: " + args[0]);
        logger.info("inter or intra: " + args[1]);

        RSModelRequestor req = new RSModelRequestor();

        // Any first argument other than "responses" means nothing happens after logging.
        if (args[0].equals("responses")) {
            req.getResponses();

        }
    }

    private void getResponses() throws Exception {
        // create the query context
        ResponseContext modelContext = new ResponseContext("Rosen-Suzuki");

        // set design var values
        VarInfoList designInfo = operator.varsInfo(
                operator.varInfo("x1", 1.0),
                operator.varInfo("x2", 1.0),
                operator.varInfo("x3", 1.0),
                operator.varInfo("x4", 1.0));
        modelContext.setDesignVarsInfo(designInfo);

        // Objective and constraint info are left null on the request; the filled constraint list
        // is read back from the returned context.
        modelContext.setObjectiveVarsInfo(null);
        modelContext.setConstraintVarsInfo(null);

        if (isIntra) {
            // create the Rosen-Suzuki model locally
            OptimizationModel om = RSModelBuilder.createModel();
            // With every input at 1.0, the model's expressions give f = 31, g1 = -4, g2 = -6 and
            // g3 = -1, so this point satisfies all three constraints.
            ResponseContext outContext = (ResponseContext) om.evaluate(modelContext);
            logger.info(">>>>>>>>>>>>> query results: " + outContext);
            StringBuffer sb = new StringBuffer();
            VarInfoList conList = outContext.getConstraintVarsInfo();
            Iterator<VarInfo<?>> conIter = conList.iterator();
            while(conIter.hasNext()) {
                VarInfo<?> con = conIter.next();
                sb.append(con.getLhValue());
                // The separator is appended only when another constraint follows, so three values
                // print as "a, b, c" with no trailing comma.
                if (conIter.hasNext())
                    sb.append(", ");
            }
            logger.info(">>>>>>>>>>>>> constraint values: " + sb.toString());

        } else {
            // create the task with its data context
            Task responses = sorcer.eo.operator.task("responses",
                    sorcer.eo.operator.sig("getModelContext", Modeling.class),
                    modelContext);

            Exertion out = sorcer.eo.operator.exert(responses);
            logger.info(">>>>>>>>>>>>> exceptions: " + out.getExceptions());
            logger.info(">>>>>>>>>>>>> query results: " + out.getContext());
            StringBuffer sb = new StringBuffer();
            // The returned context is cast to ResponseContext, so a provider returning another
            // context type throws ClassCastException here.
            VarInfoList conList = ((ResponseContext)out.getContext()).getConstraintVarsInfo();
            Iterator<VarInfo<?>> conIter = conList.iterator();
            while(conIter.hasNext()) {
                VarInfo<?> con = conIter.next();
                sb.append(con.getLhValue());
                if (conIter.hasNext())
                    sb.append(", ");
            }
            logger.info(">>>>>>>>>>>>> constraint values: " + sb.toString());
        }
    }
}
