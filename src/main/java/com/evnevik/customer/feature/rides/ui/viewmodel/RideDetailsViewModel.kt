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
import rides.viewmodel.jobs.ClearLoadingJob
import rides.viewmodel.jobs.FetchBookingJob
import rides.viewmodel.jobs.RemovePaymentJob
import app.api.routing.TenantUrlProvider
import tenant.TenantRepository
import app.coroutine.VehicleTypeRepository

class RideDetailsViewModel(
    private val bookingsRepository: BookingRepository,
    private val vehicleTypeRepository: VehicleTypeRepository,
    private val tenantRepository: TenantRepository,
    private val paymentRepository: PaymentRepository,
    private val urlProvider: TenantUrlProvider,
) : ViewModel() {

    /**
     * The screen starts with no booking details and an empty list until a job fills them in.
     */
    private val _detailsState = MutableStateFlow(RideDetailsUiState(null, null, emptyList()))
    val detailsFlow = _detailsState.asStateFlow()

    val cancelEvent = SingleLiveEvent<Unit>()

    val loadingState = MutableStateFlow(false)

    val reviewEvent = SingleLiveEvent<Unit>()

    val payEvent = SingleLiveEvent<Unit>()

    /**
     * An id of 0 is treated as "no booking" and nothing is fetched.
     */
    fun performAction(id: Int, action: String) {
        if (id == 0)
            return
        // The job runs on viewModelScope, so leaving the screen cancels it.
        viewModelScope.launch {
            FetchBookingJob(
                viewModel = this@RideDetailsViewModel,
                id = id,
                action = action
            )
        }
    }

    fun loadDetails() {
        viewModelScope.launch {
            ClearLoadingJob(
                viewModel = this@RideDetailsViewModel,
            )
        }
    }

    fun loadRideStatus(paymentId: Int) {
        // Payment removal runs on the IO dispatcher, inside viewModelScope, so it is cancelled
        // when the view model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            RemovePaymentJob(
                viewModel = this@RideDetailsViewModel,
                paymentId = paymentId
            )
        }
    }
}
