/*
 * Backs the screen that moves a booking's pickup time: it looks up waiting times for a pickup
 * point, asks for the fare at a new time, and saves the booking. The work sits in job functions
 * from rides.viewmodel.jobs, launched here in viewModelScope, and their results reach the screen
 * through three shared flows; only updateDateTime suspends and answers its caller directly.
 */
package com.evnevik.customer.feature.rides.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking2.BookingRepository
import app.booking2.updatePickupTimeSuspend
import com.evnevik.customer.data.model.booking.tenant.WaitingTimes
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
import rides.viewmodel.jobs.editDateTimePriceUpdate
import rides.viewmodel.jobs.editDateTimeSaveBooking
import rides.viewmodel.jobs.editDateTimeWaitingTimes
import waitingtimes.WaitingTimesRepository

class EditDateTimeViewModel(
    val bookingsRepository: BookingRepository,
    val pricesRepository: PricingRepository,
    val waitingTimesRepository: WaitingTimesRepository,
): ViewModel() {

    /**
     * These flows have no replay, so a collector gets only values emitted after it subscribes; the
     * element types, not the names, tell what each carries: waiting times here, a booking next, a
     * price last.
     */
    internal val dateTimeUpdates = MutableSharedFlow<WaitingTimes?>()
    val dateTimeUpdatesFlow = dateTimeUpdates.asSharedFlow()
    val updateResults = MutableSharedFlow<Booking?>()
    val updateResultsFlow = updateResults.asSharedFlow()
    val waitingTimeUpdates = MutableSharedFlow<Price?>()
    val waitingTimeUpdatesFlow = waitingTimeUpdates.asSharedFlow()

    suspend fun updateDateTime(id: Int, dateTime: String): Boolean {
        val result = bookingsRepository.safeApiCall(UpdatePickupDateTimeError.Error("Error updating date time")) {
            bookingsRepository.updatePickupTimeSuspend(
                id,
                dateTime
            )
        }
        // Any error detail is dropped; callers see only true or false.
        return when (result) {
            is SuccessResult -> true
            is ErrorResult -> false
        }
    }

    fun updateLocation(waypoint: WayPoint) {
        val latitude = waypoint.latitude
        val longitude = waypoint.longitude
        // Either coordinate at exactly 0.0 skips the lookup, e.g. latitude 51.5 with longitude 0.0
        // sends nothing.
        if (latitude != 0.0 && longitude != 0.0) {
            viewModelScope.launch {
                editDateTimeWaitingTimes(
                    latitude,
                    longitude
                )
            }
        }
    }

    fun updateBooking(booking: Booking, dateTime: String, newPrice: Price) {
        // Runs on Dispatchers.IO, while the other launches here use the scope's default main
        // dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            editDateTimeSaveBooking(
                booking,
                dateTime,
                newPrice
            )
        }
    }

    /**
     * Asks for the fare of the booking at the new pickup time; the fare arrives through
     * waitingTimeUpdates.
     */
    fun editDateTime(booking: Booking, dateTime: String) {
        viewModelScope.launch {
            editDateTimePriceUpdate(booking, dateTime)
        }
    }
}
