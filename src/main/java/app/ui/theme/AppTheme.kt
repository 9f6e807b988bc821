package app.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Holds one fixed ThemeColors instance and exposes it through composition locals; the palette is
 * never dark, since the last constructor flag is false.
 */
object AppTheme {
    @JvmField
    val colors: ThemeColors = ThemeColors(
        Palette.Primary,
        Palette.Primary,
        Palette.PrimaryVariant,
        Palette.Surface,
        Palette.Secondary,
        Palette.Surface,
        Palette.Outline,
        Palette.Primary,
        Palette.Surface,
        Palette.Primary,
        Palette.Surface,
        Palette.Surface,
        Palette.Surface,
        Palette.Surface,
        Palette.Outline,
        Palette.TextPrimary,
        Palette.TextSecondary,
        Palette.Error,
        Palette.Divider,
        false
    )
    /** The app's named text styles. */
    val typography = AppTypography

    /** The local holding the app's text styles; read outside a provider it yields AppTypography. */
    @JvmField
    val LocalTypography = staticCompositionLocalOf { AppTypography }

    /**
     * Defaults to the colors instance, so reading it outside a provider yields the fixed palette.
     */
    @JvmField
    val shapes = staticCompositionLocalOf { colors }

    /**
     * The local that ProvideThemeColors provides (shapes), read by Java callers for the current
     * palette.
     */
    @JvmField
    val localColors = shapes

    /**
     * The material theme with the app's typography and shapes and the app's ripple around content,
     * in the compiled composable form (composer and changed flags passed by the caller).
     */
    @JvmStatic
    fun Theme(content: Function2<Composer, Int, Any?>, composer: Composer, changed: Int) {
        app.ui.theme.ThemeContent(content, 1).render(composer, changed)
    }

    @JvmStatic
    @Composable
    fun ThemeContent(content: @Composable () -> Unit) {
        ProvideThemeColors(colors) { content() }
    }

    @Composable
    fun ProvideThemeColors(
        colors: ThemeColors,
        content: @Composable () -> Unit
    ) {
        // The copy is made once per composition position; later recompositions reuse it and only
        // refresh its values from the incoming colors.
        val colorPalette = remember {
            // Explicitly creating a new object here so we don't mutate the initial [colors]
            // provided, and overwrite the values set in it.
            colors.copy()
        }
        colorPalette.updateColorsFrom(colors)
        // Only the shapes local is provided here; typography keeps its default.
        CompositionLocalProvider(shapes provides colorPalette, content = content)
    }
}
