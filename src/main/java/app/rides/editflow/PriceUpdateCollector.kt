/*
 * Reacts to each price emitted for an edited pickup time by comparing it with the booking's
 * current fare. If the pricing model differs or the fare rises, it stops the loading state and
 * asks the user to confirm in a dialog; otherwise it saves the change at once. Null emissions are
 * ignored.
 */
package app.rides.editflow

import com.evnevik.customer.core.ui.view.ProgressButton
import com.evnevik.customer.data.model.booking.tenant.price.Price
import com.evnevik.customer.feature.rides.ui.fragment.EditDateTimeFragment
import com.ecabsmobileapplication.R
import java.time.LocalDateTime
import kotlinx.coroutines.flow.FlowCollector
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class PriceUpdateCollector(
    private val fragment: EditDateTimeFragment
) : FlowCollector<Price?> {
    override suspend fun emit(value: Price?) {
        value?.let { price ->
            val pickupDateTime = LocalDateTime.of(fragment.selectedDate, fragment.selectedTime)
            // The pickup string is built from the fragment's selected date and time at the moment
            // of emission, and the confirm button later sends this same string.
            val pickupInIsoFormat: String =
                pickupIsoString(pickupDateTime, fragment.tenant)

            val minPrice = price.priceRange?.minimumPrice
            val maxPrice = price.priceRange?.maximumPrice
            val oldMaxPrice = fragment.booking.pricingDetails?.priceRange?.maximumPrice
            val oldMinPrice = fragment.booking.pricingDetails?.priceRange?.minimumPrice

            // Only upfrontPricingModel is compared; if the booking has no pricing details the old
            // side is null, so any non-null new model counts as different.
            val differentPriceModel =
                price.upfrontPricingModel != fragment.booking.pricingDetails?.upfrontPricingModel
            // True only when all four bounds exist and either bound went up: a range of 10–15
            // changing to 10–16 asks, while 10–15 changing to 9–14 does not.
            val priceRangeMayChange =
                (minPrice != null && maxPrice != null && oldMaxPrice != null && oldMinPrice != null)
                    && price.hasPriceRange()
                    && fragment.booking.pricingDetails?.priceRange != null
                    && (minPrice > oldMinPrice || maxPrice > oldMaxPrice)
            val priceIncreasedForFixedPrice =
                price.isFixedPrice() && price.price > fragment.booking.price

            if (differentPriceModel || priceRangeMayChange || priceIncreasedForFixedPrice) {
                (fragment.binding?.btnConfirm as ProgressButton?)?.stopLoading()
                fragment.setLoading(false)
                // Built only so formatPrice can render the booking's current fare; every field it
                // does not need is zero or empty.
                val oldPrice = Price(
                    "",
                    fragment.booking.price,
                    0,
                    0,
                    0,
                    0,
                    fragment.booking.pricingDetails?.priceRange,
                    fragment.booking.pricingDetails?.pricingModel,
                    fragment.booking.pricingDetails?.upfrontPricingModel,
                    0,
                    "",
                    0,
                    0
                )
                MaterialAlertDialogBuilder(fragment.requireContext()).apply {
                    setTitle(R.string.edit_booking_fare_update)
                    setMessage(
                        fragment.getString(
                            R.string.edit_date_confirm_price_description,
                            fragment.formatPrice(oldPrice),
                            fragment.formatPrice(price)
                        )
                    )
                    setPositiveButton(
                        R.string.confirm
                    ) { _, _ ->
                        fragment.viewModel.updateBooking(
                            fragment.booking,
                            pickupInIsoFormat,
                            price
                        )
                    }
                    setNegativeButton(R.string.cancel, null)
                    // Back presses and outside taps cannot close the dialog, so it ends only
                    // through Confirm or Cancel, and Cancel saves nothing.
                    setCancelable(false)
                    show()
                }
            } else {
                fragment.viewModel.updateBooking(
                    fragment.booking,
                    pickupInIsoFormat,
                    price
                )
            }
        }
    }
}
