/*
 * One class with two behaviours, chosen by variant: 0 turns a Number into a long, and any other
 * value takes a PlacementScope and returns Unit without acting on it.
 */
package app.ui.compose;

import composelayout.PlacementScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import support.LambdaBase;

public final class LongConverterLambda extends LambdaBase implements Function1 {
    public static final LongConverterLambda INSTANCE;
    public final int variant;

    static {
        // The shared instance uses variant 1, so it is the placement form that does nothing, and
        // LongMeasurePolicy passes it on.
        INSTANCE = new LongConverterLambda(1);
    }

    public LongConverterLambda(int variant) {
        this.variant = variant;
        super(1);
    }

    @Override  // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        switch(this.variant) {
            case 0: {
                return ((Number)value).longValue();
            }
            default: {
                PlacementScope scope = (PlacementScope)value;
                return Unit.INSTANCE;
            }
        }
    }
}
