/*
 * Builds the app's Material Typography once, when the object is first used. One font family of
 * five weighted font files feeds six text styles, which fill six Typography slots.
 */
package app.ui.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.ecabsmobileapplication.R

object AppFonts {
    @JvmField
    val typography: Typography

    init {
        // A style's fontWeight picks among these five files; the styles below use only the
        // SemiBold, Normal and Bold entries.
        val fontFamily = FontFamily(listOf(Font(R.font.font_regular, FontWeight.Normal), Font(R.font.font_medium, FontWeight.Medium), Font(R.font.font_semibold, FontWeight.SemiBold), Font(R.font.font_bold, FontWeight.Bold), Font(R.font.font_extrabold, FontWeight.ExtraBold)))
        val semibold = FontWeight.SemiBold
        // Each line height is 1.5 times its font size, for example 22 sp gives 33 sp and 14 sp
        // gives 21 sp.
        val dsHeadline = TextStyle(fontSize = 22.sp, fontWeight = semibold, fontFamily = fontFamily, letterSpacing = 0.sp, lineHeight = 33.sp)
        val dsTitle = TextStyle(fontSize = 20.sp, fontWeight = semibold, fontFamily = fontFamily, letterSpacing = 0.sp, lineHeight = 30.sp)
        val dsSubTitle = TextStyle(fontSize = 18.sp, fontWeight = semibold, fontFamily = fontFamily, letterSpacing = 0.sp, lineHeight = 27.sp)
        val regular = FontWeight.Normal
        val dsBody = TextStyle(fontSize = 16.sp, fontWeight = regular, fontFamily = fontFamily, letterSpacing = 0.sp, lineHeight = 24.sp)
        val dsCaption = TextStyle(fontSize = 14.sp, fontWeight = regular, fontFamily = fontFamily, letterSpacing = 0.sp, lineHeight = 21.sp)
        // The label has the subtitle's 18 sp size and 27 sp line height but uses Bold instead of
        // SemiBold.
        val dsLabel = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = fontFamily, letterSpacing = 0.sp, lineHeight = 27.sp)

        // Each style fills its own Typography slot; the other slots keep their defaults.
        typography = Typography(h1 = dsHeadline, h2 = dsTitle, h3 = dsSubTitle, body1 = dsBody, body2 = dsCaption, button = dsLabel)
    }
}
