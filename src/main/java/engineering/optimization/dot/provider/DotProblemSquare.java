package engineering.optimization.dot.provider;

/** Test problem: maximize the area x*y with x + y - 2 <= 0; the optimum is the square x = y = 1. */
public class DotProblemSquare extends DotProblem {

	private static final long serialVersionUID = 1L;

	public void initProbSquare() {
		initTestProblem("Square", -1, new double[] { 0.5, 1.5 }, 0.0, 2.0, 1);
		info1Square();
	}

	public void info1Square() {
		// At the start (0.5, 1.5): obj = 0.75 and g = 0, so the search starts on the constraint.
		obj = x[0] * x[1];
		g[0] = x[0] + x[1] - 2.0;
	}

	public void info2Square() {
		setGradients(new double[] { x[1], x[0] }, new double[] { 1.0, 1.0 });
	}
}
