/*
 * Fills one ride row from a booking: destination, pickup time shifted to a zone, a price text and
 * a coloured status label. Clicks on the row report the holder's adapter position through the
 * onItemClick callback. The price is set first, and the cancelled and no-show branches of the
 * status chain then overwrite it with the cancellation fee. Nothing is cleared up front, so a
 * branch that does not run leaves that view's earlier text unchanged.
 */
package app.rides.adapter

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.t1_2
import app.booking.BookingViewHolder
import com.evnevik.customer.data.model.booking.region0.R0Booking
import com.evnevik.customer.data.model.tenant.Tenant
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.ItemRideBinding
import extensions.pickupDateText
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

class RideViewHolder(itemView: View, val onItemClick: (Int) -> Unit) :
    BookingViewHolder(itemView), View.OnClickListener {

    override fun bind(booking: R0Booking, tenant: Tenant?) {
        val context = itemView.context

        with(ItemRideBinding.bind(itemView)) {
            // The destination is the waypoint with the highest orderNumber; an empty waypoint list
            // makes the !! throw.
            txtDestination.text = booking
                .waypoints
                .maxByOrNull { it.orderNumber }!!.address

            txtDateTime.text = booking.pickupTime
                .run {
                    // Uses the booking's own zone id when present, otherwise the device zone;
                    // ZoneId.of throws on an unknown id.
                    val zone = booking.timezone?.let { ZoneId.of(it) } ?: ZoneId.systemDefault()
                    // The pickup time must carry an offset; the instant is kept and only the
                    // wall-clock zone changes.
                    ZonedDateTime.parse(this, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                        .withZoneSameInstant(zone)
                }
                .pickupDateText(context)

            val cancellationFee = booking.cancellationStatus?.cancellationFeeValue
            // Net fare is amount minus discount, for example 1500 - 1500 = 0, which selects the
            // free label below.
            val bookingFare = booking.payment.amount - booking.payment.discountValue

            // True only when the final price is not confirmed (false or null), a range exists and
            // the ride is not completed; a null pricingDetails gives false.
            val showRangeForPendingPrice =
                booking.pricingDetails?.run { getFinalPriceUpdated() != true && hasPriceRange() && !booking.isCompleted } == true

            // Without a tenant the price text is not touched.
            if (tenant != null) {
                txtPrice.text = if (showRangeForPendingPrice) {
                    t1_2.c0(booking.pricingDetails!!.priceRange!!, tenant)
                } else if (bookingFare == 0) {
                    context.getString(R.string.rides_details_price_free)
                } else {
                    t1_2.a0(bookingFare.toDouble(), tenant)
                }
            }

            // Explicit status strings are checked before the derived flags; if nothing matches,
            // status text and colour are left as they were.
            if (booking.status == "RESERVED" || booking.status == "DISPATCHED") {
                txtStatus.setTextColor(ContextCompat.getColor(context, R.color.colorStatusNotStarted))
                if (booking.asap) {
                    txtStatus.text = context.getString(R.string.rides_status_looking_for_drivers)
                } else {
                    txtStatus.text = context.getString(R.string.rides_status_not_started)
                }
            } else if (booking.status == "ACCEPTED") {
                txtStatus.setTextColor(ContextCompat.getColor(context, R.color.colorStatusNotStarted))
                txtStatus.text = context.getString(R.string.rides_status_driver_on_the_way)
            } else if (booking.status == "CAB_ARRIVED_AT_PICKUP") {
                txtStatus.setTextColor(ContextCompat.getColor(context, R.color.colorStatusNotStarted))
                txtStatus.text = context.getString(R.string.rides_status_driver_waiting)
            } else if (booking.isTripInProgress) {
                txtStatus.setTextColor(ContextCompat.getColor(context, R.color.colorStatusNotStarted))
                txtStatus.text = context.getString(R.string.trip_ongoing_status)
            } else if (booking.isCompleted) {
                txtStatus.setTextColor(ContextCompat.getColor(context, R.color.colorStatusFinished))
                txtStatus.text = context.getString(R.string.rides_status_finished)
            } else if (booking.isCancelled) {
                // Overwrites the fare shown above with the cancellation fee, using 0 when there is
                // none.
                if (tenant != null) {
                    txtPrice.text = t1_2.a0(
                        (cancellationFee ?: 0).toDouble(),
                        tenant
                    )
                }
                txtStatus.setTextColor(ContextCompat.getColor(context, R.color.colorStatusCancelled))
                txtStatus.text = context.getString(R.string.rides_status_cancelled)
            } else if (booking.isNoShow) {
                if (tenant != null) {
                    txtPrice.text = t1_2.a0(
                        (cancellationFee ?: 0).toDouble(),
                        tenant
                    )
                }
                txtStatus.setTextColor(ContextCompat.getColor(context, R.color.colorStatusCancelled))
                txtStatus.text = context.getString(R.string.cancel_did_not_show_title)
            }

            // The listener is set again on every bind and forwards to onClick.
            root.setOnClickListener(this@RideViewHolder)
        }
    }

    override fun onClick(view: View) {
        // Reads the position at click time, so it follows moves since bind; it is
        // RecyclerView.NO_POSITION (-1) when the holder is detached.
        onItemClick(bindingAdapterPosition)
    }
}
