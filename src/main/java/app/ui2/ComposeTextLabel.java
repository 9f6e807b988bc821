/*
 * Captures a modifier, two strings, two style ints and two flag ints, and when called as a
 * Function2 with a Composer and an int, forwards all of them to t1_2.h. The int argument is
 * converted but never read, so the output depends only on the captured fields and the composer.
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
 * ComposeTextLabel - Text label composable
 */
public final class ComposeTextLabel extends LambdaBase implements Function2 {

    public final Modifier modifier;
    public final String primaryText;
    public final String secondaryText;
    public final int primaryStyle;
    public final int secondaryStyle;
    public final int changed;
    public final int flags;

    public ComposeTextLabel(Modifier modifier, String primaryText,
                            String secondaryText, int primaryStyle,
                            int secondaryStyle, int changed, int flags) {
        super(2);
        this.modifier = modifier;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.primaryStyle = primaryStyle;
        this.secondaryStyle = secondaryStyle;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int i = ((Number) p2).intValue();
        // Bit 0 of the captured changed value is set before it goes through ChangedFlags.update;
        // flags is passed on as it is.
        int m = ChangedFlags.update(this.changed | 1);
        t1_2.h(this.modifier,  primaryText, secondaryText, primaryStyle, secondaryStyle, composer, m, this.flags);
        return Unit.INSTANCE;
    }
	
}
