package selection

/**
 * Told when an item is selected by index or the selection is cleared.
 */
interface SelectionListener {
    fun select(index: Int)

    fun clearSelection()
}
