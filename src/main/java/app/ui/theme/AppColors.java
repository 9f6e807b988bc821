package app.ui.theme;

import androidx.compose.ui.graphics.ColorKt;

/**
 * Only the named constants keep the value returned by ColorKt.Color. The other calls in the static block
 * run at class init, and their results are discarded.
 */
public abstract class AppColors {
    public static final long GREEN = ColorKt.Color(4281060498L);
    public static final long RED = ColorKt.Color(4294901760L);
    public static final long AMBER = ColorKt.Color(4294494025L);
    public static final long BLUE = ColorKt.Color(4280969678L);
    public static final long LIGHT_BLUE;
    public static final long BLACK;
    public static final long GRAY;
    public static final long LIGHT_GRAY;
    public static final long WHITE;

    static {
        ColorKt.Color(4287935718L);
        ColorKt.Color(4290761456L);
        ColorKt.Color(4292141557L);
        LIGHT_BLUE = ColorKt.Color(4293521658L);
        ColorKt.Color(4294047484L);
        BLACK = ColorKt.Color(4279176975L);
        ColorKt.Color(4281742902L);
        ColorKt.Color(4284308829L);
        GRAY = ColorKt.Color(4286282619L);
        ColorKt.Color(4288848546L);
        ColorKt.Color(4291414473L);
        ColorKt.Color(4292730333L);
        LIGHT_GRAY = ColorKt.Color(4293388263L);
        ColorKt.Color(4294046193L);
        ColorKt.Color(4294243574L);
        ColorKt.Color(4294572539L);
        WHITE = ColorKt.Color(4294967295L);
        ColorKt.Color(4278190080L);
        ColorKt.Color(1095806642638L);
        ColorKt.Color(1097902001935L);
    }
}
