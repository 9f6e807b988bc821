/*
 * Wraps a shader brush and an alpha as a Dimension style; merging defers to resolveDimension, and
 * equality compares brush and alpha by value.
 */
package text.style

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush
import app.compat.resolveDimension

internal class BrushStyle(
    override val brush: ShaderBrush,
    override val alpha: Float,
) : Dimension {
    /**
     * A brush style has no single color, so it reports Unspecified.
     */
    override val color
        get() = Color.Unspecified

    override fun merge(other: Dimension) = resolveDimension(this, other)
    override fun takeOrElse(block: () -> Dimension): Dimension = if ((this as Dimension) != UnspecifiedStyle) this else block()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrushStyle) return false

        if (brush != other.brush) return false
        // Float compareTo treats NaN as equal to itself, matching alpha.hashCode so that equal
        // instances hash alike.
        if (alpha.compareTo(other.alpha) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = brush.hashCode()
        result = 31 * result + alpha.hashCode()
        return result
    }

    override fun toString(): String {
        return "BrushStyle(value=$brush, alpha=$alpha)"
    }
}
