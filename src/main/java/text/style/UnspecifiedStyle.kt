/*
 * Singleton style meaning no foreground is set, with no brush, NaN alpha and Color.Unspecified.
 * Its takeOrElse always runs the block, so callers get the fallback style in its place.
 */
package text.style

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import app.compat.resolveDimension

internal object UnspecifiedStyle : Dimension {
    override val brush: Brush?
        get() = null
    override val alpha: Float
        get() = Float.NaN
    override val color: Color
        get() = Color.Unspecified

    override fun merge(other: Dimension): Dimension = resolveDimension(this, other)
    override fun takeOrElse(block: () -> Dimension): Dimension = if (this != UnspecifiedStyle) this else block()
}
