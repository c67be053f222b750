/*
 * Adapts the DOT optimizer to a search-context exchange that takes many calls. Each call to
 * minimize, maximize or processSearchContext runs optimize. On status 1 it builds a DotProblem
 * from the context's strategy and variable info; on later calls it resumes the DotProblem stored
 * in the session under the context's event ID. It loads the latest values (and gradients, when DOT
 * asked for them) into the problem and runs one optimizer step. It then writes the new design
 * point back and turns DOT's info flag into evaluation requests on the context. The problem is
 * saved in the session again, so the next call for that event ID resumes it.
 */
package engineering.optimization.dot.provider;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import sorcer.co.operator;
import sorcer.core.context.model.explore.ExploreContext;
import sorcer.core.context.model.opti.Opti;
import sorcer.core.context.model.opti.Optimizer;
import sorcer.core.context.model.opti.SearchContext;
import sorcer.core.context.model.opti.SearchException;
import sorcer.core.context.model.var.FidelityInfo;
import sorcer.service.Context;
import sorcer.service.ContextException;
import sorcer.service.EvaluationException;
import sorcer.vfe.Optimization;
import sorcer.vfe.VarInfo;
import sorcer.vfe.util.TableList;
import sorcer.vfe.util.VarInfoList;

/** This class is the wrapper for the DOT JNA interface. It contains methods to take the design variable
 *  info and pass it down to the DotProblem. It also takes the results of the DotProblem
 *  and puts the requisite requests for further function evaluations on the context.
 */

public class DotOptimizerJna extends Optimizer implements Optimization, Opti {
	/**
	 * A single DotOptimizer serves every problem; per-problem state lives in the DotProblem it is
	 * handed, which lets libLoadTest interleave three problems through it.
	 */
	private DotOptimizer optimizer;

	public DotOptimizerJna() throws RemoteException {
		optimizer = new DotOptimizer();
	}

