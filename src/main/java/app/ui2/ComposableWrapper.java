/*
 * Captures a modifier, a content lambda and two flag ints, and when called as a Function2 with a
 * Composer and an int, renders through one of two t1_2 entry points chosen by mode. The int
 * argument is converted but not used; every call depends only on the captured fields.
 */
package app.ui2;

import androidx.lifecycle.t1_2;

import app.runtime.ChangedFlags;
import app.runtime.Composer;

import app.support.LambdaBase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.modifier.Modifier;

/**
 * ComposableWrapper - Wraps composable content
 */
public final class ComposableWrapper extends LambdaBase implements Function2 {

    public final Modifier modifier;
    public final Function0 content;
    public final int changed;
    public final int flags;
    public final int mode;

    public ComposableWrapper(Modifier modifier, Function0 content, int changed, int flags, int mode) {
        super(2);
        this.mode = mode;
        this.modifier = modifier;
        this.content = content;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int i = ((Number) p2).intValue();
        render(composer, i);
        return Unit.INSTANCE;
    }
	
    public final void render(Composer composer, int i) {
        // Bit 0 of the captured changed value is set before it goes through ChangedFlags.update;
        // the flags value is passed on unchanged.
        int m = ChangedFlags.update(this.changed | 1);
        Modifier modifier = this.modifier;
        Function0 function0 = this.content;
        int i2 = this.flags;
		
        // Mode 0 calls f and every other mode value calls i, both with the same arguments.
        switch (this.mode) {
            case 0:
				t1_2.f(modifier, function0, composer, m, i2);
                break;
            default:
				t1_2.i(modifier, function0, composer, m, i2);
        }
    }
}
