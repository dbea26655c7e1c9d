/*
 * Returns random ints in a half-open range, building a new java.util.Random on every call. The
 * one-argument form is the range that starts at 0.
 */
package cn.trinea.android.common.a;

import java.util.Random;

/**
 * The utils for random.
 *
 */
public class g {
    /**
     * random an int not less than 0 and smaller than boundary
     *
     * @param boundary boundary
     */
    public static int a(int boundary) {
        return a(0, boundary);
    }

    /**
     * random an int
     *
     * @param lowerBoundary lowerBoundary
     * @param upperBoundary upperBoundary
     */
    public static int a(int lowerBoundary, int upperBoundary) {
        // Cases are checked in order: lower greater than upper gives 0, equal bounds give that
        // bound, and otherwise lower + nextInt(upper - lower). For example, (3, 7) yields 3 to 6,
        // never 7.
        return lowerBoundary > upperBoundary ? 0 : (lowerBoundary == upperBoundary ? lowerBoundary : lowerBoundary + new Random().nextInt(upperBoundary - lowerBoundary));
    }
}
