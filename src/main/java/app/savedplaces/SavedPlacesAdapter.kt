/*
 * Feeds a RecyclerView with ListItem rows, where each row's type picks the view holder that is
 * built and the click action it gets. The full list lives in items. updateItems replaces it, and
 * other code can also edit it in place. searchQuery narrows what is shown. getItemCount,
 * getItemViewType, onBindViewHolder and shownItem each rebuild the same filtered list, so their
 * positions agree only while the query and the list stay unchanged between calls.
 */
package app.savedplaces

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.fenvirio.PlaceItemView
import app.util.applyMinHeight
import savedplaces.items.ListItem
import savedplaces.ui.HomeViewHolder
import savedplaces.ui.PlaceViewHolder
import savedplaces.ui.SavedPlaceTypedViewHolder
import savedplaces.ui.WorkViewHolder

class SavedPlacesAdapter(
    private val onAddHomeClick: OpenHomePlaceAction,
    private val onAddWorkClick: OpenWorkPlaceAction,
    private val onAddCustomClick: OpenCustomPlaceAction,
    private val onPlaceClick: SavedPlacesCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public ArrayList so that swipe handling can remove and insert rows in place; only
     * updateItems may replace the list itself.
     */
    var items = arrayListOf<ListItem>()
        private set
    /**
     * Lowercased place names are matched against this text as it stands, and rows with no saved
     * place never match a non-blank query; setting it does not notify the adapter.
     */
    var searchQuery = ""

    override fun getItemCount(): Int {
        return if (searchQuery.isBlank()) {
            items.size
        } else {
            // Example: query "ho" over saved places named Home and Gym plus an empty work slot
            // counts 1, since the empty slot has no name and "gym" lacks "ho".
            items.filter { it.savedPlace?.name?.lowercase()?.contains(searchQuery) ?: false }.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (searchQuery.isNotBlank()) {
            val itemsContainingCharacter =
                items.filter { it.savedPlace?.name?.lowercase()?.contains(searchQuery) ?: false }
            itemsContainingCharacter[position].type
        } else {
            items[position].type
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder made by onCreateViewHolder must be a SavedPlaceViewHolder, or this cast
        // throws.
        val savedPlaceViewHolder = holder as SavedPlaceViewHolder

        if (searchQuery.isBlank()) {
            savedPlaceViewHolder.bind(items[position])
        } else {
            val itemsContainingCharacter =
                items.filter { it.savedPlace?.name?.lowercase()?.contains(searchQuery) ?: false }
            savedPlaceViewHolder.bind(itemsContainingCharacter[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each row is a PlaceItemView built in code and given full-width layout params; for types
        // 2, 3 and 6 the number passed to SavedPlaceTypedViewHolder picks its variant.
        return when (viewType) {
            0 -> HomeViewHolder(PlaceItemView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }, onAddHomeClick, onPlaceClick)
            1 -> WorkViewHolder(PlaceItemView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }, onAddWorkClick, onPlaceClick)
            2 -> SavedPlaceTypedViewHolder(PlaceItemView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }, onPlaceClick, 0)
            3 -> SavedPlaceTypedViewHolder(PlaceItemView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }, onPlaceClick, 1)
            4 -> PlaceViewHolder(PlaceItemView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }, onPlaceClick)
            6 -> SavedPlaceTypedViewHolder(PlaceItemView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }, onPlaceClick, 2)

            // Any other type is the "add custom place" row
            else -> SavedPlaceTypedViewHolder(PlaceItemView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Only the fallback row also gets a minimum height of 48 through applyMinHeight.
                applyMinHeight(48)
            }, onAddCustomClick)
        }
    }

    /** The item shown at [position]: while a query is set, the position counts the matching items. */
    fun shownItem(position: Int): ListItem =
        if (searchQuery.isBlank()) items[position]
        else items.filter { it.savedPlace?.name?.lowercase()?.contains(searchQuery) ?: false }[position]

    fun updateItems(items: List<ListItem>) {
        // Copies the given list so later changes to the caller's list do not reach the adapter,
        // then rebinds every row.
        this.items = ArrayList(items)
        notifyDataSetChanged()
    }
}
