/*
 * Stand-in for the commercial DOT optimization library: its entry dot() with the same reverse
 * communication, solved by an augmented Lagrangian method (BFGS and a backtracking line search within the
 * bounds [xl, xu]) for constraints g <= 0.
 *   info 0 on entry: a new search, with obj and g evaluated at x.
 *   Returns info 1: evaluate obj and g at the returned x and call again.
 *   Returns info 2: x unchanged; put the objective gradient in wk[0..ndv-1] and, for k < iprm[19], the
 *   gradient of constraint iwk[k] (1-based) in wk[(k+1)*ndv..]; call again.
 *   Returns info 0: done; x is the best design found, obj and g its values, and they are printed.
 * minmax -1 maximizes obj, any other value minimizes it. Of the parameters it uses ITMAX (iprm[2], the
 * iterations), CT (rprm[0]: a constraint's gradient is asked for from that value on), CTMIN (rprm[1], the
 * violation allowed at the end) and DELOBJ (rprm[3], the change of objective that ends the search); 0
 * takes a default. All state between calls lives in wk past (ncon+1)*ndv and in iwk past ncon.
 */
#include <math.h>
#include <stdio.h>
#include <string.h>

/* the real state after the multipliers, points and inverse Hessian in wk */
enum { RHO, STEP, MERIT, OBJ0, FOUTER, VIOL, OBJB, VIOLB, NR };
/* the integer state after the caller's part of iwk */
enum { ITER, NGRAD, NI };

static double violation(int m, const double *g)
{
	double v = 0;
	for (int j = 0; j < m; j++)
		if (g[j] > v)
			v = g[j];
	return v;
}

/* The augmented Lagrangian of f at g; mult gets the multipliers max(0, lam + rho g). */
static double merit(int m, double f, const double *g, const double *lam, double rho, double *mult)
{
	for (int j = 0; j < m; j++) {
		double t = lam[j] + rho * g[j];
		mult[j] = t > 0 ? t : 0;
		f += (mult[j] * mult[j] - lam[j] * lam[j]) / (2 * rho);
	}
	return f;
}

/* Asks for the objective's gradient and those of the constraints in the merit or within CT. */
static void request(int *info, int m, const double *g, const double *mult, double ct, int *iprm, int *iwk)
{
	int k = 0;
	for (int j = 0; j < m; j++)
		if (mult[j] > 0 || g[j] >= ct)
			iwk[k++] = j + 1;
	iprm[19] = k;
	*info = 2;
}

static void identity(int n, double *H)
{
	for (int i = 0; i < n * n; i++)
		H[i] = i % (n + 1) == 0;
}

static void trial(int n, double *x, const double *x0, const double *d, double step, const double *xl,
		const double *xu)
{
	for (int i = 0; i < n; i++) {
		double t = x0[i] + step * d[i];
		x[i] = t < xl[i] ? xl[i] : t > xu[i] ? xu[i] : t;
	}
}

/* The BFGS update of the inverse Hessian H with the step s and the change y of the gradient. */
static void bfgs(int n, double *H, const double *s, const double *y, int first)
{
	double hy[n], sy = 0, yy = 0, yhy = 0;
	for (int i = 0; i < n; i++) {
		sy += s[i] * y[i];
		yy += y[i] * y[i];
	}
	if (sy <= 1e-12 * yy)
		return;
	for (int i = 0; first && i < n * n; i++)
		H[i] *= sy / yy;
	for (int i = 0; i < n; i++) {
		hy[i] = 0;
		for (int k = 0; k < n; k++)
			hy[i] += H[i * n + k] * y[k];
		yhy += y[i] * hy[i];
	}
	for (int i = 0; i < n; i++)
		for (int k = 0; k < n; k++)
			H[i * n + k] += ((1 + yhy / sy) * s[i] * s[k] - hy[i] * s[k] - s[i] * hy[k]) / sy;
}

