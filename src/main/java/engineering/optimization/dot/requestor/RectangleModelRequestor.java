/*
 * Evaluates the rectangle model once at x = y = 1.0 and logs the response context plus the value
 * of its first constraint. main needs at least two arguments and acts only when the first is
 * "responses". With isIntra fixed at true, the model is built and evaluated locally. The other
 * branch sends the context to a Modeling provider as a "getModelContext" task.
 */
package engineering.optimization.dot.requestor;

import java.rmi.RMISecurityManager;
import java.util.logging.Logger;

import sorcer.core.context.model.explore.ResponseContext;
import sorcer.core.context.model.opti.OptimizationModel;
import sorcer.service.Exertion;
import sorcer.service.Task;
import sorcer.util.Log;
import sorcer.vfe.Modeling;
import sorcer.vfe.util.VarInfoList;
import sorcer.vo.operator;

public class RectangleModelRequestor {
    private static Logger logger = Log.getTestLog();

    private static boolean isIntra = true;

    public static void main(String[] args) throws Exception {

        System.setSecurityManager(new RMISecurityManager());

        // Reading args[0] and args[1] means fewer than two arguments throws
        // ArrayIndexOutOfBoundsException.
        logger.info("running: " + args[0]);
        logger.info("inter or intra: " + args[1]);

        RectangleModelRequestor req = new RectangleModelRequestor();

        if (args[0].equals("responses")) {
            req.getResponses();

        }
    }

    private void getResponses() throws Exception {
        // create the query context
        ResponseContext modelContext = new ResponseContext("Rectangle");

        // set design var values
        VarInfoList designInfo = operator.varsInfo(
                operator.varInfo("x", 1.0),
                operator.varInfo("y", 1.0));
        modelContext.setDesignVarsInfo(designInfo);

        modelContext.setObjectiveVarsInfo(null);
        modelContext.setConstraintVarsInfo(null);

        if (isIntra) {
            // create the Rectangle model locally
            OptimizationModel om = RectangleModelBuilder.createModel();
            // At (1, 1) the model gives f = 1 and g = 0, so the logged constraint value sits
            // exactly on its bound.
            ResponseContext outContext = (ResponseContext) om.evaluate(modelContext);
            logger.info(">>>>>>>>>>>>> query results: " + outContext);
            // Only element 0 is read. The model defines a single constraint, perim, and an empty
            // list would throw ArrayIndexOutOfBoundsException here.
            logger.info(">>>>>>>>>>>>> constraint value: " +
                    outContext.getConstraintVarsInfo().toArray()[0].getLhValue());

        } else {
            // create the task with its data context
            Task responses = sorcer.eo.operator.task("responses",
                    sorcer.eo.operator.sig("getModelContext", Modeling.class),
                    modelContext);

            Exertion out = sorcer.eo.operator.exert(responses);
            logger.info(">>>>>>>>>>>>> exceptions: " + out.getExceptions());
            logger.info(">>>>>>>>>>>>> query results: " + out.getContext());
            // Reads that same single constraint from the remote result, after casting the result
            // to ResponseContext.
            logger.info(">>>>>>>>>>>>> constraint value: " +
                    ((ResponseContext)out.getContext()).
                    getConstraintVarsInfo().toArray()[0].getLhValue());
        }
    }
}
