/*
 * Wraps one specified color as a Dimension style whose alpha comes from that color and whose brush
 * is always null; equality and hashing use only the color.
 */
package text.style

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import app.compat.resolveDimension

internal class ColorStyle(
    val value: Color,
) : Dimension {
    init {
        // Construction throws IllegalArgumentException for Color.Unspecified, so every instance
        // holds a concrete color.
        require(value != Color.Unspecified) {
            "ColorStyle value must be specified, use TextForegroundStyle.Unspecified instead."
        }
    }

    override val brush: Brush?
        get() = null
    override fun merge(other: Dimension): Dimension = resolveDimension(this, other)
    /**
     * Returns this unless it equals UnspecifiedStyle, and otherwise returns the fallback from
     * block.
     */
    override fun takeOrElse(block: () -> Dimension): Dimension = if ((this as Dimension) != UnspecifiedStyle) this else block()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ColorStyle) return false
        if (value != other.value) return false

        return true
    }

    override val alpha: Float
        get() = value.alpha
    override val color: Color
        get() = value

    override fun hashCode(): Int {
        var result = value.hashCode()
        return result
    }

    override fun toString(): String {
        return "ColorStyle(value=$value)"
    }
}
