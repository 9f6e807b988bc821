/*
 * Holds a width and height pair that is compared by value, so instances with equal dimensions are
 * equal and hash alike.
 */
package layout.measure

import dimension.Dimension

internal class ComponentSize(val width: Dimension, val height: Dimension) {
    companion object {
        val ZERO = ComponentSize(AutoDimension, AutoDimension)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ComponentSize) {
            return false
        }
        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    override fun hashCode(): Int {
        var result = width.hashCode()
        // Combines both hashes with multiplier 31, matching equals, which compares both fields.
        result = 31 * result + height.hashCode()
        return result
    }

    override fun toString(): String = "Size(width=$width, height=$height)"

}
