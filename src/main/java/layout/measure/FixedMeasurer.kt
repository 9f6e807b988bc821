/*
 * Returns the same preset size from every measure() call, ComponentSize.ZERO by default.
 */
package layout.measure

internal data class FixedMeasurer(val size: ComponentSize = ComponentSize.ZERO) : Measurer {
    override suspend fun measure(): ComponentSize = size
}
