/*
 * Exposes nine palette entries as static long fields, all set once when the class initializes.
 * ColorScheme reads every one of them when it builds ThemeColors.
 */
package app.ui.theme;

import androidx.compose.ui.graphics.a_2;

public abstract class AppColors {
    public static final long GREEN = a_2.c(4281060498L);
    public static final long RED = a_2.c(4294901760L);
    public static final long AMBER = a_2.c(4294494025L);
    public static final long BLUE = a_2.c(4280969678L);
    /**
     * These fields are final but are assigned in the static block below, so they hold their values
     * before any code outside the class can read them.
     */
    public static final long LIGHT_BLUE;
    public static final long BLACK;
    public static final long GRAY;
    public static final long LIGHT_GRAY;
    public static final long WHITE;

    static {
        a_2.c(4287935718L);
        a_2.c(4290761456L);
        a_2.c(4292141557L);
        LIGHT_BLUE = a_2.c(4293521658L);
        a_2.c(4294047484L);
        BLACK = a_2.c(4279176975L);
        a_2.c(4281742902L);
        a_2.c(4284308829L);
        GRAY = a_2.c(4286282619L);
        a_2.c(4288848546L);
        a_2.c(4291414473L);
        a_2.c(4292730333L);
        LIGHT_GRAY = a_2.c(4293388263L);
        a_2.c(4294046193L);
        a_2.c(4294243574L);
        a_2.c(4294572539L);
        WHITE = a_2.c(4294967295L);
        a_2.c(4278190080L);
        a_2.c(1095806642638L);
        a_2.c(1097902001935L);
    }
}
