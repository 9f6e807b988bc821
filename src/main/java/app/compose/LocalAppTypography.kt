package app.compose

import androidx.compose.runtime.staticCompositionLocalOf
import app.ui.theme.AppFonts

/** The app's Material text styles (h1 to body2 and button), as AppFonts sets them. */
val LocalAppTypography = staticCompositionLocalOf { AppFonts.typography }
