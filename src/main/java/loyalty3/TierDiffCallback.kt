/*
 * Tells DiffUtil whether two entries are the same element and whether their shown data changed,
 * switching on the type fixed at construction.
 */
package loyalty3

import androidx.recyclerview.widget.DiffUtil
import ui.banner.BannerListItem

// Type 0 compares tier items; any other type compares banner items.
internal class TierDiffCallback(val type: Int) : DiffUtil.ItemCallback<Any>() {
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when (type){
        // Data class equality compares all eleven properties, isExpanded included.
        0 -> (oldItem as TierRecyclerItem) == (newItem as TierRecyclerItem)
        else -> (oldItem as BannerListItem).isSameContent(newItem as BannerListItem)
        }
    }


    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when (type){
        // Identity rests on tierId alone, so a tier keeps its row while its other fields change.
        0 -> (oldItem as TierRecyclerItem).tierId == (newItem as TierRecyclerItem).tierId
        else  -> (oldItem as BannerListItem).isSameItem(newItem as BannerListItem)
        }
    }
}
