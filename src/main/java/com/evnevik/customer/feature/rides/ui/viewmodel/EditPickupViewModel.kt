package com.evnevik.customer.feature.rides.ui.viewmodel

import androidx.lifecycle.ViewModel
import app.booking2.BookingRepository
import app.booking2.UpdatePickupSuspend
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.data.model.request.RequestUpdatePickup
import com.evnevik.customer.data.model.result.updatePickup.UpdatePickupError
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import prices.PricingRepository
import result.ErrorResult
import result.SuccessResult

class EditPickupViewModel(
    val bookingsRepository: BookingRepository,
    val pricesRepository: PricingRepository
) : ViewModel() {

    private val _pickupUpdates = MutableSharedFlow<Boolean>()
    val pickupUpdatesFlow = _pickupUpdates.asSharedFlow()
    private val updateResults = MutableSharedFlow<Unit>()
    val updateResultsFlow = updateResults.asSharedFlow()

    /**
     * Returns true only on SuccessResult; any failure, including the fallback error given to run,
     * yields false.
     */
    suspend fun updatePickup(id: Int, point: WayPoint): Boolean {
        // Arguments are positional, in the order address, latitude, locality, longitude, so
        // reordering the request's constructor would silently swap values.
        val pickup = RequestUpdatePickup(point.address, point.latitude, point.locality, point.longitude)
        val result = bookingsRepository.run(
            UpdatePickupError.Error("Error updating pickup")
        ) {
            UpdatePickupSuspend(bookingsRepository, id, pickup)
        }
        return when (result) {
            is SuccessResult -> true
            is ErrorResult -> false
        }
    }
}