void dot(int *info, int *method, int *iprint, int *ndv, int *ncon, double *x, double *xl, double *xu,
		double *obj, int *minmax, double *g, double *rprm, int *iprm, double *wk, int *nrwk, int *iwk,
		int *nriwk)
{
	int n = *ndv, m = *ncon, i, k, conv = 0;
	long need = (long) (m + 1) * n + 3L * m + 4L * n + (long) n * n + NR;
	if (*nrwk < need || *nriwk < m + NI) {
		printf("DOT error: NRWK %d and NRIWK %d are too small for %d variables and %d constraints: "
				"%ld and %d are needed\n", *nrwk, *nriwk, n, m, need, m + NI);
		fflush(stdout);
		*info = 0;
		return;
	}
	double s = *minmax == -1 ? -1 : 1, f = s * *obj;
	double ct = rprm[0] != 0 ? rprm[0] : -0.03;
	double ctmin = rprm[1] != 0 ? fabs(rprm[1]) : 1e-3;
	double delobj = rprm[3] != 0 ? fabs(rprm[3]) : 1e-6;
	int itmax = iprm[2] > 0 ? iprm[2] : 500;
	double *lam = wk + (m + 1) * n, *x0 = lam + m, *gl0 = x0 + n, *d = gl0 + n, *H = d + n, *g0 = H + n * n;
	double *xb = g0 + m, *gb = xb + n, *r = gb + m;
	int *st = iwk + m;
	double mult[m + 1], gl[n], y[n];

	if (*info == 0) {
		memset(lam, 0, m * sizeof(double));
		r[RHO] = 10;
		r[VIOL] = r[VIOLB] = HUGE_VAL;
		r[FOUTER] = f;
		st[ITER] = st[NGRAD] = 0;
		merit(m, f, g, lam, r[RHO], mult);
		request(info, m, g, mult, ct, iprm, iwk);
		return;
	}
	if (*info == 1) {
		double dir = 0;
		for (i = 0; i < n; i++)
			dir += gl0[i] * (x[i] - x0[i]);
		if (merit(m, f, g, lam, r[RHO], mult) <= r[MERIT] + 1e-4 * fmin(dir, 0)) {
			request(info, m, g, mult, ct, iprm, iwk);
			return;
		}
		r[STEP] *= 0.5;
		if (r[STEP] > 1e-10) {
			trial(n, x, x0, d, r[STEP], xl, xu);
			return;
		}
		/* the line search failed: the search goes on from the last point */
		memcpy(x, x0, n * sizeof(double));
		memcpy(g, g0, m * sizeof(double));
		*obj = r[OBJ0];
		f = s * *obj;
		conv = 1;
	} else {
		double L = merit(m, f, g, lam, r[RHO], mult), pg = 0, v = violation(m, g);
		for (i = 0; i < n; i++) {
			gl[i] = s * wk[i];
			for (k = 0; k < iprm[19]; k++)
				gl[i] += mult[iwk[k] - 1] * wk[(k + 1) * n + i];
		}
		if (st[NGRAD] == 0)
			identity(n, H);
		else {
			for (i = 0; i < n; i++) {
				y[i] = gl[i] - gl0[i];
				x0[i] = x[i] - x0[i];
			}
			bfgs(n, H, x0, y, st[NGRAD] == 1);
		}
		st[NGRAD]++;
		st[ITER]++;
		memcpy(x0, x, n * sizeof(double));
		memcpy(gl0, gl, n * sizeof(double));
		memcpy(g0, g, m * sizeof(double));
		r[OBJ0] = *obj;
		r[MERIT] = L;
		if (v <= ctmin ? r[VIOLB] > ctmin || f < s * r[OBJB] : v < r[VIOLB]) {
			memcpy(xb, x, n * sizeof(double));
			memcpy(gb, g, m * sizeof(double));
			r[OBJB] = *obj;
			r[VIOLB] = v;
		}
		for (i = 0; i < n; i++)
			if (!((x[i] <= xl[i] && gl[i] > 0) || (x[i] >= xu[i] && gl[i] < 0)))
				pg = fmax(pg, fabs(gl[i]));
		conv = pg <= 1e-6 * (1 + fabs(L));
	}
	if (st[ITER] < itmax && conv) {
		double v = violation(m, g);
		if (v > ctmin || fabs(f - r[FOUTER]) > delobj) {
			/* the next multipliers, and a larger penalty where the violation fell too little */
			merit(m, f, g, lam, r[RHO], lam);
			if (v > 0.25 * r[VIOL])
				r[RHO] = fmin(10 * r[RHO], 1e8);
			r[VIOL] = v;
			r[FOUTER] = f;
			st[NGRAD] = 0;
			merit(m, f, g, lam, r[RHO], mult);
			request(info, m, g, mult, ct, iprm, iwk);
			return;
		}
	} else if (st[ITER] < itmax) {
		double dg = 0, dmax = 0, xmax = 0;
		for (i = 0; i < n; i++) {
			d[i] = 0;
			for (k = 0; k < n; k++)
				d[i] -= H[i * n + k] * gl0[k];
			dg += d[i] * gl0[i];
		}
		if (dg >= 0) {
			identity(n, H);
			for (i = 0; i < n; i++)
				d[i] = -gl0[i];
		}
		for (i = 0; i < n; i++) {
			dmax = fmax(dmax, fabs(d[i]));
			xmax = fmax(xmax, fabs(x0[i]));
		}
		r[STEP] = dmax > 1 + xmax ? (1 + xmax) / dmax : 1;
		trial(n, x, x0, d, r[STEP], xl, xu);
		*info = 1;
		return;
	}
	memcpy(x, xb, n * sizeof(double));
	memcpy(g, gb, m * sizeof(double));
	*obj = r[OBJB];
	printf("\nDOT final design after %d iterations\n  OBJ = %.6f\n", st[ITER], *obj);
	for (i = 0; i < n; i++)
		printf("  X(%d) = %.6f\n", i + 1, x[i]);
	for (i = 0; i < m; i++)
		printf("  G(%d) = %.6f\n", i + 1, g[i]);
	fflush(stdout);
	*info = 0;
}
