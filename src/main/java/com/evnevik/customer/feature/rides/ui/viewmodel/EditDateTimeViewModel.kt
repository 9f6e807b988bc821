package com.evnevik.customer.feature.rides.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking2.BookingRepository
import app.booking2.UpdatePickupTimeSuspend
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.data.model.booking.tenant.price.Price
import com.evnevik.customer.data.model.result.updatePickupDateTime.UpdatePickupDateTimeError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import prices.PricingRepository
import result.ErrorResult
import result.SuccessResult
import rides.viewmodel.jobs.EditDateTimeSaveBooking
import rides.viewmodel.jobs.EditDateTimeWaitingTimes
import waitingtimes.WaitingTimesRepository

class EditDateTimeViewModel(
    val bookingsRepository: BookingRepository,
    val pricesRepository: PricingRepository,
    val waitingTimesRepository: WaitingTimesRepository,
): ViewModel() {

    private val _dateTimeUpdates = MutableSharedFlow<Unit>()
    val dateTimeUpdatesFlow = _dateTimeUpdates.asSharedFlow()
    val updateResults = MutableSharedFlow<WayPoint>()
    val updateResultsFlow = updateResults.asSharedFlow()
    val waitingTimeUpdates = MutableSharedFlow<Int>()
    val waitingTimeUpdatesFlow = waitingTimeUpdates.asSharedFlow()

    /**
     * Returns true only on SuccessResult; any ErrorResult, including the fallback error passed to
     * run, becomes false, so callers lose the error detail.
     */
    suspend fun updateDateTime(id: Int, dateTime: String): Boolean {
        // This error state is handed to run in case the update fails; its message stays inside
        // this call.
        val result = bookingsRepository.run(errorState = UpdatePickupDateTimeError.Error("Error updating date time")) {
            UpdatePickupTimeSuspend(
                bookingsRepository = bookingsRepository,
                id = id,
                dateTime = dateTime
            )
        }
        return when (result) {
            is SuccessResult -> true
            is ErrorResult -> false
        }
    }

    fun updateLocation(waypoint: WayPoint) {
        val latitude = waypoint.latitude
        val longitude = waypoint.longitude
        // A zero latitude or longitude is treated as "no location", so no waiting-time lookup
        // starts; a real point on the equator or prime meridian is skipped too.
        if (latitude != 0.0 && longitude != 0.0) {
            // The job runs on viewModelScope, so it is cancelled when the view model is cleared.
            viewModelScope.launch {
                EditDateTimeWaitingTimes(
                    viewModel = this@EditDateTimeViewModel,
                    latitude = latitude,
                    longitude = longitude
                )
            }
        }
    }

    fun updateBooking(booking: Booking, dateTime: String, newPrice: Price) {
        // Saving runs on the IO dispatcher; emissions from the job onto the shared flows happen
        // off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            EditDateTimeSaveBooking(
                viewModel = this@EditDateTimeViewModel,
                booking = booking,
                dateTime = dateTime,
                price = newPrice
            )
        }
    }
}
