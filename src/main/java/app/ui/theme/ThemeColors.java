/*
 * Holds twenty theme values, nineteen colors and an isDark flag, each in its own SnapshotState
 * created with IntegerSnapshotPolicy. The constructor wraps each value in state. The getters read
 * a state's current value and return the long inside the ColorValue, and other code such as
 * ThemeColorProvider reads fields like content the same way.
 */
package app.ui.theme;

import app.graphics.ColorValue;
import app.metrics.ComposerCompat;
import app.runtime.IntegerSnapshotPolicy;
import app.runtime.SnapshotState;
import app.compat.CompatUtilsKt;

public final class ThemeColors {
    public final SnapshotState primary;
    public final SnapshotState secondary;
    public final SnapshotState background;
    public final SnapshotState divider;
    public final SnapshotState surface;
    public final SnapshotState content;
    public final SnapshotState accent;
    public final SnapshotState onPrimary;
    public final SnapshotState link;
    public final SnapshotState onSecondary;
    public final SnapshotState onAccent;
    public final SnapshotState card;
    public final SnapshotState dialog;
    public final SnapshotState textPrimary;
    public final SnapshotState textSecondary;
    public final SnapshotState tertiary;
    public final SnapshotState error;
    public final SnapshotState success;
    public final SnapshotState warning;
    public final SnapshotState isDark;

    /**
     * The parameter order differs from the field order: tertiary is the third parameter but is
     * declared after textSecondary, so callers must follow this signature, as ColorScheme does,
     * not the field list.
     */
    public ThemeColors(long primary, long secondary, long tertiary, long background, long divider, long surface, long content, long accent, long onPrimary, long link, long onSecondary, long onAccent, long card, long dialog, long textPrimary, long textSecondary, long error, long success, long warning, boolean isDark) {
        ColorValue primaryValue = new ColorValue(primary);
        IntegerSnapshotPolicy policy = IntegerSnapshotPolicy.INSTANCE;
        // Only primary is wrapped in a ColorValue and passed to ComposerCompat.createState; the
        // other colors pass their raw long to CompatUtilsKt.createDelayedFlow.
        this.primary = ComposerCompat.createState(primaryValue, policy);
        this.secondary = CompatUtilsKt.createDelayedFlow(secondary, policy);
        this.background = CompatUtilsKt.createDelayedFlow(background, policy);
        this.divider = CompatUtilsKt.createDelayedFlow(divider, policy);
        this.surface = CompatUtilsKt.createDelayedFlow(surface, policy);
        this.content = CompatUtilsKt.createDelayedFlow(content, policy);
        this.accent = CompatUtilsKt.createDelayedFlow(accent, policy);
        this.onPrimary = CompatUtilsKt.createDelayedFlow(onPrimary, policy);
        this.link = CompatUtilsKt.createDelayedFlow(link, policy);
        this.onSecondary = CompatUtilsKt.createDelayedFlow(onSecondary, policy);
        this.onAccent = CompatUtilsKt.createDelayedFlow(onAccent, policy);
        this.card = CompatUtilsKt.createDelayedFlow(card, policy);
        this.dialog = CompatUtilsKt.createDelayedFlow(dialog, policy);
        this.textPrimary = CompatUtilsKt.createDelayedFlow(textPrimary, policy);
        this.textSecondary = CompatUtilsKt.createDelayedFlow(textSecondary, policy);
        this.tertiary = CompatUtilsKt.createDelayedFlow(tertiary, policy);
        this.error = CompatUtilsKt.createDelayedFlow(error, policy);
        this.success = CompatUtilsKt.createDelayedFlow(success, policy);
        this.warning = CompatUtilsKt.createDelayedFlow(warning, policy);
        // isDark holds a boolean rather than a ColorValue, so it cannot be read through the
        // ColorValue cast the getters use.
        this.isDark = ComposerCompat.createState(isDark, policy);
    }

    /**
     * Reads the current value of the accent state and returns its packed long; the three getters
     * below follow the same pattern for their own state.
     */
    public final long getAccent() {
        return ((ColorValue) accent.getValue()).value;
    }

    public final long getTextPrimary() {
        return ((ColorValue) textPrimary.getValue()).value;
    }

    public final long getTextSecondary() {
        return ((ColorValue) textSecondary.getValue()).value;
    }

    public final long getDivider() {
        return ((ColorValue) divider.getValue()).value;
    }
}
