/*
 * Groups two TimedPoints into one value; both fields are public and can be reassigned.
 */
package cn.talreno.esign.util.signpad;

public class PointPair {
	public TimedPoint first;
	public TimedPoint second;

	public PointPair(TimedPoint first, TimedPoint second) {
		this.first = first;
		this.second = second;
	}
}
