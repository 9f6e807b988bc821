/*
 * Maps an animation fraction onto a curve given as evenly spaced samples, which cover inputs from
 * 0 to 1.
 */
package app.ui.anim;

import android.view.animation.Interpolator;

public abstract class LookupInterpolator implements Interpolator {
    public final float[] values;
    public final float stepSize;

    public LookupInterpolator(float[] values) {
        this.values = values;
        // Gap between neighbouring samples in input terms. It needs at least two values; for
        // example, five values give a step of 0.25.
        this.stepSize = 1.0f / ((float)(values.length - 1));
    }

    @Override  // android.animation.TimeInterpolator
    public final float getInterpolation(float input) {
        // Inputs at or beyond either end return exactly 1 or 0 without reading the table.
        if(input >= 1.0f) {
            return 1.0f;
        }
        if(input <= 0.0f) {
            return 0.0f;
        }
        // Picks the table entries around the input and blends them by the input's position between them.
        float[] values = this.values;
        // Index of the sample at or below the input, capped at length minus two so that index + 1
        // stays in range. With five values and input 0.6, index = min(2, 3) = 2, and the fraction
        // passed on is (0.6 - 0.5) / 0.25 = 0.4.
        int index = Math.min(((int)(input * ((float)(values.length - 1)))), values.length - 2);
        float step = this.stepSize;
        float start = values[index];
        return com.google.android.libraries.places.internal.b_2.e(values[index + 1], start, (input - ((float)index) * step) / step, start);
    }
}
