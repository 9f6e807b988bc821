/*
 * Supplies the ripple style for the app theme. defaultColor returns the content color of the
 * ThemeColors provided through AppTheme.localColors, and rippleOpacity picks one of three preset
 * opacities. Each method opens its composer groups and closes them in reverse order before
 * returning, so the group structure stays balanced.
 */
package app.ui.theme;

import android.content.res.Configuration;

import androidx.compose.ui.graphics.a_2;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.graphics.ColorValue;
import app.ripple.RippleOpacity;
import app.ripple.RipplePresets;
import app.ripple.RippleStyle;
import app.runtime.ComposerHandle;
import app.runtime.ComposerState;

public final class ThemeColorProvider implements RippleStyle {
    public static final ThemeColorProvider INSTANCE = new ThemeColorProvider();

    @Override
    public final long defaultColor(ComposerHandle composer) {
        ComposerState state = (ComposerState) composer;
        state.startGroup(-1336428578);
        state.startGroup(-529229436);
        // The colors come from the AppTheme.localColors composition local rather than from a fixed
        // instance, inside its own nested group.
        ThemeColors colors = (ThemeColors) state.consume(AppTheme.localColors);
        state.endGroup(false);
        long value = ((ColorValue) colors.content.getValue()).value;
        state.endGroup(false);
        return value;
    }

    @Override
    public final RippleOpacity rippleOpacity(ComposerHandle composer) {
        RippleOpacity opacity;
        ComposerState state = (ComposerState) composer;
        state.startGroup(-392373255);
        long reference = ColorValue.CONTENT_DEFAULT;
        Configuration configuration = (Configuration) state.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration());
        // Night mode uses its own alpha; otherwise it depends on how bright the reference color is.
        if ((configuration.uiMode & 48) == 32) {
            opacity = RipplePresets.DARK_THEME;
        } else if (a_2.m(reference) > 0.5) {
            opacity = RipplePresets.BRIGHT_CONTENT;
        } else {
            opacity = RipplePresets.DARK_CONTENT;
        }
        state.endGroup(false);
        return opacity;
    }
}
