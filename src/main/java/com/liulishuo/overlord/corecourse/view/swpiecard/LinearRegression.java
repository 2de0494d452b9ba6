/*
 * Fits a least-squares line y = slope * x + intercept to paired float samples. The constructor
 * does all the work: means first, then centred squares and cross-products for slope and intercept,
 * then residual and regression sums for R squared and the variance estimates; the getters and
 * toString only read the results.
 */
package com.liulishuo.overlord.corecourse.view.swpiecard;

class LinearRegression {

    // y-intercept
    private final double intercept;

    // slope
    private final double slope;

    // explanatory power
    private final double rSquared;

    // variance of the intercept and slope estimates
    private final double interceptVariance;
    private final double slopeVariance;

    // variance of regression
    private final double residualVariance;
    private final int count;

    /**
     * y = mx + c
     */
    public LinearRegression(float[] x, float[] y) {
        // The arrays must pair up one to one; with empty arrays count is zero and both means come
        // out NaN.
        if (x.length != y.length) {
            throw new IllegalArgumentException("array lengths are not equal");
        }

        // first pass: compute means
        double sumx = 0.0, sumy = 0.0;
        count = x.length;
        for (int i = 0; i < count; i++) {
            sumx += x[i];

        }
        for (int i = 0; i < count; i++) {
            float xOfIndex = x[i];

        }
        for (int i = 0; i < count; i++) {
            sumy += y[i];
        }
        double xbar = sumx / count;
        double ybar = sumy / count;

        // second pass: compute summary statistics
        double xxbar = 0.0, yybar = 0.0, xybar = 0.0;
        for (int i = 0; i < count; i++) {
            xxbar += (x[i] - xbar) * (x[i] - xbar);
            yybar += (y[i] - ybar) * (y[i] - ybar);
            xybar += (x[i] - xbar) * (y[i] - ybar);
        }
        // Example: x = {0, 2}, y = {1, 5} gives xbar 1, ybar 3, xxbar 2, xybar 4, so slope 2 and
        // intercept 1. If every x is equal, xxbar is zero and the slope is infinite or NaN.
        slope = xybar / xxbar;
        intercept = ybar - slope * xbar;

        // more statistical analysis
        double rss = 0.0;      // residual sum of squares
        double ssr = 0.0;      // regression sum of squares
        for (int i = 0; i < count; i++) {
            double fit = slope * x[i] + intercept;
            rss += (fit - y[i]) * (fit - y[i]);
            ssr += (fit - ybar) * (fit - ybar);
        }

        rSquared = ssr / yybar;
        // With exactly two points the divisor is zero, so this and both variances built from it
        // are infinite or NaN, while slope and intercept stay finite.
        residualVariance = rss / (count - 2);
        slopeVariance = residualVariance / xxbar;
        interceptVariance = residualVariance / count + xbar * xbar * slopeVariance;
    }

    public double getIntercept() {
        return intercept;
    }

    public double getSlope() {
        return slope;
    }

    public double getRSquared() {
        return rSquared;
    }

    /**
     * return a string representation of the line
     */
    @Override
    public String toString() {
        String S = "";
        // For the two-point example above this yields "2.00 N + 1.00  (R^2 = 1.000)".
        S += String.format("%.2f N + %.2f", getSlope(), getIntercept());
        S += "  (R^2 = " + String.format("%.3f", getRSquared()) + ")";
        return S;
    }
}
