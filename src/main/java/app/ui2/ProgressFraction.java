/*
 * Zero-argument function reporting the state's current offset divided by a fixed divisor.
 */
package app.ui2;

import app.handlers.OffsetState;

import app.support.LambdaBase;

import kotlin.jvm.functions.Function0;

/**
 * ProgressFraction - Progress fraction lambda
 */
public final class ProgressFraction extends LambdaBase implements Function0 
{
    public final OffsetState state;
    public final float divisor;

    public ProgressFraction(OffsetState state, float divisor) {
        super(0);
        this.state = state;
        this.divisor = divisor;
    }

    @Override
    public Object invoke() {	
	    // Example: offset 50 with divisor 200 gives 0.25. A zero offset returns 0 directly, and a
	    // nonzero offset over a zero divisor yields float infinity rather than an exception.
	    return ((Number) state.offset.getValue()).floatValue() != 0.0f  ? 
		        ((Number) state.offset.getValue()).floatValue() / this.divisor : 0.0f;	
    }
}
