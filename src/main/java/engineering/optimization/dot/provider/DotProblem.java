package engineering.optimization.dot.provider;

import engineering.utils.Log;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Iterator;
import java.util.logging.Logger;

import sorcer.service.EvaluationException;
import sorcer.vfe.VarInfo;
import sorcer.vfe.Variability;
import sorcer.vfe.util.Table;
import sorcer.vfe.util.TableList;

/** This is the class that will hold the problem state for use with DOT. */

public class DotProblem implements DotConstants, Serializable {

	/**
	 * Serializable so the whole problem state can be kept in a session between calls.
	 */
	private static final long serialVersionUID = 1L;
	
	private static final Logger logger = Log.getEngineeringProviderLog();
	
	/** Actual number of constraints */
	public int ncon;

	/** The constraint values */
	public double[] g;

	/** Array for integer control data */
	public int[] iprm;

	/** The problem name */
	public String name;

	/** Actual number of design variables */
	public int ndv;

	/** The design variable values */
	public double[] x;

	/** The final objective function value */
	public double obj;

	/**
	 * Input for print control:
	 * 0: Output errors and final design results only
	 * 1: Above output plus constraints and side constraint information at the final design point
	 * 2: Above output plus objective function, design variables, and constraint values at the start of each new gradient evaluation
	 * 3: Above output, plus design variables, constraint values, and objective function at the start of each one-dimensional search
	 * 4: Above output, plus objective function and design variables at the end of each iteration
	 */
	public int iprint;

	/**
	 * Output flag:
	 * 0: Optimization process finished
	 * 1: Function evaluations required
	 * 2: Gradients required
	 */
	public int info;

	/** The method to use:
	 * 1: Modified Method of Feasible Directions
	 * 2: Sequential Linear Programming
	 */
	public int method;

	/** Multiplier for the objective function:
	 * 1: For minimize: -1 for max
	 */
	public int minmax;

	/** The real work space available */
	public int nrwk;

	/** The integer work space available */
	public int nriwk;

	/** Bounds for the variables; if xl[j]=xu[j] design variable is removed */
	public double xl[], xu[];

	/**
	 * Real array for user input (into DOT):
	 * CT: Thickness for selection of constraints
	 * CTMIN: Most negative value of constraint thickness 
	 * DELOBJ
	 * 	<0: use DELOBJ as a percentage to terminate optimization
	 * 	>0: use DELOBJ as an absolute change in objective to terminate optimization
	 * RPRM: Allowable change in design variables (move limit)
	 * RPRM: Factor for allowable change in design variables for finite differencing
	 * RPRM: Upper bounds for the allowable constraint violation and equality constraints
	 * RPRM: Minimum value for BETA, allowable slope of active constraint boundaries during one dimensional search
	 * RPRM: Limit on acute angle of intercept of a line to a nondecreasing curve such that line is still considered tangent to a curve
	 * RPRM: Factor for computing number of design variables that could become active for the next one dimensional search
	 * RPRM: Convergence criterion for the objective function
	 */
	public double[] rprm;

	/** Real work space */
	public double wk[];

	/**
	 * Integer work space:
	 *  WK: Constraint numbers that are to be evaluated
	 *  WK: Linking mask
	 */
	public int iwk[];

	public DotProblem() {
	}

	public DotProblem(DotStrategy strat) {
		this();
		configStrategy(strat);
	}

	public DotProblem(VarInfo<?> objInfo, VarInfo<?>[] conInfo, VarInfo<?>[] dvarInfo)
			throws EvaluationException {
		this();
		configVars(objInfo, conInfo, dvarInfo);
		initializeVars(objInfo, conInfo, dvarInfo);
	}

	public DotProblem(DotStrategy strat, VarInfo<?> objInfo, VarInfo<?>[] conInfo, VarInfo<?>[] dvarInfo)
			throws EvaluationException {
		this();
		configStrategy(strat);
		configVars(objInfo, conInfo, dvarInfo);
		initializeVars(objInfo, conInfo, dvarInfo);
	}

	/**
	 * Set up a test problem of libLoadTest: start point x within [lower, upper], ncon constraints, and the
	 * library's default parameters.
	 */
	protected void initTestProblem(String name, int minmax, double[] x, double lower, double upper, int ncon) {
		this.name = name;
		this.minmax = minmax;
		this.x = x;
		ndv = x.length;
		this.ncon = ncon;
		g = new double[ncon];
		xl = new double[ndv];
		xu = new double[ndv];
		Arrays.fill(xl, lower);
		Arrays.fill(xu, upper);
		nrwk = 1000;
		nriwk = 100;
		wk = new double[nrwk];
		iwk = new int[nriwk];
		iprm = new int[20];
		rprm = new double[20];
		info = 0;
	}

