/*
 * Wraps composable content in the app's Material theme in two nested steps, with kind choosing the
 * step. A non-zero kind applies MaterialTheme with AppFonts typography, AppDimens shapes and a
 * color set built from MATERIAL_DEFAULT, and passes it a kind-0 instance holding the same content.
 * Kind 0 then provides ThemeColorProvider as the local ripple theme and renders the content inside
 * it.
 */
package app.ui.theme;

import androidx.compose.material.MaterialThemeKt;
import androidx.compose.material.ripple.RippleThemeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.graphics.ColorValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ThemeContent extends Lambda implements Function2 {
    public final int kind;
    public final Function2 $content;

    public ThemeContent(Function2 $content, int kind) {
        super(2);
        this.kind = kind;
        this.$content = $content;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // The composer arrives as p1 and the changed flags as p2, which must be a Number; other
        // types throw ClassCastException.
        switch (this.kind) {
            case 0:
                render((Composer) p1, ((Number) p2).intValue());
                return Unit.INSTANCE;
            default:
                render((Composer) p1, ((Number) p2).intValue());
                return Unit.INSTANCE;
        }
    }

    public final void render(Composer composer, int changed) {
        switch (this.kind) {
            case 0:
                // When the changed bits masked by 11 equal 2 and the composer reports skipping,
                // nothing this group reads has changed, so its earlier output is kept.
                if ((changed & 11) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return;
                } else {
                    CompositionLocalKt.CompositionLocalProvider(RippleThemeKt.getLocalRippleTheme().provides(ThemeColorProvider.INSTANCE), this.$content, composer, 8);
                    return;
                }
            default: {
                if ((changed & 11) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return;
                } else {
                    ThemeColors colors = AppTheme.colors;
                    long neutral = ColorValue.MATERIAL_DEFAULT;
                    // Every Colors slot gets MATERIAL_DEFAULT. Wrapping content in kind 0 puts
                    // the ripple provider inside the applied theme.
                    MaterialThemeKt.MaterialTheme(MaterialColors.colorSet(neutral, neutral, neutral, neutral, neutral, neutral, neutral, neutral, neutral, neutral, neutral, neutral, true), AppFonts.typography, AppDimens.SHAPES, (Function2) ComposableLambdaKt.composableLambda(composer, 1167583638, true, new ThemeContent(this.$content, 0)), composer, 3504, 0);
                    return;
                }
            }
        }
    }
}
