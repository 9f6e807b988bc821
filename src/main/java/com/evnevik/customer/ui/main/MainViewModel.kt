package com.evnevik.customer.ui.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking2.BookingRepository
import com.evnevik.customer.data.model.booking.region0.UpcomingBookingInfo
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.booking.tenant.VehicleType
import com.evnevik.customer.data.model.loyalty.Voucher
import com.evnevik.customer.data.model.payment.PaymentChoice
import com.evnevik.customer.data.model.promotions.Promotion
import com.evnevik.customer.data.model.table.Customer
import com.evnevik.customer.data.model.tenant.Tenant
import com.google.android.gms.maps.model.LatLng
import app.customer.CustomerRepository
import app.environment.EnvironmentManager
import app.events.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import legal.AuthListener
import app.main.coroutines.LoadPromotionsSuspend
import app.main.coroutines.PaymentMethodsLoader
import app.main.coroutines.TenantLookup
import loaders.VouchersLoader
import app.main.coroutines.WaitingTimesLoader
import app.customer.query.LoyaltyRepository
import ui.main.LoyaltyUiState
import ui.main.MainUiState
import payment.PaymentRepository
import prices.PricingRepository
import app.promotions2.PromotionsRepository
import app.bookings.UpcomingBookingsRepository
import app.api.routing.TenantInfoListener
import app.api.routing.TenantUrlProvider
import savedplaces.SavedPlacesRepository
import tenant.TenantRepository
import app.coroutine.VehicleTypeRepository
import waitingtimes.WaitingTimesRepository

class MainViewModel(
    private val tenantRepository: TenantRepository,
    private val customerRepository: CustomerRepository,
    private val pricesRepository: PricingRepository,
    private val bookingsRepository: BookingRepository,
    private val bookingsRegion0Repository: UpcomingBookingsRepository,
    private val paymentRepository: PaymentRepository,
    private val waitingTimesRepository: WaitingTimesRepository,
    private val loyaltyRepository: LoyaltyRepository,
    private val promotionsRepository: PromotionsRepository,
    private val savedPlacesRepository: SavedPlacesRepository,
    private val vehicleTypeRepository: VehicleTypeRepository,
    private val authListener: AuthListener,
    private val environmentManager: EnvironmentManager,
    private val urlProvider: TenantUrlProvider,
    private val tenantInfoListener: TenantInfoListener
) : ViewModel() {

    var booking = Booking()
    var isPrepared = false
    var selectedVoucher: Voucher? = null
    var selectedPromotion: Promotion? = null

    var isBookingLoading = false

    /**
     * The initial state shows an empty customer, no tenant, loyalty marked as loading and cash as
     * the payment choice until loaders replace them.
     */
    private val _uiState = MutableStateFlow(
            MainUiState(
                customer = Customer(),
                tenant = null,
                loyaltyState = LoyaltyUiState(null, true, false),
                loading = null,
                paymentChoice = PaymentChoice("CASH", "")
            )
        )
    val uiStateFlow = _uiState.asStateFlow()

    val fareEstimate = SingleLiveEvent<Any?>()
    val pickupDateTime = SingleLiveEvent<String?>()
    val navigation = MutableLiveData<Any?>()
    val vehicleTypes = SingleLiveEvent<List<VehicleType>?>()
    val promoCode = SingleLiveEvent<String?>()
    val error = SingleLiveEvent<Throwable?>()
    val loading = SingleLiveEvent<Any?>()
    val events = MutableLiveData<Any?>()
    val eventFlow = MutableSharedFlow<Any>()
    /**
     * Only this view model writes the booking info, yet the same mutable flow is exposed below, so
     * collectors can also write to it.
     */
    private val upcomingBookingInfo =
        MutableStateFlow(UpcomingBookingInfo())
    val upcomingBookingInfoFlow = upcomingBookingInfo

    /**
     * The tenant is copied into the UI state only when the repository already holds one, so the
     * state keeps its null tenant otherwise; payment methods are then loaded once per view model.
     */
    init {
        val tenant: Tenant? = tenantRepository.tenant
        if (tenant != null) {
            _uiState.update { it.copy(tenant = tenant ) }
        }
        viewModelScope.launch(block = PaymentMethodsLoader(this, null))
    }

    fun refreshBookings() {
        // Runs on the IO dispatcher, unlike the other loaders, which use the main-thread default
        // of viewModelScope.
        viewModelScope.launch(Dispatchers.IO, block = LoadPromotionsSuspend(this, null))
    }

    fun loadPricesAt(latLng: LatLng?) {
        // A null position is passed through unchanged to the lookup.
        viewModelScope.launch(block = TenantLookup(this, latLng, null))
    }

    fun getInitVouchers() {
        viewModelScope.launch(block = VouchersLoader(this, null))
    }

    fun loadWaitingTimes(latitude: Double, longitude: Double) {
        // Nothing is loaded while either coordinate is zero
        if (latitude != 0.0 && longitude != 0.0) {
            viewModelScope.launch(block = WaitingTimesLoader(this, latitude, longitude, null))
        }
    }

    /**
     * The booking field is set before the event fires, so observers reading the booking see the
     * new time.
     */
    fun setPickupDateTime(dateTime: String?) {
        booking.pickupDateTime = dateTime
        pickupDateTime.setValue(dateTime)
    }
}
