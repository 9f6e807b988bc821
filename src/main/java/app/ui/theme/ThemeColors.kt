/*
 * Holds the app's theme palette as nineteen color states and one dark-mode flag, each a
 * SnapshotState under IntegerSnapshotPolicy, so Compose readers of an entry recompose when it is
 * written with an unequal value. Colors come in as packed Long values. Every getter casts a color
 * state's value to ColorValue, so each color state must hold one. The Color properties turn it
 * into a Compose Color, and the Long functions return the packed value unchanged.
 */
package app.ui.theme

import androidx.compose.ui.graphics.Color
import app.compat.createDelayedFlow
import app.graphics.ColorValue
import app.metrics.ComposerCompat
import app.runtime.IntegerSnapshotPolicy
import app.runtime.SnapshotState

/**
 * Theme palette in which every entry is a SnapshotState created with the same
 * IntegerSnapshotPolicy. Reads always return the current value.
 *
 * Parameter order differs from field order. tertiary is third, right after secondary, and
 * callers pass arguments by position. ColorScheme passes LIGHT_BLUE third, so it becomes
 * tertiary, not background.
 */
class ThemeColors(
    primary: Long, secondary: Long, tertiary: Long, background: Long, divider: Long, surface: Long,
    content: Long, accent: Long, onPrimary: Long, link: Long, onSecondary: Long, onAccent: Long,
    card: Long, dialog: Long, textPrimary: Long, textSecondary: Long, error: Long, success: Long,
    warning: Long, isDark: Boolean
) {
    /**
     * Only primary is wrapped in ColorValue here; each other color passes its raw Long to
     * createDelayedFlow.
     */
    @JvmField
    val primaryState: SnapshotState = ComposerCompat.createState(ColorValue(primary), IntegerSnapshotPolicy)
    @JvmField
    val secondaryState: SnapshotState = createDelayedFlow(secondary, IntegerSnapshotPolicy)
    @JvmField
    val tertiaryState: SnapshotState = createDelayedFlow(tertiary, IntegerSnapshotPolicy)
    @JvmField
    val backgroundState: SnapshotState = createDelayedFlow(background, IntegerSnapshotPolicy)
    @JvmField
    val dividerState: SnapshotState = createDelayedFlow(divider, IntegerSnapshotPolicy)
    @JvmField
    val surfaceState: SnapshotState = createDelayedFlow(surface, IntegerSnapshotPolicy)
    @JvmField
    val contentState: SnapshotState = createDelayedFlow(content, IntegerSnapshotPolicy)
    @JvmField
    val accentState: SnapshotState = createDelayedFlow(accent, IntegerSnapshotPolicy)
    @JvmField
    val onPrimaryState: SnapshotState = createDelayedFlow(onPrimary, IntegerSnapshotPolicy)
    @JvmField
    val linkState: SnapshotState = createDelayedFlow(link, IntegerSnapshotPolicy)
    @JvmField
    val onSecondaryState: SnapshotState = createDelayedFlow(onSecondary, IntegerSnapshotPolicy)
    @JvmField
    val onAccentState: SnapshotState = createDelayedFlow(onAccent, IntegerSnapshotPolicy)
    @JvmField
    val cardState: SnapshotState = createDelayedFlow(card, IntegerSnapshotPolicy)
    @JvmField
    val dialogState: SnapshotState = createDelayedFlow(dialog, IntegerSnapshotPolicy)
    @JvmField
    val textPrimaryState: SnapshotState = createDelayedFlow(textPrimary, IntegerSnapshotPolicy)
    @JvmField
    val textSecondaryState: SnapshotState = createDelayedFlow(textSecondary, IntegerSnapshotPolicy)
    @JvmField
    val errorState: SnapshotState = createDelayedFlow(error, IntegerSnapshotPolicy)
    @JvmField
    val successState: SnapshotState = createDelayedFlow(success, IntegerSnapshotPolicy)
    @JvmField
    val warningState: SnapshotState = createDelayedFlow(warning, IntegerSnapshotPolicy)

    /**
     * Holds a Boolean rather than a ColorValue. Under the structural policy, writing the same flag
     * again is not a change.
     */
    @JvmField
    val isDarkState: SnapshotState = ComposerCompat.createState(isDark, IntegerSnapshotPolicy)

    /*
     * Each color reads the current state on every call, with no caching.
     */
    val primary: Color get() = primaryState.color()
    val secondary: Color get() = secondaryState.color()
    val tertiary: Color get() = tertiaryState.color()
    val background: Color get() = backgroundState.color()
    val divider: Color get() = dividerState.color()
    val surface: Color get() = surfaceState.color()
    val content: Color get() = contentState.color()
    val accent: Color get() = accentState.color()
    val onPrimary: Color get() = onPrimaryState.color()
    val link: Color get() = linkState.color()
    val onSecondary: Color get() = onSecondaryState.color()
    val onAccent: Color get() = onAccentState.color()
    val card: Color get() = cardState.color()
    val dialog: Color get() = dialogState.color()
    val textPrimary: Color get() = textPrimaryState.color()
    val textSecondary: Color get() = textSecondaryState.color()
    val error: Color get() = errorState.color()
    val success: Color get() = successState.color()
    val warning: Color get() = warningState.color()
    /**
     * The cast throws ClassCastException if the state is ever written with anything but a non-null
     * Boolean.
     */
    val isDark: Boolean get() = isDarkState.value as Boolean

    /**
     * These give the packed form of six of the colors, for callers that need a Long rather than a
     * Color. For example, a state holding ColorValue(x) gives x here, while the matching property
     * gives Color(x.toULong()).
     */
    fun primary(): Long = (primaryState.value as ColorValue).value

    fun secondary(): Long = (secondaryState.value as ColorValue).value

    fun getAccent(): Long = (accentState.value as ColorValue).value

    fun getTextPrimary(): Long = (textPrimaryState.value as ColorValue).value

    fun getTextSecondary(): Long = (textSecondaryState.value as ColorValue).value

    fun getDivider(): Long = (dividerState.value as ColorValue).value

    /**
     * Reading value inside composition registers the read, so the caller recomposes on a change.
     * The packed Long is taken as unsigned because Color's constructor takes a ULong. A state
     * holding anything other than a ColorValue makes the cast throw.
     */
    private fun SnapshotState.color(): Color = Color((value as ColorValue).value.toULong())
}
