/*
 * Builds a 101-entry lookup table when the class loads and uses it to answer fling progress
 * queries by linear interpolation. For each of 100 evenly spaced targets, the static block bisects
 * for the parameter at which one cubic curve reaches the target, then records a second cubic at
 * that parameter. resolveFlingCoefficients reads the table around a fraction and returns an
 * interpolated distance plus the slope between neighbouring samples as velocity.
 */
package app.compose.animation;

import com.google.android.libraries.places.internal.CommonHelpers;

public abstract class CubicBezierEasing {
    public static final float[] SAMPLE_TABLE = new float[101];

    static {
        // Filled alongside SAMPLE_TABLE but never stored.
        float[] timeTable = new float[101];
        // The lower bounds carry over from one target to the next instead of restarting at 0,
        // which relies on the curves rising with their parameter.
        float positionLow = 0.0f;
        float timeLow = 0.0f;
        // Only indexes 0 to 99 are computed here; index 100 is pinned to 1 after the loop.
        for (int i = 0; i < 100; i++) {
            float target = (float) i / 100;
            float positionHigh = 1.0f;
            float x;
            float oneMinusX;
            float weight;
            float cube;
            // Bisection on the curve parameter until the curve value matches target.
            while (true) {
                // Midpoint of the current bracket. The loop ends only when the curve value is
                // within 1e-5 of target; there is no iteration cap.
                x = (positionHigh - positionLow) / 2.0f + positionLow;
                oneMinusX = 1.0f - x;
                weight = x * 3.0f * oneMinusX;
                cube = x * x * x;
                // Expanded cubic: weight*(0.35x + 0.175(1-x)) + x^3 equals 3x(1-x)^2*0.175 +
                // 3x^2(1-x)*0.35 + x^3, a curve from 0 to 1.
                float value = (x * 0.35000002f + oneMinusX * 0.175f) * weight + cube;
                if (Math.abs(value - target) < 1.0E-5d) {
                    break;
                }
                if (value > target) {
                    positionHigh = x;
                    continue;
                }
                positionLow = x;
            }
            // Stores the other cubic, 3x(1-x)^2*0.5 + 3x^2(1-x) + x^3, at the found parameter; for
            // i = 0 the target is 0, so x and the stored value are near 0.
            SAMPLE_TABLE[i] = (oneMinusX * 0.5f + x) * weight + cube;
            float timeHigh = 1.0f;
            float t;
            float oneMinusT;
            float timeWeight;
            float timeCube;
            // Mirror search with the two curves' roles swapped, filling timeTable.
            while (true) {
                t = (timeHigh - timeLow) / 2.0f + timeLow;
                oneMinusT = 1.0f - t;
                timeWeight = t * 3.0f * oneMinusT;
                timeCube = t * t * t;
                float value = (oneMinusT * 0.5f + t) * timeWeight + timeCube;
                if (Math.abs(value - target) < 1.0E-5d) {
                    break;
                }
                if (value > target) {
                    timeHigh = t;
                    continue;
                }
                timeLow = t;
            }
            timeTable[i] = (t * 0.35000002f + oneMinusT * 0.175f) * timeWeight + timeCube;
        }
        timeTable[100] = 1.0f;
        SAMPLE_TABLE[100] = 1.0f;
    }

    /**
     * Example: fraction 0.253 gives index 25 and startFraction 0.25; velocity is (table[26] -
     * table[25]) / 0.01, and distance comes from CommonHelpers.interpolate fed the fraction, that
     * segment start, the slope and table[25].
     */
    public static FlingResult resolveFlingCoefficients(float fraction) {
        float steps = 100;
        int index = (int) (steps * fraction);
        float velocity;
        float distance;
        // A fraction of 1 or more gives distance 1 and velocity 0. A negative fraction gives a
        // negative index, so fraction is expected to be at least 0.
        if (index < 100) {
            float startFraction = index / steps;
            int nextIndex = index + 1;
            float[] table = SAMPLE_TABLE;
            float startValue = table[index];
            velocity = (table[nextIndex] - startValue) / (nextIndex / steps - startFraction);
            distance = CommonHelpers.interpolate(fraction, startFraction, velocity, startValue);
        } else {
            distance = 1.0f;
            velocity = 0.0f;
        }
        return new FlingResult(distance, velocity);
    }
}
