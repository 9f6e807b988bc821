/*
 * A booking view holder whose bind ignores the booking and tenant, so its view keeps whatever it
 * was inflated with.
 */
package app.rides.adapter

import android.view.View
import app.booking.BookingViewHolder
import com.evnevik.customer.data.model.booking.region0.R0Booking
import com.evnevik.customer.data.model.tenant.Tenant

class PlaceholderBookingHolder(view: View) : BookingViewHolder(view) {
    // Nothing to do here.
    override fun bind(booking: R0Booking, tenant: Tenant?) {}
}
