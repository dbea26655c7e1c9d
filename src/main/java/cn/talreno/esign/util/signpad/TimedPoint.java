/*
 * An immutable point plus the time it was taken, used to measure distance and speed between two
 * samples.
 */
package cn.talreno.esign.util.signpad;

public class TimedPoint {
    public final float x;
    public final float y;
    public final long timestamp;

    public TimedPoint(float x, float y) {
        this.x = x;
        this.y = y;
        timestamp = System.currentTimeMillis();
    }

    public TimedPoint(final float x, final float y, final long timestamp) {
        this.x = x;
        this.y = y;
        this.timestamp = timestamp;
    }

    /**
     * Gives distance per unit of timestamp difference, which is per millisecond for
     * currentTimeMillis stamps. Only NaN, from zero distance over zero time, is replaced by 0.
     */
    public float velocityFrom(TimedPoint start) {
        float velocity = distanceTo(start) / (timestamp - start.timestamp);
        if (Float.isNaN(velocity))
            velocity = 0;

        return velocity;
    }

    public float distanceTo(TimedPoint point) {
        return (float) Math.sqrt(Math.pow(point.x - x, 2) + Math.pow(point.y - y, 2));
    }
}
