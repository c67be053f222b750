/*
 * Runs a Rosen-Suzuki optimization. It builds an explore context that holds a four-variable
 * starting design and a DOT strategy read from a properties file, then hands that context to an
 * explorer. main loads the properties and sets the static flag before explore runs, so that order
 * matters. When isIntra is true, the explorer, model builder and optimizer all run in this JVM.
 * Otherwise the same context goes as an "explore" task to a remote "Model Explorer" provider, and
 * the model and optimizer are named by provider registration signatures.
 */
package engineering.optimization.dot.requestor;

import engineering.optimization.dot.provider.DotOptimizerJna;
import engineering.optimization.dot.provider.DotStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.rmi.RMISecurityManager;
import java.util.Properties;
import java.util.logging.Logger;

import sorcer.core.context.model.explore.ExploreContext;
import sorcer.core.context.model.explore.Explorer;
import sorcer.service.Exertion;
import sorcer.service.Task;
import sorcer.util.Log;
import sorcer.vfe.Exploration;
import sorcer.vfe.Optimization;
import sorcer.vfe.OptimizationModeling;
import sorcer.vfe.util.VarInfoList;
import sorcer.vo.operator;

public class RSExplorerRequestor {
    private static Logger logger = Log.getTestLog();
    /**
     * main fills this once, and explore reads the strategy text from it later, so explore must not
     * run before main has loaded it.
     */
    private static Properties props = new Properties();

    /**
     * Defaults to true, but main always overwrites it from the "explorer.isIntra" property.
     */
    private static boolean isIntra = true;

    public static void main(String[] args) throws Exception {

        // The path is relative to the working directory, so a missing file ends the run with
        // FileNotFoundException before anything is sent. Try-with-resources closes the stream even
        // when load fails.
        try (FileInputStream in = new FileInputStream(
            new File("../configs/rs-dotoptimization-req.properties"))) {
            props.load(in);
        }
        // parseBoolean gives true only for "true" in any letter case; a missing key or any other
        // text gives false and selects the remote branch.
        isIntra = Boolean.parseBoolean(props.getProperty("explorer.isIntra"));

        // Installed before any remote exertion so RMI runs with a security manager already in
        // place.
        System.setSecurityManager(new RMISecurityManager());

        RSExplorerRequestor requestor = new RSExplorerRequestor();
        requestor.explore();
    }

    private void explore() throws Exception {
        // create the explore context
        ExploreContext exploreContext = new ExploreContext("Rosen-Suzuki");

        // set design var values
        VarInfoList designInfo = operator.varsInfo(
                operator.varInfo("x1", 1.0),
                operator.varInfo("x2", 2.0),
                operator.varInfo("x3", 3.0),
                operator.varInfo("x4", 4.0));
        exploreContext.setDesignVarsInfo(designInfo);

        // set optimizer strategy
        DotStrategy dotStrat = new DotStrategy(props.getProperty("dot.strategy"));
        logger.info("DOT Strategy:\n" + dotStrat.echo());

        // The objective, constraint and gradient entries are left null; this requestor supplies
        // only the starting design, the strategy and the signatures.
        exploreContext.setObjectiveVarsInfo(null);
        exploreContext.setConstraintVarsInfo(null);
        exploreContext.setObjectivesGradientInfo(null);
        exploreContext.setConstraintsGradientInfo(null);

        exploreContext.setOptimizerStrategy(dotStrat);
        // The dispatcher signature is shared by both branches; only the model and optimizer
        // signatures differ below.
        exploreContext.setDispatcherSignature(sorcer.eo.operator.sig(RSDispatcher.class));

        if (isIntra) {
            logger.info("exploreContext: " + exploreContext);
            // create an explorer
            Explorer explorer = new Explorer();

            // The local model comes from the static createModel method of RSModelBuilder.
            exploreContext.setModelSignature(sorcer.eo.operator.sig("createModel", RSModelBuilder.class));
            exploreContext.setOptimizerSignature(sorcer.eo.operator.sig(null, DotOptimizerJna.class));

            // The result is cast to ExploreContext, so any other returned context type throws
            // ClassCastException here.
            ExploreContext outContext = (ExploreContext) explorer.explore(exploreContext);
            logger.info(">>>>>>>>>>>>> query results: " + outContext);
        } else {
            // Here the model and optimizer are named by service type plus provider name rather
            // than by a local class, so providers must be registered under exactly these names.
            exploreContext.setModelSignature(sorcer.eo.operator.sig("register",
                    OptimizationModeling.class, "Rosen-Suzuki Model"));
            exploreContext.setOptimizerSignature(sorcer.eo.operator.sig("register",
                    Optimization.class, "DOT Optimizer"));
            Task responses = sorcer.eo.operator.task("opti",
                    sorcer.eo.operator.sig("explore", Exploration.class, "Model Explorer"),
                    exploreContext);

            Exertion out = sorcer.eo.operator.exert(responses);
            // Exceptions are logged rather than thrown, so a failed remote run still ends
            // normally, with the errors in the log.
            logger.info(">>>>>>>>>>>>> exceptions: " + out.getExceptions());
            logger.info(">>>>>>>>>>>>> search results: " + out.getContext());
        }
    }
}
