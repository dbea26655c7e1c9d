/*
 * Holds the four points of a cubic Bezier segment and evaluates it one coordinate at a time to
 * estimate its length.
 */
package cn.talreno.esign.util.signpad;

public class BezierCurve {
	public TimedPoint start;
	public TimedPoint control1;
	public TimedPoint control2;
	public TimedPoint end;

	public BezierCurve(TimedPoint start, TimedPoint control1,
					   TimedPoint control2, TimedPoint end) {
		this.start = start;
		this.control1 = control1;
		this.control2 = control2;
		this.end = end;
	}

	/**
	 * Evaluates one coordinate of the cubic Bernstein form at t in [0, 1]; t = 0 gives a1 and t =
	 * 1 gives a2.
	 */
	public double interpolate(float t, float a1, float ctrl1, float ctrl2,
							   float a2) {
		// The Bezier curve formula, re-organized into something resembling a
		// polynomial
		return a1 * (1.0 - t) * (1.0 - t) * (1.0 - t) + ctrl1 * 3.0 * (1.0 - t) * (1.0 - t)
				* t + ctrl2 * 3.0 * (1.0 - t) * t * t + a2 * t * t * t;
	}

	/**
	 * Approximates arc length by summing chords between 11 samples at t = 0, 0.1, ..., 1. Each
	 * chord keeps its fractional length, so ten chords of 1.7 each sum to 17.
	 */
	public float getLength() {
		int steps = 10;
		float length = 0;
		double px = 0.0;
		double py = 0.0;
		for (int i = 0; i <= steps; i += 1) {
			float t = (float) i / steps;
			double x = interpolate(t, this.start.x, this.control1.x,
					this.control2.x, this.end.x);
			double y = interpolate(t, this.start.y, this.control1.y,
					this.control2.y, this.end.y);
			if (i > 0) {
				double xDiff = x - px;
				double yDiff = y - py;
				// each segment is added with its fractional length
				length = (float) (Math.sqrt(xDiff * xDiff + yDiff * yDiff) + length);
			}
			px = x;
			py = y;
		}
		return length;
	}
}