	/** Run the DOT optimizer */
	private Context optimize(SearchContext searchContext) {

		logger.info("+>+>+>+>+>+>+>+> Optimizing....");

		// Declare variables
		DotProblem dotProb = null;
		VarInfo<?>[] objInfo = null;
		VarInfo<?>[] conInfo = null;
		VarInfo<?>[] dvarInfo = null;
		TableList objGrads = null;
		TableList conGrads = null;

		// Extract variable information from context; gradient information if it
		// is there.
		try {
			logger.info("Retrieving variables info from context");
			// DotProblem holds one objective value, so only objInfo[0] is passed on from here.
			objInfo = searchContext.getObjectiveVarsInfo().toArray();
			conInfo = searchContext.getConstraintVarsInfo().toArray();
			dvarInfo = searchContext.getDesignVarsInfo().toArray();
			objGrads = searchContext.getObjectivesGradientValues();
			conGrads = searchContext.getConstraintsGradientValues();

		} catch (ContextException e1) {
			logger.severe("UNABLE TO RETRIEVE VARIABLE INFO FROM CONTEXT");
			// Status 0 marks failure; every error path below sets it and returns the context
			// without storing a problem.
			searchContext.setStatus(0);
			e1.printStackTrace();
			logger.info("Returning search context.  State is " + searchContext.getStatus());
			return searchContext;
		}

		// If at start, extract optimizer strategy from the search context
		if (searchContext.getStatus() == 1) {
			logger.info("Retrieving DOT strategy from context");
			DotStrategy dotStrat;
			try {
				dotStrat = (DotStrategy) searchContext.getOptimizerStrategy();
				logger.info("DOT Strategy:\n" + dotStrat.echo());
				logger.info("Creating new DOT problem");
				dotProb = new DotProblem(dotStrat, objInfo[0], conInfo, dvarInfo);
			} catch (ContextException e) {
				logger.severe("UNABLE TO RETRIEVE OPTIMIZER STRATEGY FROM CONTEXT");
				searchContext.setStatus(0);
				e.printStackTrace();
				logger.info("Returning search context.  State is " + searchContext.getStatus());
				return searchContext;
			}
		} else { // Otherwise retrieve the stored dotProblem
			// Later calls resume the DotProblem saved at the end of the previous call, so DOT's
			// work vectors wk and iwk carry over between steps.
			dotProb = (DotProblem) getSessions().get(searchContext.getEventInfo().getID()).getState();
		}

		// Update variable state using info from search context
		try {
			// After DOT returned info 2 the context holds the requested gradients; updateVarGrads
			// lays them into wk, objective first, then one block of ndv per constraint listed in
			// iwk. Values are refreshed in every case.
			switch (dotProb.getInfo()) {
			case 2:
				dotProb.updateVarGrads(objGrads, objInfo[0], conGrads, conInfo, dvarInfo);
				break;
			default:
				break;
			}
			dotProb.updateVars(objInfo[0], conInfo, dvarInfo);
		} catch (EvaluationException e) {
			logger.severe("UNABLE TO UPDATE DOT PROBLEM; INFO = " + dotProb.getInfo());
			searchContext.setStatus(0);
			e.printStackTrace();
			logger.info("Returning search context.  State is " + searchContext.getStatus());
			return searchContext;
		}

		logger.info("Dot problem before:\n" + dotProb.echo());

		// Call DOT optimizer
		searchContext.setStatus(3);
		// One call advances DOT until it finishes or needs new values, which it reports through
		// info.
		dotProb = optimizer.optimize(dotProb);

		// Store optimizer state on context
		try {
			// This Integer is replaced by the DotProblem itself when updateContext succeeds.
			searchContext.setOptimizerState(new Integer(dotProb.getInfo()));
		} catch (ContextException e2) {
			logger.warning("UNABLE TO SET OPTIMIZER STATE ON CONTEXT");
			e2.printStackTrace();
		}

		// Deal with new information from DOT
		try {
			// Copies DOT's new x into the design variable info so that the next evaluation runs at
			// the point DOT chose.
			dvarInfo = dotProb.updateDvarInfoArray(dvarInfo);
		} catch (EvaluationException e1) {
			logger.severe("FAILED TO UPDATE DESIGN VARIABLE INFO ARRAY");
			searchContext.setStatus(0);
			e1.printStackTrace();
			logger.info("Returning search context.  State is " + searchContext.getStatus());
			return searchContext;
		}

		VarInfoList objToEval = new VarInfoList();
		VarInfoList conToEval = new VarInfoList();
		List<FidelityInfo> objGradsToEval = new ArrayList<FidelityInfo>();
		List<FidelityInfo> conGradsToEval = new ArrayList<FidelityInfo>();

		// Deal with additional functino evaluation requests
		switch (dotProb.getInfo()) {
		// Info 0 means DOT has finished; status 4 reports that.
		case 0:
			searchContext.setStatus(4);
			break;
		// Info 1 requests the objective and all constraints at the new point.
		case 1:
			// Gather info about what we want to evaluate
			// and add it to the above objects
			addRespForEval(objInfo[0], objToEval, conInfo, conToEval);
			break;
		case 2:
			// DOT lists in iwk the 1-based numbers of the constraints whose gradients it needs,
			// iprm[19] of them; with iprm[19]=2 and iwk starting 3, 1 this yields {3, 1}.
			int[] conGradsReq = dotProb.getConGradsReq();
			// Gather info about what we want to evaluate
			// and add it to the above objects
			addGradForEval(objInfo[0], objGradsToEval, conInfo, dvarInfo, conGradsToEval, conGradsReq);
			break;
		default:
			// Any other flag sets status 0, but the context is still updated and the problem
			// stored.
			logger.severe("OUTPUT INFO IS NOT 0, 1, OR 2");
			searchContext.setStatus(0);
			break;
		}

		// Now update search context
		try {
			searchContext = updateContext(searchContext, objInfo, conInfo, dvarInfo, objGradsToEval, conGradsToEval,
					dotProb);
		} catch (ContextException e) {
			logger.severe("FAILED TO UPDATE SEARCH CONTEXT");
			searchContext.setStatus(0);
			e.printStackTrace();
			logger.info("Returning search context.  State is " + searchContext.getStatus());
			return searchContext;
		}

		System.out.println("Problem: " + dotProb.name + " ID: " + searchContext.getEventInfo().getID());
		logger.info("Storing DOT problem state; event ID: " + searchContext.getEventInfo().getID());
		// Storing after updateContext keeps the session copy in step with the context just
		// returned.
		getSessions().get(searchContext.getEventInfo().getID()).setState(dotProb);
		logger.info("Returning search context.  State is " + searchContext.getStatus());
		return searchContext;
	}

	/**
	 * Adds the objective and then each constraint, in array order, to the response lists.
	 */
	private void addRespForEval(VarInfo<?> objInfo, VarInfoList objToEval, VarInfo<?>[] conInfo, VarInfoList conToEval) {
		objToEval.add(objInfo);
		for (int lcv = 0; lcv < conInfo.length; lcv++) {
			conToEval.add(conInfo[lcv]);
		}
	}

	/**
	 * Builds one gradient request per response, each with respect to all design variables in
	 * dvarInfo order. DOT's constraint numbers start at 1, hence the -1: request 3 maps to
	 * conInfo[2].
	 */
	private void addGradForEval(VarInfo<?> objInfo, List<FidelityInfo> objGradsToEval, VarInfo<?>[] conInfo,
			VarInfo<?>[] dvarInfo, List<FidelityInfo> conGradsToEval, int[] conGradsReq) {
		logger.info("Requsesting gradients for objective and " + conGradsReq.length + " constraints");
		List<String> dvarList;
		logger.info("+>+>+>+>+>+>+>+> Adding objective " + objInfo.getName());
		// The same name list is shared by the objective request and every constraint request.
		dvarList = operator.list();
		for (int j = 0; j < dvarInfo.length; j++) {
			dvarList.add(dvarInfo[j].getName());
		}
		objGradsToEval.add(new FidelityInfo(objInfo.getName(), sorcer.vo.operator.wrt(dvarList), null, null));
		for (int lcv = 0; lcv < conGradsReq.length; lcv++) {
			logger.info("+>+>+>+>+>+>+>+> Adding constraint " + conInfo[conGradsReq[lcv] - 1].getName());
			conGradsToEval.add(
					new FidelityInfo(conInfo[conGradsReq[lcv] - 1].getName(), sorcer.vo.operator.wrt(dvarList), null, null));

		}
	}

