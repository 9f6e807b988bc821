package app.ui.theme

import androidx.compose.ui.text.TextStyle

/**
 * The app's named text styles, read from the Typography slots that AppFonts fills.
 */
object AppTypography {
    val headline: TextStyle get() = AppFonts.typography.h1
    val title: TextStyle get() = AppFonts.typography.h2
    val subTitle: TextStyle get() = AppFonts.typography.h3
    val body: TextStyle get() = AppFonts.typography.body1
    val caption: TextStyle get() = AppFonts.typography.body2
    val label: TextStyle get() = AppFonts.typography.button

    /** Button labels use the label style. */
    val buttonLabelStyle: TextStyle get() = label
}
