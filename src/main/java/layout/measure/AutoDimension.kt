package layout.measure

import dimension.Dimension

/**
 * A side left to the image's own size.
 */
object AutoDimension : Dimension {
    override fun toString(): String = "Dimension.Undefined"
}
