/*
 * A RecyclerView adapter for a list of ride bookings that can end with a loading row. Callers fill
 * the public items list and set showLoading. While that flag is set, getItemViewType reports the
 * last position as type 0, and onCreateViewHolder inflates a placeholder holder for it. Only
 * RidesBookingItem entries are bound, and each one receives the tenant. removeLoading drops the
 * last entry, so it relies on the loading entry being the last item.
 */
package app.booking

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evnevik.customer.data.model.tenant.Tenant
import com.ecabsmobileapplication.R

import rides.RidesBookingItem

import app.rides.adapter.PlaceholderBookingHolder
import app.rides.adapter.RideViewHolder

class RidesAdapter(private val onClick: ((Int) -> Unit), tenant: Tenant?) :
    RecyclerView.Adapter<BookingViewHolder>() {
    /**
     * The list holds mixed types, and onBindViewHolder skips any entry that is not a
     * RidesBookingItem.
     */
    val items: ArrayList<Any> = ArrayList<Any>()
    private val tenant: Tenant? = tenant

    /**
     * When true, the last position is treated as the loading row whatever object sits there.
     */
    var showLoading: Boolean = false


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BookingViewHolder {

        // View type 0 is the loading row, anything else is a ride row
        return if (viewType == 0) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_item_loading, parent, false)
            PlaceholderBookingHolder(view)
        } else {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_item_ride, parent, false)
            // The holder gets the onClick callback and decides which Int it passes.
            val viewHolder = RideViewHolder(view, onClick)

            viewHolder
        }
    }


    /**
     * For example, with 5 items and showLoading true, position 4 gets type 0 and positions 0 to 3
     * get type 1.
     */
    override fun getItemViewType(position: Int): Int {
        // Return the type of view for the current position
        return if (showLoading && position == items.size - 1) 0 else 1
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(
        holder: BookingViewHolder,
        position: Int
    ) {
        val user = items[position]
        if (user is RidesBookingItem) {
            // Entries such as the loading marker fall through here and leave the holder unbound.
            holder.bind(user.booking, tenant)
        }
    }

    /**
     * Drops the loading row from the end of the list when it is showing.
     */
    fun removeLoading() {
        if (showLoading) {
            // Clearing the flag first stops getItemViewType from treating the new last item as a
            // loading row.
            showLoading = false
            val position = items.size - 1
            items.removeAt(position)
            // Only the removed index is reported, so just that row is animated out.
            notifyItemRemoved(position)
        }
    }

}
