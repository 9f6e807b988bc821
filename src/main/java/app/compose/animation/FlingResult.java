/*
 * Immutable pair of distance and velocity coefficients, as returned by
 * CubicBezierEasing.resolveFlingCoefficients, with value-based equality and hashing.
 */
package app.compose.animation;

import app.database.LayoutSpacer;

public final class FlingResult {

    public final float distanceCoefficient;
    public final float velocityCoefficient;

    public FlingResult(float distanceCoefficient, float velocityCoefficient) {
        this.distanceCoefficient = distanceCoefficient;
        this.velocityCoefficient = velocityCoefficient;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FlingResult)) {
            return false;
        }
        FlingResult flingResult = (FlingResult) other;
        // Float.compare instead of == makes NaN equal to NaN and keeps 0.0 apart from -0.0, which
        // matches hashCode's use of floatToIntBits.
        return Float.compare(this.distanceCoefficient, flingResult.distanceCoefficient) == 0 && Float.compare(this.velocityCoefficient, flingResult.velocityCoefficient) == 0;
    }

    @Override
    public final int hashCode() {
        // Combines distance bits * 31 with velocity bits; int overflow simply wraps.
        return Float.floatToIntBits(this.velocityCoefficient) + (Float.floatToIntBits(this.distanceCoefficient) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("FlingResult(distanceCoefficient=");
        stringBuilder.append(this.distanceCoefficient);
        stringBuilder.append(", velocityCoefficient=");
        return LayoutSpacer.appendField(stringBuilder, this.velocityCoefficient, ')');
    }
}
