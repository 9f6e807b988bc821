package text.style

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Foreground of drawn text: a solid color (ColorStyle), a shader brush (BrushStyle) or none
 * (UnspecifiedStyle).
 */
internal interface Dimension {
    val color: Color
    val brush: Brush?
    val alpha: Float

    fun merge(other: Dimension): Dimension

    fun takeOrElse(block: () -> Dimension): Dimension
}
