/*
 * Measures every child with the incoming constraints and reports a layout sized from those
 * constraints. Placement is left to an ActionListInvoker that holds the measured children in
 * order.
 */
package app.ui.compose;

import app.compose.animation.ActionListInvoker;

import composelayout.Measurable;
import composelayout.MeasurePolicy;
import composelayout.MeasureResult;
import composelayout.MeasureScope;

import composeunit.Constraints;

import java.util.ArrayList;
import java.util.List;

public final class ListMeasurePolicy implements MeasurePolicy {
    public static final ListMeasurePolicy INSTANCE;

    static {
        INSTANCE = new ListMeasurePolicy();
    }

    @Override  // composelayout.MeasurePolicy
    public final MeasureResult measure(MeasureScope scope, List measurables, long constraint) {
        ArrayList placeables = new ArrayList(measurables.size());
        int count = measurables.size();
        // Each child receives the same constraints, unchanged. The list is pre-sized to the child
        // count and keeps the child order, so the index of each placeable matches its child.
        for(int i = 0; i < count; ++i) {
            placeables.add(((Measurable)measurables.get(i)).measure(constraint));
        }
        // The layout size is the width and height read from the constraints, not from the
        // children. Variant 1 of ActionListInvoker receives the placeables.
        return com.google.android.libraries.places.internal.b_2.d(scope, Constraints.width(constraint), Constraints.height(constraint), new ActionListInvoker(placeables, 1));
    }
}
