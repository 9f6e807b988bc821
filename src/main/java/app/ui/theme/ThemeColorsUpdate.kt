/*
 * Two helpers move a palette's values between ThemeColors instances. copy reads every state's
 * current value and unwraps the ColorValue colors to Long. It passes them by position to the
 * ThemeColors constructor, so the argument order must follow the constructor's parameter order,
 * with tertiary third, and the new palette gets its own states. updateColorsFrom instead writes
 * the values of other into the states this palette already holds. Any field added to ThemeColors
 * needs a line in both helpers.
 */
package app.ui.theme

import app.graphics.ColorValue

/**
 * A new palette with the current values of this one.
 */
fun ThemeColors.copy(): ThemeColors = ThemeColors(
    (primaryState.value as ColorValue).value,
    (secondaryState.value as ColorValue).value,
    (tertiaryState.value as ColorValue).value,
    (backgroundState.value as ColorValue).value,
    (dividerState.value as ColorValue).value,
    (surfaceState.value as ColorValue).value,
    (contentState.value as ColorValue).value,
    (accentState.value as ColorValue).value,
    (onPrimaryState.value as ColorValue).value,
    (linkState.value as ColorValue).value,
    (onSecondaryState.value as ColorValue).value,
    (onAccentState.value as ColorValue).value,
    (cardState.value as ColorValue).value,
    (dialogState.value as ColorValue).value,
    (textPrimaryState.value as ColorValue).value,
    (textSecondaryState.value as ColorValue).value,
    (errorState.value as ColorValue).value,
    (successState.value as ColorValue).value,
    (warningState.value as ColorValue).value,
    isDarkState.value as Boolean
)

/**
 * Writes every value of other into this palette's states, so readers of this palette recompose
 * with the new colors.
 */
fun ThemeColors.updateColorsFrom(other: ThemeColors) {
    // Values are assigned as stored, with no ColorValue cast, so a wrong type in other surfaces
    // only when a getter here casts it.
    primaryState.value = other.primaryState.value
    secondaryState.value = other.secondaryState.value
    tertiaryState.value = other.tertiaryState.value
    backgroundState.value = other.backgroundState.value
    dividerState.value = other.dividerState.value
    surfaceState.value = other.surfaceState.value
    contentState.value = other.contentState.value
    accentState.value = other.accentState.value
    onPrimaryState.value = other.onPrimaryState.value
    linkState.value = other.linkState.value
    onSecondaryState.value = other.onSecondaryState.value
    onAccentState.value = other.onAccentState.value
    cardState.value = other.cardState.value
    dialogState.value = other.dialogState.value
    textPrimaryState.value = other.textPrimaryState.value
    textSecondaryState.value = other.textSecondaryState.value
    errorState.value = other.errorState.value
    successState.value = other.successState.value
    warningState.value = other.warningState.value
    // isDarkState holds a Boolean, not a ColorValue, and is copied like the colors.
    isDarkState.value = other.isDarkState.value
}
