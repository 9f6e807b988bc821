package app.ui.theme

import app.graphics.ColorValue

/**
 * A new palette with the current values of this one.
 */
fun ThemeColors.copy(): ThemeColors = ThemeColors(
    (primary.value as ColorValue).value,
    (secondary.value as ColorValue).value,
    (tertiary.value as ColorValue).value,
    (background.value as ColorValue).value,
    (divider.value as ColorValue).value,
    (surface.value as ColorValue).value,
    (content.value as ColorValue).value,
    (accent.value as ColorValue).value,
    (onPrimary.value as ColorValue).value,
    (link.value as ColorValue).value,
    (onSecondary.value as ColorValue).value,
    (onAccent.value as ColorValue).value,
    (card.value as ColorValue).value,
    (dialog.value as ColorValue).value,
    (textPrimary.value as ColorValue).value,
    (textSecondary.value as ColorValue).value,
    (error.value as ColorValue).value,
    (success.value as ColorValue).value,
    (warning.value as ColorValue).value,
    isDark.value as Boolean
)

/**
 * Writes every value of other into this palette's states, so readers of this palette recompose
 * with the new colors.
 */
fun ThemeColors.updateColorsFrom(other: ThemeColors) {
    primary.value = other.primary.value
    secondary.value = other.secondary.value
    tertiary.value = other.tertiary.value
    background.value = other.background.value
    divider.value = other.divider.value
    surface.value = other.surface.value
    content.value = other.content.value
    accent.value = other.accent.value
    onPrimary.value = other.onPrimary.value
    link.value = other.link.value
    onSecondary.value = other.onSecondary.value
    onAccent.value = other.onAccent.value
    card.value = other.card.value
    dialog.value = other.dialog.value
    textPrimary.value = other.textPrimary.value
    textSecondary.value = other.textSecondary.value
    error.value = other.error.value
    success.value = other.success.value
    warning.value = other.warning.value
    isDark.value = other.isDark.value
}
