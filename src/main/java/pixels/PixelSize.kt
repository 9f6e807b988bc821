/*
 * A fixed side in pixels: two instances are equal when their px match, and px is also the hash.
 */
package pixels

import dimension.Dimension

/**
 * A side of exactly px pixels.
 */
class PixelSize(@JvmField val px: Int) : Dimension {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is PixelSize && px == other.px
    }

    override fun hashCode(): Int = px

    override fun toString(): String = px.toString()
}
