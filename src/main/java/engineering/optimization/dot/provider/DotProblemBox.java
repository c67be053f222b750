package engineering.optimization.dot.provider;

/**
 * Test problem: maximize the volume x*y*z with the surface 2(xy + yz + zx) - 6 <= 0; the optimum is the
 * cube x = y = z = 1.
 */
public class DotProblemBox extends DotProblem {

	private static final long serialVersionUID = 1L;

	public void initProbBox() {
		initTestProblem("Box", -1, new double[] { 0.5, 1.0, 1.5 }, 0.0, 10.0, 1);
		info1Box();
	}

	public void info1Box() {
		// At the start (0.5, 1, 1.5): obj = 0.75 and g = 2(0.5 + 1.5 + 0.75) - 6 = -0.5, inside
		// the feasible region.
		obj = x[0] * x[1] * x[2];
		g[0] = 2.0 * (x[0] * x[1] + x[1] * x[2] + x[2] * x[0]) - 6.0;
	}

	public void info2Box() {
		setGradients(new double[] { x[1] * x[2], x[0] * x[2], x[0] * x[1] },
				new double[] { 2.0 * (x[1] + x[2]), 2.0 * (x[0] + x[2]), 2.0 * (x[0] + x[1]) });
	}
}
