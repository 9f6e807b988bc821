/*
 * Keeps the main screen's shared state: one mutable booking, the chosen voucher and promotion, a
 * MainUiState flow, and LiveData, SingleLiveEvent and flow outputs for the views. Almost every
 * action launches a coroutine in viewModelScope that hands this view model to a loader or function
 * from app.main.coroutines. Those loaders get the whole instance, so they can reach the public
 * repositories and outputs directly. Prices for a route and the saved places come back instead as
 * LiveData built per call, with no state kept here.
 */
package com.evnevik.customer.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import com.evnevik.customer.data.model.table.SavedPlace
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking2.BookingRepository
import com.evnevik.customer.data.model.booking.region0.UpcomingBookingInfo
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.booking.tenant.VehicleType
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.data.model.dto.CreateBookingDto
import result.SuccessResult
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
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import legal.AuthListener
import app.main.coroutines.TenantLookup
import app.main.coroutines.TenantStateForwarder
import app.main.coroutines.UpcomingBookingsLoader
import app.main.coroutines.ReservedBookingLoader
import app.main.coroutines.checkTenantAvailability
import app.main.coroutines.createBooking
import app.main.coroutines.loadCustomer
import app.main.coroutines.loadPaymentMethods
import app.main.coroutines.loadVehicleTypes
import app.main.coroutines.loadWaitingTimes
import loaders.VouchersLoader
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
    val tenantRepository: TenantRepository,
    @JvmField val customerRepository: CustomerRepository,
    private val pricesRepository: PricingRepository,
    val bookingsRepository: BookingRepository,
    val bookingsRegion0Repository: UpcomingBookingsRepository,
    val paymentRepository: PaymentRepository,
    val waitingTimesRepository: WaitingTimesRepository,
    @JvmField val loyaltyRepository: LoyaltyRepository,
    private val promotionsRepository: PromotionsRepository,
    val savedPlacesRepository: SavedPlacesRepository,
    val vehicleTypeRepository: VehicleTypeRepository,
    val tenantCodeProvider: AuthListener,
    val environmentManager: EnvironmentManager,
    val urlProvider: TenantUrlProvider,
    private val tenantInfoListener: TenantInfoListener
) : ViewModel() {

    /**
     * setPickupDateTime changes this instance in place, while loadPickupWaypoint prices whatever
     * Booking it is given instead.
     */
    var booking = Booking()
    var isPrepared = false
    var selectedVoucher: Voucher? = null
    var selectedPromotion: Promotion? = null
    // Vouchers whose application did not succeed, handed back for another request
    val voucherRequests = Channel<Voucher>(Channel.UNLIMITED)

    var isBookingLoading = false

    /**
     * Starts with an empty Customer, no tenant, no vehicle types and a CASH payment choice;
     * changes go through update with copy, so each writer replaces the whole MainUiState.
     */
    @JvmField val uiState = MutableStateFlow(
            MainUiState(
                customer = Customer(),
                tenant = null,
                loyaltyState = LoyaltyUiState(null, true, false),
                vehicleTypes = null,
                paymentChoice = PaymentChoice("CASH", "")
            )
        )
    /**
     * A read-only view of uiState for collectors; writers still use uiState.
     */
    val uiStateFlow = uiState.asStateFlow()

    val fareEstimate = SingleLiveEvent<Any?>()
    val pickupDateTime = SingleLiveEvent<String?>()
    /**
     * Plain MutableLiveData keeps its last value, so an observer that attaches later still
     * receives it.
     */
    val navigation = MutableLiveData<Any?>()
    val vehicleTypes = SingleLiveEvent<Any?>()
    val promoCode = SingleLiveEvent<String?>()
    val error = SingleLiveEvent<Any?>()
    val loading = SingleLiveEvent<Any?>()
    val events = MutableLiveData<Any?>()
    /**
     * No replay and no buffer: emit waits for active collectors, and a value emitted while none
     * collect is lost.
     */
    val eventFlow = MutableSharedFlow<Any>()
    val upcomingBookingInfo =
        MutableStateFlow(UpcomingBookingInfo())
    /**
     * The same MutableStateFlow, not wrapped with asStateFlow, so holders of either name can set
     * it.
     */
    val upcomingBookingInfoFlow = upcomingBookingInfo

    init {
        // The tenant is copied only if the repository already has one; otherwise uiState keeps a
        // null tenant.
        val tenant: Tenant? = tenantRepository.tenant
        if (tenant != null) {
            uiState.update { it.copy(tenant = tenant ) }
        }
        // Payment methods load once, when the view model is created.
        viewModelScope.launch { loadPaymentMethods(this@MainViewModel) }
    }

    fun refreshBookings() {
        // Runs on Dispatchers.IO, unlike the other launches, which use viewModelScope's default
        // main dispatcher.
        viewModelScope.launch(Dispatchers.IO) { TenantStateForwarder(this@MainViewModel)() }
    }

    fun loadPricesAt(latLng: LatLng?) {
        viewModelScope.launch { TenantLookup(this@MainViewModel, latLng)() }
    }

    fun getInitVouchers() {
        viewModelScope.launch { VouchersLoader(this@MainViewModel)() }
    }

    fun loadWaitingTimes(latitude: Double, longitude: Double) {
        // Nothing is loaded while either coordinate is zero
        if (latitude != 0.0 && longitude != 0.0) {
            // Three arguments select the imported top-level loadWaitingTimes, not this
            // two-argument member, so there is no recursion.
            viewModelScope.launch { loadWaitingTimes(this@MainViewModel, latitude, longitude) }
        }
    }

    fun setPickupDateTime(dateTime: String?) {
        // The pickup time goes into the booking and is also published; a null time clears both.
        booking.pickupDateTime = dateTime
        pickupDateTime.setValue(dateTime)
    }

    /**
     * The first business account linked to the customer; empty while none is known, which hides
     * the B2B entry of the drawer.
     */
    val b2bAccountId: String
        get() = customerRepository.customerLinks?.firstOrNull()?.accountId ?: ""

    fun updatePushToken(token: String) {
        customerRepository.replaceDeviceToken(token)
    }

    /**
     * Reloads the customer with its loyalty state and the vehicle types, each in its own
     * coroutine.
     */
    fun refresh() {
        viewModelScope.launch { loadCustomer(this@MainViewModel) }
        viewModelScope.launch { loadVehicleTypes(this@MainViewModel) }
    }

    /** Retries the vehicle types after the vehicle error screen; the UI state carries the result. */
    fun loadAssumedVehicle() {
        viewModelScope.launch { loadVehicleTypes(this@MainViewModel) }
    }

    fun loadUpcomingBookings() {
        viewModelScope.launch { UpcomingBookingsLoader(this@MainViewModel)() }
    }

    /** Loads the customer's booking under way onto [loading], whose tracking the home overlay opens. */
    fun loadBookingUnderWay() {
        viewModelScope.launch { ReservedBookingLoader(this@MainViewModel)() }
    }

    /** Creates the booking; the outcome is published on fareEstimate. */
    fun submitBooking(dto: CreateBookingDto) {
        viewModelScope.launch { createBooking(this@MainViewModel, dto) }
    }

    /**
     * Prices of the booking's route with the given pickup in the first slot; only a successful
     * quotation is published, once for each observer.
     */
    fun loadPickupWaypoint(booking: Booking, pickup: WayPoint?): LiveData<Any?> = liveData {
        // Copies the list so the caller's booking keeps its waypoints; the WayPoint objects
        // themselves are shared. Example: a route [A, B] with pickup P is priced as [P, B], while
        // a null pickup or an empty route is priced unchanged.
        val waypoints = booking.waypoints.toMutableList()
        if (pickup != null && waypoints.isNotEmpty()) {
            waypoints[0] = pickup
        }
        val result = pricesRepository.fetchPrices(
            waypoints,
            booking.extras, booking.paymentMethod, booking.pickupDateTime,
            booking.promoCode, booking.voucherId
        )
        // On any other result the block ends without emitting, so the observer receives nothing.
        if (result is SuccessResult) emit(result.data)
    }

    /** The saved places stored on the device, read once for each observer. */
    fun savedPlaces(): LiveData<List<SavedPlace>> = liveData {
        emit(savedPlacesRepository.fetchSavedPlaces())
    }

    fun checkTenantAvailability(location: LatLng) {
        // The two-argument call resolves to the imported top-level function, not this one-argument
        // member.
        viewModelScope.launch { checkTenantAvailability(this@MainViewModel, location) }
    }
}
