// RippleTheme is deprecated (as an error) in favour of the ripple configuration APIs; this style
// still implements it, as the app's theme provides it through LocalRippleTheme.
@file:Suppress("DEPRECATION_ERROR")

package app.ui.theme

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import app.graphics.ColorValue

/**
 * Stateless ripple style shared through INSTANCE.
 */
object ThemeColorProvider : RippleTheme {

    /** The content color of the palette provided through AppTheme.localColors. */
    @Composable
    override fun defaultColor(): Color = AppTheme.localColors.current.content

    @Composable
    override fun rippleAlpha(): RippleAlpha {
        val reference = Color(ColorValue.CONTENT_DEFAULT.toULong())
        // uiMode is masked with 48 (UI_MODE_NIGHT_MASK) and compared with 32 (UI_MODE_NIGHT_YES).
        // Night mode uses its own alpha; otherwise it depends on how bright the reference color is.
        val configuration = LocalConfiguration.current
        return RippleTheme.defaultRippleAlpha(reference, lightTheme = (configuration.uiMode and 48) != 32)
    }
}
