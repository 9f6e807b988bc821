package com.evnevik.customer.feature.rides.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking2.BookingRepository
import app.events.SingleLiveEvent
import kotlinx.coroutines.launch
import rides.viewmodel.jobs.rateRide

class RateRideViewModel(internal val bookingsRepository: BookingRepository) : ViewModel() {

    /**
     * The number of stars chosen, 1 to 5.
     */
    val ratingState = MutableLiveData<Int>()

    private val _rateEvent = SingleLiveEvent<Boolean>()
    /**
     * Exposed as a SingleLiveEvent, so each rating event reaches an observer once and is not
     * replayed on resubscription.
     */
    val rateEvent: SingleLiveEvent<Boolean> = _rateEvent

    fun setRating(rating: Int) {
        ratingState.value = rating
    }

    /**
     * Sends the rating and comment of the ride; the outcome arrives through rateEvent.
     */
    fun rideRating(rideId: Int, rating: Int?, comment: String?) {
        viewModelScope.launch {
            rateRide(rideId, comment ?: "", rating ?: 0)
        }
    }
}