	/**
	 * Put gradients into wk as updateVarGrads lays them out: grads[0] is the objective's and grads[j] that
	 * of constraint j, as DOT numbers them in iwk.
	 */
	protected void setGradients(double[]... grads) {
		System.arraycopy(grads[0], 0, wk, 0, ndv);
		for (int lcv = 0; lcv < iprm[19]; lcv++) {
			System.arraycopy(grads[iwk[lcv]], 0, wk, (lcv + 1) * ndv, ndv);
		}
	}

	/** Configure strategy and variables */
	public void config(DotStrategy strat, VarInfo<?> objInfo, VarInfo<?>[] conInfo, VarInfo<?>[] dvarInfo) {
		configStrategy(strat);
		configVars(objInfo, conInfo, dvarInfo);
	}

	/**
	 * Inspect optimizer strategy and set the various parameters accordingly.
	 */
	public void configStrategy(DotStrategy strat) {

		// A new configuration sets info to 0, so optimize skips the gradient copy before the first
		// DOT call.
		name = new String(strat.getName());
		info = 0;
		iprint = strat.getInt(IPRINT);
		method = strat.getInt(METHOD);
		minmax = strat.getInt(MINMAX);
		nriwk = strat.getInt(NRIWK);
		nrwk = strat.getInt(NRWK);
		
		// Initialize work vectors
		wk = new double[nrwk];
		// wk must hold at least (1 + requested constraints) * ndv doubles for updateVarGrads.
		iwk = new int[nriwk];
		// Control parameters for the optimizer
		iprm = new int[20];
		// Slot positions are fixed, so moving a key to another index changes which parameter it
		// sets. Slots 1 and 5 are fixed constants. Slot 19 starts at 0 and is later read as the
		// count of requested constraint gradients.
		iprm[0] = strat.getInt(IGRAD);
		iprm[1] = -1;
		iprm[2] = strat.getInt(ITMAX);
		iprm[3] = strat.getInt(ITRMOP);
		iprm[4] = strat.getInt(IWRITE);
		iprm[5] = 0;
		iprm[6] = strat.getInt(IGMAX);
		iprm[7] = strat.getInt(JTMAX);
		iprm[8] = strat.getInt(ITRMST);
		iprm[9] = strat.getInt(JPRINT);
		iprm[10] = strat.getInt(IPRNT1);
		iprm[11] = strat.getInt(IPRNT2);
		iprm[12] = strat.getInt(JWRITE);
		iprm[13] = strat.getInt(MAXINT);
		iprm[14] = 0;
		iprm[15] = 0;
		iprm[16] = 0;
		iprm[17] = 0;
		iprm[18] = 0;
		iprm[19] = 0;

		// Real parameters
		rprm = new double[20];
		// Slots 2, 5, 7, 11 and 13–19 have no strategy key and stay 0.
		rprm[0] = strat.getReal(CT);
		rprm[1] = strat.getReal(CTMIN);
		rprm[2] = 0d;
		rprm[3] = strat.getReal(DELOBJ);
		rprm[4] = strat.getReal(DOBJ1);
		rprm[5] = 0d;
		rprm[6] = strat.getReal(DX1);
		rprm[7] = 0d;
		rprm[8] = strat.getReal(FDCH);
		rprm[9] = strat.getReal(FDCHM);
		rprm[10] = strat.getReal(RMVLMZ);
		rprm[11] = 0d;
		rprm[12] = strat.getReal(DELSTR);
		rprm[13] = 0d;
		rprm[14] = 0d;
		rprm[15] = 0d;
		rprm[16] = 0d;
		rprm[17] = 0d;
		rprm[18] = 0d;
		rprm[19] = 0d;
	}

	/** Configure the various parameters determined by variable sizes */
	public void configVars(VarInfo<?> objInfo, VarInfo<?>[] conInfo, VarInfo<?>[] dvarInfo) {
		// Arrays are sized here but left at zero until initializeVars fills them. objInfo is not
		// used.
		ncon = conInfo.length;
		ndv = dvarInfo.length;
		g = new double[ncon];
		x = new double[ndv];
		xl = new double[ndv];
		xu = new double[ndv];
	}

