/*
 * Holds the arguments of one plain-text composable call and replays that call when invoked with a
 * Composer. Each captured value is passed unchanged to PermissionChecker.plainText, and only the
 * changed mask is adjusted first.
 */
package app.ui.compose;

import composeruntime.ChangedFlags;
import composeruntime.Composer;

import composetext.TextStyle;

import composeui.Modifier;

import graphics.ColorProducer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import support.LambdaBase;

import widgets.PermissionChecker;

/**
 * Every field is final and fixed at construction, so each invoke repeats the same call.
 */
public final class ComposeContentFunction extends LambdaBase implements Function2 {
    public final String text;
    public final Modifier modifier;
    public final TextStyle style;
    public final Function1 onTextLayout;
    public final int overflow;
    public final boolean softWrap;
    public final int maxLines;
    public final int minLines;
    public final ColorProducer color;
    public final int changed;
    public final int defaults;

    public ComposeContentFunction(String text, Modifier modifier, TextStyle style, Function1 onTextLayout, int overflow, boolean softWrap, int maxLines, int minLines, ColorProducer color, int changed, int defaults) {
        // Arity 2 matches Function2: the composer and a changed-flags number.
        super(2);
        this.text = text;
        this.modifier = modifier;
        this.style = style;
        this.onTextLayout = onTextLayout;
        this.overflow = overflow;
        this.softWrap = softWrap;
        this.maxLines = maxLines;
        this.minLines = minLines;
        this.color = color;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override  // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changedArg) {
        ((Number)changedArg).intValue();
        // The mask comes from the captured changed value with its lowest bit set, passed through
        // ChangedFlags.update. The number passed to invoke is only unboxed and does not feed the
        // call.
        PermissionChecker.plainText(this.text, this.modifier, this.style, this.onTextLayout, this.overflow, this.softWrap, this.maxLines, this.minLines, this.color, ((Composer)composer), ChangedFlags.update(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
