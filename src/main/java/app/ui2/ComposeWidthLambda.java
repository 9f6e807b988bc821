/*
 * Captures a modifier, a float width and two flag ints, and when called as a Function2 with a
 * Composer and an int, forwards them to t1_2.a. The int argument is read but not used.
 */
package app.ui2;

import androidx.lifecycle.t1_2;

import app.runtime.ChangedFlags;
import app.runtime.Composer;

import app.support.LambdaBase;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.modifier.Modifier;

/**
 * ComposeWidthLambda - Width-based composable
 */
public final class ComposeWidthLambda extends LambdaBase implements Function2 {

	public final Modifier modifier;
    public final float width;
    public final int changed;
    public final int flags;

 
    public ComposeWidthLambda(Modifier modifier, float width, int changed, int flags) {
        super(2);
		this.modifier = modifier;
        this.width = width;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int i = ((Number) p2).intValue();
        // Bit 0 of changed is set before ChangedFlags.update, so a captured value of 0 goes in as
        // 1.
        int m = ChangedFlags.update(this.changed | 1);
        t1_2.a(this.modifier, this.width, composer, m, this.flags);
        return Unit.INSTANCE;
    }
}