	/** Summarize state of problem */
	public String echo() {
		// Assumes configStrategy and configVars have both run; otherwise x, rprm or wk is null.
		StringBuffer sb = new StringBuffer();
		sb.append("NAME: " + name + "\n");
		sb.append("INFO: " + getInfo() + "\n");
		sb.append("METHOD: " + method + "\n");
		sb.append("IPRINT: " + iprint + "\n");
		sb.append("NDV: " + ndv + "\n");
		sb.append("NCON: " + ncon + "\n");
		for (int lcv = 0; lcv < x.length; lcv++) {
			sb.append("X" + lcv + ": " + xl[lcv] + " <= " + x[lcv] + " <= " + xu[lcv] + "\n");
		}
		sb.append("OBJ: " + obj + "\n");
		sb.append("MINMAX: " + minmax + "\n");

		for (int lcv = 0; lcv < g.length; lcv++) {
			sb.append("G" + lcv + ": " + g[lcv] + "\n");
		}

		for (int lcv = 0; lcv < 20; lcv++) {
			sb.append("RPRM" + lcv + ": " + rprm[lcv] + "\n");
		}
		for (int lcv = 0; lcv < 20; lcv++) {
			sb.append("IPRM" + lcv + ": " + iprm[lcv] + "\n");
		}
		sb.append("WK: wk[" + wk.length + "]\n");
		sb.append("NRWK: " + nrwk + "\n");
		sb.append("IWK: iwk[" + iwk.length + "]\n");
		sb.append("NRIWK: " + nriwk + "\n");
		return sb.toString();
	}

	/**
	 * Output flag:
	 * 0: Optimization process finished
	 * 1: Function evaluations required
	 * 2: Gradients required
	 */
	public int getInfo() {
		return info;
	}

	/** Get the gradient numbers that are to be evaluated */
	public int[] getConGradsReq() {
		// The first iprm[19] entries of iwk are 1-based constraint numbers. For example, iprm[19]
		// = 2 with iwk starting {3, 1} gives {3, 1}.
		int[] req = new int[iprm[19]];
		for (int lcv = 0; lcv < iprm[19]; lcv++) {
			req[lcv] = iwk[lcv];
		}
		return req;
	}

	/**
	 * Update the optimizer state based on variable info arrays from context;
	 * assume that everything has been initialized
	 */
	public void initializeVars(VarInfo<?> objInfo, VarInfo<?>[] conInfo, VarInfo<?>[] dvarInfo)
			throws EvaluationException {
		// Extract current values of variables from arrays and assign to arrays
		// in dot problem
		updateVars(objInfo, conInfo, dvarInfo);

		// Extract bounds from variable info arrays and assign to the bounds
		// arrays
		updateVarBounds(dvarInfo);
	}

	public void updateVars(VarInfo<?> objInfo, VarInfo<?>[] conInfo, VarInfo<?>[] dvarInfo) throws EvaluationException {
		// Extract current values of variables from arrays and assign to arrays
		// in dot problem
		updateObj(objInfo);
		updateCons(conInfo);
		updateDvars(dvarInfo);
	}

	/**
	 * Unlike updateDvarBounds, a length mismatch here is only logged, and the loop still runs over
	 * dvarInfo.
	 */
	public void updateVarBounds(VarInfo<?>[] dvarInfo) {

		if (xl.length != dvarInfo.length || xu.length != dvarInfo.length)
			logger.severe("Variable bound array and design variable info array " + "are different lengths!");
		// Extract bounds from variable info arrays and assign to the
		// bounds arrays
		for (int lcv = 0; lcv < dvarInfo.length; lcv++) {
			if (dvarInfo[lcv].isKindOf(Variability.Type.BOUNDED)) {
				xl[lcv] = dvarInfo[lcv].getLowerBound();
				xu[lcv] = dvarInfo[lcv].getUpperBound();
			} else {
				// A variable that is not BOUNDED gets the full double range as its bounds.
				logger.info(dvarInfo[lcv].getName() + " bounds set to [" + (-1 * Double.MAX_VALUE) + ", "
						+ (Double.MAX_VALUE) + "].");
				xl[lcv] = (-1 * Double.MAX_VALUE);
				xu[lcv] = (Double.MAX_VALUE);
			}
		}
	}

