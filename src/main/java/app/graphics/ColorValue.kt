package app.graphics

import androidx.compose.ui.graphics.Color

/**
 * A packed color (the long form of a Compose Color) held as an object, for snapshot states and
 * Java callers.
 */
class ColorValue(@JvmField val value: Long) {

    override fun equals(other: Any?): Boolean = other is ColorValue && value == other.value

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = Color(value.toULong()).toString()

    companion object {
        /** Reference content color for ripples: black. */
        @JvmField
        val CONTENT_DEFAULT: Long = Color.Black.value.toLong()

        /** Unspecified color: the material component's own default is used. */
        @JvmField
        val MATERIAL_DEFAULT: Long = Color.Unspecified.value.toLong()
    }
}
