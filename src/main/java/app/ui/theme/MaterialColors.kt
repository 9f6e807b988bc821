@file:JvmName("MaterialColors")

package app.ui.theme

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

/**
 * Material Colors from packed color values, in the slot order of the Colors constructor (which
 * Java code cannot call, since it takes Color values).
 */
fun colorSet(
    primary: Long, primaryVariant: Long, secondary: Long, secondaryVariant: Long, background: Long,
    surface: Long, error: Long, onPrimary: Long, onSecondary: Long, onBackground: Long,
    onSurface: Long, onError: Long, isLight: Boolean
): Colors = Colors(
    Color(primary.toULong()), Color(primaryVariant.toULong()), Color(secondary.toULong()),
    Color(secondaryVariant.toULong()), Color(background.toULong()), Color(surface.toULong()),
    Color(error.toULong()), Color(onPrimary.toULong()), Color(onSecondary.toULong()),
    Color(onBackground.toULong()), Color(onSurface.toULong()), Color(onError.toULong()), isLight
)
