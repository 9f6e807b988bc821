package app.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Only the named constants keep the value returned by Color(long), as packed color values. The
 * other calls in the init block run at class init, and their results are discarded.
 */
object AppColors {
    @JvmField val GREEN: Long = Color(4281060498L).value.toLong()
    @JvmField val RED: Long = Color(4294901760L).value.toLong()
    @JvmField val AMBER: Long = Color(4294494025L).value.toLong()
    @JvmField val BLUE: Long = Color(4280969678L).value.toLong()
    @JvmField val LIGHT_BLUE: Long
    @JvmField val BLACK: Long
    @JvmField val GRAY: Long
    @JvmField val LIGHT_GRAY: Long
    @JvmField val WHITE: Long

    init {
        Color(4287935718L)
        Color(4290761456L)
        Color(4292141557L)
        LIGHT_BLUE = Color(4293521658L).value.toLong()
        Color(4294047484L)
        BLACK = Color(4279176975L).value.toLong()
        Color(4281742902L)
        Color(4284308829L)
        GRAY = Color(4286282619L).value.toLong()
        Color(4288848546L)
        Color(4291414473L)
        Color(4292730333L)
        LIGHT_GRAY = Color(4293388263L).value.toLong()
        Color(4294046193L)
        Color(4294243574L)
        Color(4294572539L)
        WHITE = Color(4294967295L).value.toLong()
        Color(4278190080L)
        Color(1095806642638L)
        Color(1097902001935L)
    }

    /** The theme palette's primary color. */
    val primary: Color get() = AppTheme.colors.primary

    /** The theme palette's accent color. */
    val accent: Color get() = AppTheme.colors.accent

    /** The theme palette's primary text color. */
    val text: Color get() = AppTheme.colors.textPrimary
}
