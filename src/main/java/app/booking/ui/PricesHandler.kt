/*
 * Handles a successful price fetch by storing the prices and quotation id on the fragment and its
 * booking, showing them, and rebuilding bookingViewModel's list of available vehicles so each
 * carries its matching price and formatted current and pre-discount strings. The rebuilt list, the
 * quotation id and a recomputed selection are written back in one uiState update. After that,
 * selectVehicle is called with a default picked from the new list.
 */
package app.booking.ui

import androidx.lifecycle.t1_2
import com.evnevik.customer.data.model.booking.tenant.price.PriceRange
import com.evnevik.customer.data.model.result.getPrices.GetPricesSuccess
import com.evnevik.customer.ui.main.booking.BookingViewModel
import kotlinx.coroutines.flow.update
import kotlinx.collections.immutable.toImmutableList

class PricesHandler(private val fragment: AbstractBookingFragment) : (Any?) -> Unit {
    override fun invoke(getPricesSuccess: Any?) {
        // Any argument other than a GetPricesSuccess.Success fails at this cast.
        val success = getPricesSuccess as GetPricesSuccess.Success
        fragment.prices = success.prices
        fragment.mainViewModel.booking.priceQuotationId = success.quotationId
        fragment.showPrices(success.prices)
        val currentUiState = fragment.bookingViewModel.uiState.value
        // A null availableVehicles list skips all pricing, and the update below writes null back.
        val vehicleStates = currentUiState.availableVehicles?.toMutableList()
        // The tenant is asserted non-null even when no vehicle needs pricing, so a missing tenant
        // throws here.
        val tenant = fragment.bookingViewModel.tenantRepository.tenant!!

        vehicleStates?.forEachIndexed { index, vehicleState ->
            val price = success.prices.firstOrNull { it.vehicleTypeCode == vehicleState.vehicleType?.code } ?: return@forEachIndexed
            val friendlyPrice = if (price.hasPriceRange()) t1_2.c0(price.priceRange!!, tenant) else t1_2.a0(price.price, tenant)
            val friendlyOldPrice =
                if (price.discountValue > 0) {
                    if (price.hasPriceRange()) {
                        t1_2.c0(
                            PriceRange(
                                price.priceRange!!.minimumPrice + price.discountValue,
                                price.priceRange!!.maximumPrice + price.discountValue,
                            ),
                            tenant,
                        )
                    } else {
                        t1_2.a0(price.priceWithoutDiscount, tenant)
                    }
                } else {
                    null
                }

            // Elements are only replaced by index, never added or removed, so the loop runs over a
            // list of unchanged size.
            vehicleStates[index] =
                vehicleState.copy(
                    price = price,
                    friendlyPrice = friendlyPrice,
                    friendlyOldPrice = friendlyOldPrice,
                )
        }
        val selection = BookingViewModel.updatedSelection(currentUiState, vehicleStates)
        fragment.bookingViewModel.uiState.update {
            // apply changes the existing booking object in place instead of copying it.
            it.copy(
                booking = it.booking?.apply { priceQuotationId = success.quotationId },
                availableVehicles = vehicleStates?.toImmutableList(),
                selectedVehicle = selection,
            )
        }
        // Reselects using the priced copy of the earlier selection as the default, so the chosen
        // vehicle survives the refresh when still available.
        fragment.bookingViewModel.selectVehicle(
            vehicle =
                BookingViewModel.pickDefaultVehicle(
                    availableVehicles = vehicleStates?.toImmutableList(),
                    default = selection,
                ),
        )
    }
}
