/*
 * Text motion made of a linearity code and a subpixel flag, with presets STATIC (2, no subpixel)
 * and ANIMATED (1, subpixel). Equality is by value, so toString names a preset for any equal
 * instance and returns "Invalid" for anything else.
 */
package text.style

internal class TextMotion internal constructor(
    val linearity: Int,
    val subpixel: Boolean,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextMotion) return false

        if (linearity != other.linearity) return false
        if (subpixel != other.subpixel) return false

        return true
    }

    override fun hashCode(): Int {
        // For STATIC this is 31 * 2 + 1237 = 1299, and for ANIMATED it is 31 * 1 + 1231 = 1262.
        var result = linearity
        result = 31 * result + subpixel.hashCode()
        return result
    }

    override fun toString(): String {
        return when (this) {
            STATIC -> "TextMotion.Static"
            ANIMATED -> "TextMotion.Animated"
            else -> "Invalid"
        }
    }

    companion object {
        val STATIC: TextMotion = TextMotion(linearity = 2, subpixel = false)
        val ANIMATED: TextMotion = TextMotion(linearity = 1, subpixel = true)
    }
}
