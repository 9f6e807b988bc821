/*
 * Supplies theme values lazily through one lambda class whose kind picks the result: kind 0 builds
 * a new ThemeColors from AppColors on every invoke, and any other kind returns the shared AppFonts
 * typography.
 */
package app.ui.theme;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ColorScheme extends Lambda implements Function0 {
    public static final ColorScheme THEME_COLORS = new ColorScheme(0);
    public static final ColorScheme APP_FONTS = new ColorScheme(1);
    /**
     * 0 selects theme colors; every other value falls through to typography.
     */
    public final int kind;

    public ColorScheme(int i) {
        super(0);
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                long blue = AppColors.BLUE;
                long white = AppColors.WHITE;
                long black = AppColors.BLACK;
                return new ThemeColors(blue, blue, AppColors.LIGHT_BLUE, white, AppColors.LIGHT_GRAY, white, black, blue, white, blue, white, white, white, white, black, AppColors.GRAY, AppColors.RED, AppColors.GREEN, AppColors.AMBER, false);
            default:
                return AppFonts.typography;
        }
    }
}
