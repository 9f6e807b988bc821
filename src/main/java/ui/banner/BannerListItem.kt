package ui.banner

import android.view.View

/**
 * A row of a [BannerListAdapter]: it names its layout, binds itself to the inflated view and
 * tells the list differ whether another row is the same item and shows the same content.
 */
interface BannerListItem {
    val layoutId: Int

    fun isSameItem(newItem: BannerListItem): Boolean

    fun isSameContent(newItem: BannerListItem): Boolean

    fun bind(view: View)
}
