/*
 * Holds a glow colour and a draw padding that defaults to zero on all four sides.
 */
package app.datastore

import androidx.compose.ui.graphics.Color

data class OverscrollConfiguration(
    val glowColor: Color = Color(0xFF666666),
    val drawPadding: w0.q0_2 = w0.r0_2(0f, 0f, 0f, 0f)
)