	/**
	 * wk layout: row 0 holds the objective gradient and row k holds the gradient of the k-th
	 * requested constraint, each ndv long. With ndv = 3 and ngt = 2, that is wk[0..2] for the
	 * objective, wk[3..5] and wk[6..8] for the constraints.
	 */
	public void updateVarGrads(TableList objGrads, VarInfo<?> objInfo, TableList conGrads, VarInfo<?>[] conInfo,
			VarInfo<?>[] dvarInfo) throws EvaluationException {
		// Want to update gradient array in workspace vector
		// 1. get number of constraints for which we have grads
		// The ones related to the objective go first
		int ngt = iprm[19];
		logger.info("+>+>+>+>+>+> NGT: " + ngt);
		// 2. Build wk array

		// Objective gradients
		logger.info("+>+>+>+>+>+> OBJGRADS:" + objGrads);
		String rvName = objInfo.getGradientName();
		StringBuffer sb = new StringBuffer();
		sb.append("Gradient table:\n");
		Iterator<Table> iter = objGrads.iterator();
		while (iter.hasNext()) {
			Table table = iter.next();
			String name = table.getName();
			sb.append("Table entry: " + name + " " + table + "\n");
		}
		logger.info(sb.toString());
		for (int lcv = 0; lcv < ndv; lcv++) {
			logger.info("+>+>+>+>+>+> Locating gradient " + rvName + " wrt " + dvarInfo[lcv].getName());
			logger.info("+>+>+>+>+>+> OBJGRADGETVALUE:" + objGrads.getValue(rvName, dvarInfo[lcv].getName()));
			// Rows are keyed by the gradient name and the design variable name, so the table must
			// hold an entry for every design variable.
			wk[lcv] = ((Double) objGrads.getValue(rvName, dvarInfo[lcv].getName())).doubleValue();
		}
		// Constraint gradients
		logger.info("+>+>+>+>+>+> CONGRADS:" + conGrads);
		for (int lcv1 = 0; lcv1 < ngt; lcv1++) {
			// iwk holds 1-based constraint numbers, in the order DOT listed them.
			rvName = conInfo[iwk[lcv1] - 1].getGradientName();
			for (int lcv2 = 0; lcv2 < ndv; lcv2++) {
				logger.info("+>+>+>+>+>+> Locating gradient" + rvName + " wrt " + dvarInfo[lcv2].getName());
				logger.info("+>+>+>+>+>+> CONGRADGETVALUE:" + conGrads.getValue(rvName, dvarInfo[lcv2].getName()));
				// Offset by one row because row 0 holds the objective.
				wk[(lcv1 + 1) * ndv + lcv2] = ((Double) conGrads.getValue(rvName, dvarInfo[lcv2].getName())).doubleValue();
			}
		}
		for (int lcv = 0; lcv < (ngt + 1) * ndv; lcv++) {
			logger.info("+>+>+>+>+>+> WK[" + lcv + "]: " + wk[lcv]);
		}
	}

	public void updateCons(VarInfo<?>[] conInfo) throws EvaluationException {
		// On a length mismatch, g keeps its previous values and no exception is thrown.
		if (g.length != conInfo.length) {
			logger.severe("Constraint array and constraint info array are " + "different lengths!");
			return;
		}
		// Extract values from variable info arrays and assign to the
		// arrays in dot problem
		for (int lcv = 0; lcv < conInfo.length; lcv++) {
			// The constraint value is the left-hand value, which must be a Double.
			g[lcv] = (Double) conInfo[lcv].getLhValue();
		}
	}

	public void updateDvars(VarInfo<?>[] dvarInfo) throws EvaluationException {
		if (x.length != dvarInfo.length) {
			logger.severe("Design variable array and design variable info " + "array are different lengths!");
			return;
		}
		// Extract values from variable info arrays and assign to the
		// arrays in dot problem
		for (int lcv = 0; lcv < dvarInfo.length; lcv++) {
			// A value that is not a Double throws ClassCastException.
			x[lcv] = (Double) dvarInfo[lcv].getValue();
		}
	}

	/**
	 * Same bounds rule as updateVarBounds, but on a mismatch nothing is changed and unbounded
	 * variables are not logged.
	 */
	public void updateDvarBounds(VarInfo<?>[] dvarInfo) {
		if (xl.length != dvarInfo.length || xu.length != dvarInfo.length) {
			logger.severe("Design variable bounds array and design variable info " + "array are different lengths!");
			return;
		} else {
			// Extract values from variable info arrays and assign to the
			// arrays in dot problem
			for (int lcv = 0; lcv < dvarInfo.length; lcv++) {
				if (dvarInfo[lcv].isKindOf(Variability.Type.BOUNDED)) {
					xl[lcv] = dvarInfo[lcv].getLowerBound();
					xu[lcv] = dvarInfo[lcv].getUpperBound();
				} else {
					xl[lcv] = (-1 * Double.MAX_VALUE);
					xu[lcv] = (Double.MAX_VALUE);
				}
			}
		}
	}

	/**
	 * Writes into the given array and returns that same array. On a mismatch, it is returned
	 * untouched.
	 */
	public VarInfo<?>[] updateDvarInfoArray(VarInfo<?>[] dvarInfo) throws EvaluationException {
		if (x.length != dvarInfo.length) {
			logger.severe("Design variable array and design variable info " + "array are different lengths!");
			return dvarInfo;
		} else { // put new values into the array
			for (int lcv = 0; lcv < dvarInfo.length; lcv++) {
				dvarInfo[lcv].setValue(x[lcv]);
			}
			return dvarInfo;
		}
	}

	/**
	 * Stores the raw objective value; minmax is not applied here.
	 */
	public void updateObj(VarInfo<?> objInfo) throws EvaluationException {
		// Extract values from variable info arrays and assign to the arrays in
		// dot problem
		obj = (Double) objInfo.getValue();
	}
}
