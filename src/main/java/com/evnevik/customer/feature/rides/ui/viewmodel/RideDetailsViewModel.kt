/*
 * Holds the state of one ride's details screen: booking, tenant and vehicle-type data go into
 * detailsState, loading into loadingState, and one-off outcomes into three single-fire events.
 * Each public method launches a job function from rides.viewmodel.jobs in viewModelScope, to which
 * the repositories are exposed as internal fields.
 */
package com.evnevik.customer.feature.rides.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking2.BookingRepository
import app.events.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import payment.PaymentRepository
import ride.details.RideDetailsUiState
import rides.viewmodel.jobs.clearLoading
import rides.viewmodel.jobs.fetchBookingForRide
import rides.viewmodel.jobs.fetchPayment
import rides.viewmodel.jobs.loadBookingById
import rides.viewmodel.jobs.removePayment
import app.api.routing.TenantUrlProvider
import tenant.TenantRepository
import app.coroutine.VehicleTypeRepository

class RideDetailsViewModel(
    internal val bookingsRepository: BookingRepository,
    internal val vehicleTypeRepository: VehicleTypeRepository,
    internal val tenantRepository: TenantRepository,
    internal val paymentRepository: PaymentRepository,
    internal val urlProvider: TenantUrlProvider,
) : ViewModel() {

    /**
     * Starts with nulls and an empty list, so the screen must cope with an empty state before
     * loadBooking finishes.
     */
    internal val detailsState = MutableStateFlow(RideDetailsUiState(null, null, emptyList()))
    val detailsFlow = detailsState.asStateFlow()

    val cancelEvent = SingleLiveEvent<Any?>()

    /**
     * A plain public MutableStateFlow, so the screen can read it and also set it.
     */
    val loadingState = MutableStateFlow(false)

    val reviewEvent = SingleLiveEvent<Any?>()

    val payEvent = SingleLiveEvent<Any?>()

    fun performAction(id: Int, action: String) {
        // An id of 0 starts no work at all.
        if (id == 0)
            return
        viewModelScope.launch {
            fetchBookingForRide(id, action)
        }
    }

    fun loadDetails() {
        viewModelScope.launch {
            clearLoading()
        }
    }

    fun loadRideStatus(paymentId: Int) {
        // Runs on Dispatchers.IO, unlike the other launches here.
        viewModelScope.launch(Dispatchers.IO) {
            removePayment(paymentId)
        }
    }

    /**
     * Loads the booking of a ride in the region store by its id, then its tenant and the tenant's
     * vehicle types, into the details state.
     */
    fun loadBooking(bookingId: String, tenantId: String) {
        viewModelScope.launch {
            // Ids arrive as strings here, while the other methods take Int ids.
            loadBookingById(bookingId, tenantId)
        }
    }

    /**
     * Asks for the booking's payment; the answer comes through reviewEvent and loading stays on
     * until loadDetails clears it.
     */
    fun refreshBooking(bookingId: Int) {
        viewModelScope.launch {
            fetchPayment(bookingId)
        }
    }
}
