package selection

/**
 * Selects an item by index, or none.
 */
interface ItemSelector {
    fun select(index: Int)

    fun clearSelection()
}
