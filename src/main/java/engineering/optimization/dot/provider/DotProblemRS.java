/*
 * Rosen-Suzuki test problem for DOT: initProbRS sets the start design (1, 2, 3, 4), bounds of ±100
 * and three constraints, then fills obj and g. info1RS recomputes obj and g from the inherited x,
 * and info2RS hands setGradients the exact partials at that x.
 */
package engineering.optimization.dot.provider;

/**
 * Test problem: minimize the Rosen-Suzuki function of RSModelBuilder with its three constraints; the
 * optimum is f = 6 at x = (0, 1, 2, -1).
 */
public class DotProblemRS extends DotProblem {

	private static final long serialVersionUID = 1L;

	public void initProbRS() {
		initTestProblem("Rosen-Suzuki", 1, new double[] { 1.0, 2.0, 3.0, 4.0 }, -100.0, 100.0, 3);
		// At the start x = (1, 2, 3, 4) this gives obj = 39 and g[0] = 20. At the optimum (0, 1,
		// 2, -1), g[0] = g[2] = 0 and g[1] = -1.
		info1RS();
	}

	public void info1RS() {
		obj = x[0] * x[0] - 5.0 * x[0] + x[1] * x[1] - 5.0 * x[1] + 2.0 * x[2] * x[2] - 21.0 * x[2] + x[3] * x[3]
				+ 7.0 * x[3] + 50.0;
		g[0] = x[0] * x[0] + x[0] + x[1] * x[1] - x[1] + x[2] * x[2] + x[2] + x[3] * x[3] - x[3] - 8.0;
		g[1] = x[0] * x[0] - x[0] + 2.0 * x[1] * x[1] + x[2] * x[2] + 2.0 * x[3] * x[3] - x[3] - 10.0;
		g[2] = 2.0 * x[0] * x[0] + 2.0 * x[0] + x[1] * x[1] - x[1] + x[2] * x[2] - x[3] - 5.0;
	}

	/**
	 * The objective gradient comes first, then one row per constraint in g order; at (0, 1, 2, -1)
	 * the objective row is (-5, -3, -13, 5).
	 */
	public void info2RS() {
		setGradients(new double[] { 2.0 * x[0] - 5.0, 2.0 * x[1] - 5.0, 4.0 * x[2] - 21.0, 2.0 * x[3] + 7.0 },
				new double[] { 2.0 * x[0] + 1.0, 2.0 * x[1] - 1.0, 2.0 * x[2] + 1.0, 2.0 * x[3] - 1.0 },
				new double[] { 2.0 * x[0] - 1.0, 4.0 * x[1], 2.0 * x[2], 4.0 * x[3] - 1.0 },
				new double[] { 4.0 * x[0] + 2.0, 2.0 * x[1] - 1.0, 2.0 * x[2], -1.0 });
	}
}
