package com.evnevik.customer.tracking

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.booking2.BookingRepository
import com.evnevik.customer.core.tenant.NoTenantException
import com.evnevik.customer.data.model.tenant.Tenant
import app.events.SingleLiveEvent
import payment.PaymentRepository
import app.database.d0_2
import rs.k0_2
import rs.q0_2
import tenant.TenantRepository
import app.tracking.ClearLoadingCoroutine
import app.tracking.FetchBookingCoroutine
import app.tracking.TrackingUiState
import app.api.routing.TenantUrlProvider
import vehicleinfo.VehicleInfoRepository
import app.coroutine.VehicleTypeRepository

/**
 * Holds the tracking screen state and one-shot error and navigation events; the two fetch methods
 * run their work in viewModelScope, so it is cancelled when the view model is cleared.
 */
internal class TrackingViewModel(
  val tenantRepository: TenantRepository,
  val bookingsRepository: BookingRepository,
  internal val urlProvider: TenantUrlProvider,
  val paymentRepository: PaymentRepository,
  val vehicleInfoRepository: VehicleInfoRepository,
  val vehicleTypeRepository: VehicleTypeRepository) : ViewModel() {
  internal val errorEvents = MutableLiveData<Pair<Int, String?>>()
  internal val navigationEvents = MutableLiveData<NavigationEvent>()
  /**
   * Starts with both state fields null, meaning nothing has been loaded yet.
   */
  val trackingState = q0_2.b(TrackingUiState(null, null))
  val trackingStateFlow = k0_2(trackingState)


  internal val requestCache = SingleLiveEvent<String>()
  internal val loadingState = q0_2.b(false)
  var isRefreshing: Boolean = false
  var hasPendingRequest = false

  fun loadTrackingData(id: Int) {
    d0_2.l(viewModelScope, null, null, FetchBookingCoroutine(this, id, null), 3)
  }

  fun refreshTrackingState() {
    d0_2.l(viewModelScope, null, null, ClearLoadingCoroutine(this, null), 3)
  }


  /**
   * Throws NoTenantException rather than returning null, so callers can assume a tenant exists.
   */
  internal fun requireTenant(): Tenant = tenantRepository.getTenant ?: throw NoTenantException()
}
