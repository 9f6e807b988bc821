/*
 * Builds an edge path from a quarter-circle arc and one line, both scaled by size times
 * interpolation.
 */
package app.shape;

import database.EdgeTreatment;

/**
 * Edge treatment that draws a straight cut across the corner.
 */
public final class ArcEdgeTreatment extends EdgeTreatment {
    @Override
    public final void getEdgePath(float interpolation, float size, LanguageTagConverter path) {
        path.addArc(size * interpolation, 180.0F, 90.0F);
        double sizeValue = (double)size;
        double interpolationValue = (double)interpolation;
        // sin(90°) is 1 and sin(0°) is 0, so with size 10 and interpolation 0.5 the line ends at
        // (5, 0).
        double x = Math.sin(Math.toRadians((double)90.0F)) * sizeValue * interpolationValue;
        double y = Math.sin(Math.toRadians((double)0.0F)) * sizeValue * interpolationValue;
        path.lineTo((float)x, (float)y);
    }
}
