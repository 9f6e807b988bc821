package com.evnevik.customer.tracking

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking2.BookingRepository
import com.adyen.checkout.components.ActionComponentData
import com.evnevik.customer.core.tenant.NoTenantException
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.tenant.Tenant
import app.events.SingleLiveEvent
import payment.PaymentRepository
import tenant.TenantRepository
import app.database.NavigationBaseState
import app.tracking.ClearLoadingCoroutine
import app.tracking.DefaultNavigationState
import app.tracking.FetchBookingCoroutine
import app.tracking.FetchPaymentCoroutine
import app.tracking.PollEtaJob
import app.tracking.PollVehicleInfoJob
import app.tracking.SubmitActionDataJob
import app.tracking.TrackingScreenState
import app.tracking.TrackingUiState
import app.customer.CustomerRepository
import app.api.routing.TenantUrlProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import vehicleinfo.VehicleInfoRepository
import app.coroutine.VehicleTypeRepository

/**
 * Holds the tracking screen state and one-shot error and navigation events; the two fetch methods
 * run their work in viewModelScope, so it is cancelled when the view model is cleared.
 */
class TrackingViewModel(
  val tenantRepository: TenantRepository,
  val bookingsRepository: BookingRepository,
  internal val urlProvider: TenantUrlProvider,
  val paymentRepository: PaymentRepository,
  val vehicleInfoRepository: VehicleInfoRepository,
  val vehicleTypeRepository: VehicleTypeRepository,
  val customerRepository: CustomerRepository) : ViewModel() {
  /** What the ride's dialogs read of the screen: the signed-in customer, from the local cache. */
  val uiState = MutableStateFlow(TrackingScreenState(customerRepository.getCustomer())).asStateFlow()
  /** The tracked booking's payment, published after each payment fetch (null when it failed). */
  internal val errorEvents = MutableLiveData<Any?>()
  /** The outcome of submitting a payment action's details (null when it failed). */
  internal val navigationEvents = MutableLiveData<Any?>()
  /**
   * Starts with both state fields null, meaning nothing has been loaded yet.
   */
  val trackingState = MutableStateFlow(TrackingUiState(null, null))
  val trackingStateFlow = trackingState.asStateFlow()

  /** The state of the confirmed-booking screen; it starts as the cancelled state. */
  val navigationState = MutableStateFlow<NavigationBaseState>(DefaultNavigationState.INSTANCE)

  /** The tracked booking after each fetch, or null when the fetch failed. */
  internal val requestCache = SingleLiveEvent<Booking?>()
  internal val loadingState = MutableStateFlow(false)
  var isRefreshing: Boolean = false
  var hasPendingRequest = false

  fun loadTrackingData(id: Int) {
    viewModelScope.launch(block = FetchBookingCoroutine(this, id))
  }

  fun refreshTrackingState() {
    viewModelScope.launch(block = ClearLoadingCoroutine(this))
  }

  /** Fetches the booking's payment; loading stays on until refreshTrackingState clears it. */
  fun fetchPaymentData(id: Int) {
    viewModelScope.launch(block = FetchPaymentCoroutine(this, id))
  }

  /** Polls the assigned vehicle's position until refreshing is switched off. */
  fun pollVehicleInfo(vehicleId: String) {
    isRefreshing = true
    viewModelScope.launch { PollVehicleInfoJob(this@TrackingViewModel, vehicleId)() }
  }

  /** Polls the booking's ETA until the pending request is switched off. */
  fun pollEta(booking: Booking) {
    hasPendingRequest = true
    viewModelScope.launch { PollEtaJob(this@TrackingViewModel, booking)() }
  }

  /** Sends the details that a payment action (3-D Secure or redirect) produced. */
  fun handleActionData(data: ActionComponentData) {
    viewModelScope.launch { SubmitActionDataJob(this@TrackingViewModel, data)() }
  }

  /** Keeps a booking changed on this screen (e.g. its payment method) in the local store. */
  fun updateBooking(booking: Booking) {
    bookingsRepository.bookingUpdate(booking)
  }

  /**
   * Throws NoTenantException rather than returning null, so callers can assume a tenant exists.
   */
  internal fun requireTenant(): Tenant = tenantRepository.tenant ?: throw NoTenantException()
}
