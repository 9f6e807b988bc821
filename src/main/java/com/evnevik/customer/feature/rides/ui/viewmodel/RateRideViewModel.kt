package com.evnevik.customer.feature.rides.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.booking2.BookingRepository
import app.events.SingleLiveEvent

class RateRideViewModel(private val bookingsRepository: BookingRepository) : ViewModel() {

    /**
     * Typed as Any, so observers must check the type of what they receive.
     */
    val ratingState = MutableLiveData<Any>()

    private val _rateEvent = SingleLiveEvent<Unit>()
    /**
     * Exposed as a SingleLiveEvent, so each rating event reaches an observer once and is not
     * replayed on resubscription.
     */
    val rateEvent: SingleLiveEvent<Unit> = _rateEvent
}
