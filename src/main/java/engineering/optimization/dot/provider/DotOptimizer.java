package engineering.optimization.dot.provider;

import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * The JNA binding of the DOT library's dot(), reverse communication through the fields of a DotProblem.
 * One instance serves every problem, one call at a time.
 */
public class DotOptimizer {

	public interface DotLibrary extends Library {
		void dot(int[] info, int[] method, int[] iprint, int[] ndv, int[] ncon, double[] x, double[] xl,
				double[] xu, double[] obj, int[] minmax, double[] g, double[] rprm, int[] iprm, double[] wk,
				int[] nrwk, int[] iwk, int[] nriwk);
	}

	/**
	 * JNA looks up the native library "dot" (libdot.so, dot.dll) on jna.library.path and the
	 * system path; if it is missing, construction fails.
	 */
	private final DotLibrary dot = Native.load("dot", DotLibrary.class);

	/** Hands the problem to DOT and returns it with info, obj, x, g, wk and iwk as DOT left them. */
	public synchronized DotProblem optimize(DotProblem prob) {
		// DOT takes every argument by reference, so each scalar goes in a one-element array; only
		// info and obj are read back, and DOT's changes to the other scalars are lost.
		int[] info = { prob.info };
		double[] obj = { prob.obj };
		dot.dot(info, new int[] { prob.method }, new int[] { prob.iprint }, new int[] { prob.ndv },
				new int[] { prob.ncon }, prob.x, prob.xl, prob.xu, obj, new int[] { prob.minmax }, prob.g, prob.rprm,
				prob.iprm, prob.wk, new int[] { prob.nrwk }, prob.iwk, new int[] { prob.nriwk });
		// x, g, wk and iwk need no copy here, since JNA writes primitive arrays back after the
		// call.
		prob.info = info[0];
		prob.obj = obj[0];
		return prob;
	}
}
