package engineering.optimization.dot.provider;

/**
 *  Class for keeping commonly used strings centralized
 */
public interface DotConstants {
	/** Optimizer name */
	final String NAME = "NAME";
	
	/** Optimization algorithm to use:
	 * 	 1: Modified method of feasible directions (MMFD)
	 *   2: Sequential Linear Programming (SLP)
	 */
	final String METHOD = "METHOD";
	
	/** How often to write out data to file */
	final String IPRINT = "IPRINT";
	
	/** Whether we are minimizing or maximizing */
	final String MINMAX = "MINMAX";
	
	/** Length of real work vector */
	final String NRWK = "NRWK";
	
	/** Length of integer work vector */
	final String NRIWK = "NRIWK";
	
	/** Constraint thickness */
	final String CT = "CT";
	
	/**
	 * Read as a real into rprm[1] by DotProblem.configStrategy; its position in realKeys has no
	 * effect on that slot.
	 */
	final String CTMIN = "CTMIN";
	
	/** Objective function convergence criterion */
	final String DELOBJ = "DELOBJ";
	
	/** Objective function convergence criterion */
	final String DOBJ1 = "DOBJ1";
	
	/** Allowable change in design variables */
	final String DX1 = "DX1";
	
	/** Factor for allowable change in design variables for finite differencing */
	final String FDCH = "FDCH";
	
	/**
	 * Read as a real into rprm[9] by DotProblem.configStrategy.
	 */
	final String FDCHM = "FDCHM";
	
	/** Upper bounds for the allowable constraint violation and equality constraint */
	final String RMVLMZ = "RMVLMZ";
	
	/**
	 * Read as a real into rprm[12] by DotProblem.configStrategy.
	 */
	final String DELSTR = "DELSTR";
	
	
	// Integer parameters
	
	/** Number of iterations between gradient evaluations; or parameter to indicate how to perform approximate one dimensional search */
	final String IGRAD = "IGRAD";
	
	/** Maximum number of iterations */
	final String ITMAX = "ITMAX";
	
	/** Number of iterations for one dimensional search */
	final String ITRMOP = "ITRMOP";
	
	/**
	 * Read as an integer into iprm[4] by DotProblem.configStrategy.
	 */
	final String IWRITE = "IWRITE";
	
	/** Number of iterations between output and/or graphics of current design */
	final String IGMAX = "IGMAX";
	
	/** Maximum number of one dimennsional search iterations */
	final String JTMAX = "JTMAX";
	
	/** Number of iterations for approximate one dimensional search at which to increase */
	final String ITRMST = "ITRMST";
	
	/**
	 * Read as an integer into iprm[9].
	 */
	final String JPRINT = "JPRINT";
	
	/**
	 * Read as an integer into iprm[10].
	 */
	final String IPRNT1 = "IPRNT1";
	
	/**
	 * Read as an integer into iprm[11].
	 */
	final String IPRNT2 = "IPRNT2";
	
	/**
	 * Read as an integer into iprm[12].
	 */
	final String JWRITE = "JWRITE";
	
	/** Maximum number of internal one dimensional searches */
	final String MAXINT = "MAXINT";

	/** All parameters used as integers */
	final String[] intKeys = {METHOD, IPRINT, MINMAX, NRWK, NRIWK, IGRAD, ITMAX, ITRMOP, IWRITE, IGMAX, JTMAX, ITRMST, JPRINT, IPRNT1, IPRNT2, JWRITE, MAXINT};

	// Real parameters
	/** All parameters used as reals */
	final String[] realKeys = {CT, CTMIN, DELOBJ, DOBJ1, DX1, FDCH, FDCHM, RMVLMZ, DELSTR};
}