	/**
	 * Send requested objective function evaluations back on the context.
	 */
	private SearchContext updateContext(SearchContext context, VarInfo<?>[] objInfo, VarInfo<?>[] conInfo,
			VarInfo<?>[] dvarInfo, List<FidelityInfo> objGradsToEval, List<FidelityInfo> conGradsToEval,
			DotProblem dotProb) throws ContextException {

		// The arrays go back as lists, so the evaluator sees the design point written by
		// updateDvarInfoArray.
		context.setObjectiveVarsInfo(VarInfoList.asList(objInfo));
		context.setConstraintVarsInfo(VarInfoList.asList(conInfo));
		context.setDesignVarsInfo(VarInfoList.asList(dvarInfo));
		context.setObjectivesGradientInfo(objGradsToEval);
		context.setConstraintsGradientInfo(conGradsToEval);
		context.setOptimizerState(dotProb);
		return context;
	}

	@Override
	public ExploreContext processSearchContext(SearchContext searchContext) {
		// optimize returns the same object it was given, so this cast holds when the incoming
		// SearchContext is an ExploreContext.
		return (ExploreContext) optimize(searchContext);
	}

	@Override
	public Context minimize(Context context) throws RemoteException {
		return optimize((SearchContext) context);
	}

	@Override
	public Context maximize(Context context) throws RemoteException {
		return optimize((SearchContext) context);
	}

	/**
	 * No setup happens here; it is done on the status-1 call of optimize.
	 */
	@Override
	public void initialize(Context searchContext) throws SearchException, RemoteException {
	}

	/**
	 * Runs three test problems locally through the shared optimizer. In the first switches, case 2
	 * falls through into case 1, so values are refreshed after gradients.
	 */
	public void libLoadTest() {

		logger.info("Running optimizer queuing test.");
		DotProblemSquare squareProb = new DotProblemSquare();
		DotProblemBox boxProb = new DotProblemBox();
		DotProblemRS rsProb = new DotProblemRS();

		// Set problem parameters
		squareProb.initProbSquare();

		// Call optimizer
		squareProb = (DotProblemSquare) optimizer.optimize(squareProb);

		// Test square function
		int infoSq = squareProb.getInfo();
		switch (infoSq) {
		case 2:
			squareProb.info2Square();
		case 1:
			squareProb.info1Square();
		case 0:
		}

		boxProb.initProbBox();

		boxProb = (DotProblemBox) optimizer.optimize(boxProb);

		// Test box function
		int infoBx = boxProb.getInfo();
		switch (infoBx) {
		case 2:
			boxProb.info2Box();
		case 1:
			boxProb.info1Box();
		}

		rsProb.initProbRS();

		rsProb = (DotProblemRS) optimizer.optimize(rsProb);

		// Test RS function
		int infoRs = rsProb.getInfo();
		switch (infoRs) {
		case 2:
			rsProb.info2RS();
		case 1:
			rsProb.info1RS();
		}

		// Keeps stepping while any problem has info other than 0. Each pass advances only the
		// unfinished ones, interleaving them within one DotOptimizer.
		while (infoSq != 0 || infoBx != 0 || infoRs != 0) {
			if (infoSq != 0) {
				System.out.println("Requesting Square Optimization");
				squareProb = (DotProblemSquare) optimizer.optimize(squareProb);
				infoSq = squareProb.getInfo();
				switch (infoSq) {
				case 1:
					squareProb.info1Square();
					break;
				case 2:
					squareProb.info2Square();
					squareProb.info1Square();
				}
			}
			if (infoBx != 0) {
				System.out.println("Requesting Box Optimization");
				boxProb = (DotProblemBox) optimizer.optimize(boxProb);
				infoBx = boxProb.getInfo();
				switch (infoBx) {
				case 1:
					boxProb.info1Box();
					break;
				case 2:
					boxProb.info2Box();
					boxProb.info1Box();
				}
			}
			if (infoRs != 0) {
				System.out.println("Requesting RS Optimization");
				rsProb = (DotProblemRS) optimizer.optimize(rsProb);
				infoRs = rsProb.getInfo();
				switch (infoRs) {
				case 1:
					rsProb.info1RS();
					break;
				case 2:
					rsProb.info2RS();
					rsProb.info1RS();
				}
			}
		}
	}
}
