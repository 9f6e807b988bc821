/*
 * A two-argument composable lambda whose kind selects what it renders. Any non-zero kind calls
 * DividerLine.applyTheme with a uniform ColorSet, AppFonts.typography and AppDimens.SHAPES. It
 * passes as content a wrapped kind 0 ThemeContent around the same $content. Kind 0 then provides
 * ThemeColorProvider as the local ripple style and renders $content inside it, so the ripple style
 * is installed within the applied theme.
 */
package app.ui.theme;

import app.coroutines.TextDimensions;
import app.database.DividerLine;
import app.functions.LambdaBase;
import app.graphics.ColorValue;
import app.handlers.ColorSet;
import app.permissions.PermissionChecker;
import app.ripple.RipplePresets;
import app.runtime.ComposerHandle;
import app.runtime.ComposerState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ThemeContent extends LambdaBase implements Function2 {
    public final int kind;
    public final Function2 $content;

    public ThemeContent(Function2 $content, int kind) {
        super(2);
        this.kind = kind;
        this.$content = $content;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // Both branches do the same work because render switches on kind itself; p1 is the
        // composer and p2 the changed-flags integer.
        switch (this.kind) {
            case 0:
                render((ComposerHandle) p1, ((Number) p2).intValue());
                return Unit.INSTANCE;
            default:
                render((ComposerHandle) p1, ((Number) p2).intValue());
                return Unit.INSTANCE;
        }
    }

    public final void render(ComposerHandle composer, int changed) {
        switch (this.kind) {
            case 0:
                // When the changed bits masked with 11 equal 2 and the composer reports it is
                // skipping, the group is skipped to its end instead of running.
                if ((changed & 11) == 2 && ((ComposerState) composer).isSkipping()) {
                    ((ComposerState) composer).skipToGroupEnd();
                    return;
                } else {
                    // The ripple style is provided only around $content, so content rendered
                    // outside this lambda does not see ThemeColorProvider.
                    PermissionChecker.provide(RipplePresets.LOCAL_STYLE.provides(ThemeColorProvider.INSTANCE), this.$content, composer, 8);
                    return;
                }
            default: {
                if ((changed & 11) == 2 && ((ComposerState) composer).isSkipping()) {
                    ((ComposerState) composer).skipToGroupEnd();
                    return;
                } else {
                    ThemeColors colors = AppTheme.colors;
                    // Every one of the twelve ColorSet colors is the same
                    // ColorValue.MATERIAL_DEFAULT, followed by the trailing true flag.
                    long neutral = ColorValue.MATERIAL_DEFAULT;
                    // The nested ThemeContent is created with kind 0, so calling it does not loop
                    // back into this branch.
                    DividerLine.applyTheme(new ColorSet(neutral, neutral, neutral, neutral, neutral, neutral, neutral, neutral, neutral, neutral, neutral, neutral, true), AppFonts.typography, AppDimens.SHAPES, TextDimensions.wrapLambda(composer, 1167583638, new ThemeContent(this.$content, 0)), composer, 3504, 0);
                    return;
                }
            }
        }
    }
}
