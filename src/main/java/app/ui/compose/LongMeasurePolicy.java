/*
 * Reports a layout sized from the incoming constraints without measuring any child.
 */
package app.ui.compose;

import composelayout.MeasurePolicy;
import composelayout.MeasureResult;
import composelayout.MeasureScope;

import composeunit.Constraints;

import java.util.List;

public final class LongMeasurePolicy implements MeasurePolicy {
    public static final LongMeasurePolicy INSTANCE;

    static {
        INSTANCE = new LongMeasurePolicy();
    }

    @Override  // composelayout.MeasurePolicy
    public final MeasureResult measure(MeasureScope scope, List measurables, long constraint) {
        // The children list is never read; placement is handed to the shared LongConverterLambda
        // instance.
        return com.google.android.libraries.places.internal.b_2.d(scope, Constraints.width(constraint), Constraints.height(constraint), LongConverterLambda.INSTANCE);
    }
}
