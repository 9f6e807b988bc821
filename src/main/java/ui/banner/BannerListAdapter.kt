package ui.banner

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import loyalty3.TierDiffCallback

/**
 * Each item supplies its own layout and binds itself, so mixed banner rows share one adapter.
 */
class BannerListAdapter :
    ListAdapter<BannerListItem, BannerViewHolder>(itemCallback) {

    companion object {
        // The banner comparison of the shared callback, typed for this list's items.
        @Suppress("UNCHECKED_CAST")
        private val itemCallback = TierDiffCallback(1) as DiffUtil.ItemCallback<BannerListItem>
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).layoutId
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        val item = getItem(position)
        val viewHolder = holder.itemView
        // Binding is delegated to the item, which receives the raw item view rather than the
        // holder.
        item.bind(viewHolder)
    }

    // The view type is the layout resource to inflate
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return BannerViewHolder(view)
    }
}
