/*
 * Backs the screen that changes a booking's pickup point: updatePickup saves the new point and
 * reports success as a Boolean, while onUserValuesChanged launches a job that prices the booking
 * with that point. Results of launched work reach the screen through two shared flows without
 * replay.
 */
package com.evnevik.customer.feature.rides.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking2.BookingRepository
import app.booking2.updatePickupSuspend
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.data.model.booking.tenant.price.Price
import com.evnevik.customer.data.model.request.RequestUpdatePickup
import com.evnevik.customer.data.model.result.updatePickup.UpdatePickupError
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import prices.PricingRepository
import result.ErrorResult
import result.SuccessResult
import rides.viewmodel.jobs.editPickupPriceUpdate

class EditPickupViewModel(
    val bookingsRepository: BookingRepository,
    val pricesRepository: PricingRepository
) : ViewModel() {

    /**
     * Carries a nullable booking, while updateResults carries non-null prices; both are public and
     * mutable, so any holder can emit into them.
     */
    val pickupUpdates = MutableSharedFlow<Booking?>()
    val pickupUpdatesFlow = pickupUpdates.asSharedFlow()
    val updateResults = MutableSharedFlow<Price>()
    val updateResultsFlow = updateResults.asSharedFlow()

    suspend fun updatePickup(id: Int, point: WayPoint): Boolean {
        // Arguments are positional, in the order address, latitude, locality, longitude, so
        // swapping the two coordinates would still compile.
        val pickup = RequestUpdatePickup(point.address, point.latitude, point.locality, point.longitude)
        val result = bookingsRepository.safeApiCall(
            UpdatePickupError.Error("Error updating pickup")
        ) {
            bookingsRepository.updatePickupSuspend(id, pickup)
        }
        return when (result) {
            is SuccessResult -> true
            is ErrorResult -> false
        }
    }

    /**
     * Asks for the fare of the booking with the new pickup; the fare arrives through updateResults.
     */
    fun onUserValuesChanged(booking: Booking, wayPoint: WayPoint) {
        viewModelScope.launch {
            editPickupPriceUpdate(booking, wayPoint)
        }
    }
}
