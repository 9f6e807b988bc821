/*
 * Base row holder for saved places: bind makes the holder its own click listener and stores the
 * bound place, so subclasses overriding bind should call super.
 */
package app.savedplaces

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.fenvirio.PlaceItemView
import com.evnevik.customer.data.model.table.SavedPlace

abstract class SavedPlaceViewHolder(itemView: PlaceItemView) :
    RecyclerView.ViewHolder(itemView), View.OnClickListener {

    var place: SavedPlace? = null
    val context: Context = itemView.context

    open fun bind(item: SavedPlaceHolder) {
        itemView.setOnClickListener(this)
        place = item.savedPlace
    }
}
