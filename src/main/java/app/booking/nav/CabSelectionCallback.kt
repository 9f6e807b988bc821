package app.booking.nav

import androidx.core.content.ContextCompat
import app.booking.vehicle.OnVehicleSelected
import app.booking.vehicle.BookingEvent as VehicleSelectionEvent
import app.booking.vehicle.VehicleState
import com.evnevik.customer.data.model.booking.tenant.VehicleType
import com.evnevik.customer.data.model.booking.tenant.WaitingTimes
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.data.model.businessaccounts.BusinessAccount
import com.evnevik.customer.data.model.payment.PaymentChoice
import com.evnevik.customer.feature.payments.viewmodel.PaymentViewModel
import com.evnevik.customer.ui.main.booking.BookingViewModel
import com.evnevik.customer.feature.main.booking.overlay.Overlay2CabFragment
import com.ecabsmobileapplication.R
import com.google.android.gms.maps.model.LatLng
import app.database.dpToPx
import app.database.findNavControllerOrNull
import com.google.android.gms.maps.model.PolylineOptions as PolylineSpec
import com.google.android.gms.maps.model.StrokeStyle
import com.google.android.gms.maps.model.StyleSpan as StrokeSpan
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import ui.main.MainUiState
import app.maps.state.MapEvent
import app.maps.state.ShowReverseGeocodeResult
import app.maps.state.ShowRoute
import androidx.navigation.ActionOnlyNavDirections
import app.stops.ObserverAdapter

/**
 * A single collector for three flows, chosen by kind: 0 handles MainUiState, 1 handles vehicle
 * selection events, and any other kind handles map events.
 */
class CabSelectionCallback(
    private val fragment: Overlay2CabFragment,
    private val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (this.kind) {
            0 -> {
                val b: Overlay2CabFragment = this.fragment
                val mainUiState: MainUiState = value as MainUiState
                val typeList: List<VehicleType>? = mainUiState.vehicleTypes
                if (typeList != null) {
                    val vehicleTypes2: List<VehicleType> =
                        typeList.filter { vehicleType ->
                            vehicleType.name.length > 0
                        }
                    // If no named types are left, the user is sent to the vehicle error screen
                    // instead of an empty list.
                    if (!vehicleTypes2.isEmpty()) {
                        val bookingViewModel: BookingViewModel = b.bookingViewModel
                        bookingViewModel.uiState.update { bookingState ->
                            val list: List<VehicleState>? = bookingState.availableVehicles
                            // Any existing vehicle list is kept as is and only reordered, so
                            // selection state survives repeated UI-state emissions.
                            val list2: List<VehicleState> =
                                if (list == null) {
                                    vehicleTypes2.map { vehicleType ->
                                        VehicleState(vehicleType)
                                    }
                                } else {
                                    list
                                }
                            bookingState.copy(
                                availableVehicles = BookingViewModel.reorderVehicles(
                                    list2,
                                    bookingState.selectedVehicle,
                                ),
                            )
                        }
                    } else {
                        b.findNavControllerOrNull()?.navigate(
                            ActionOnlyNavDirections(R.id.action_global_vehicleErrorFragment)
                        )
                    }
                }
                // Sets the padding to 8dp in pixels; for example, a density of 2.625 gives 21.
                b.binding!!.btnPaymentMethod.setCompoundDrawablePadding(
                    (b.requireContext().getResources().getDisplayMetrics().density * 8.0f).roundToInt()
                )
                val paymentChoice: PaymentChoice = mainUiState.paymentChoice
                when (paymentChoice.method) {
                    "GOOGLEPAY" -> {
                        // A stored Google Pay choice falls back to cash when the remote flag turns
                        // the feature off.
                        if (FirebaseRemoteConfig.getInstance().getBoolean("payments_google_pay_enabled")) {
                            b.mainViewModel.booking.setGooglePayPayment()
                            b.binding!!.btnPaymentMethod.setText(b.getString(R.string.payment_method_google_pay))
                            b.binding!!.btnPaymentMethod.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                R.drawable.ic_google_pay_mark_36dp,
                                0,
                                R.drawable.ic_chevron_right_mono500_24dp,
                                0,
                            )
                        } else {
                            b.selectCashPayment()
                        }
                    }
                    "CARD" -> {
                        val selectionID = paymentChoice.selectionID
                        val creditCards =
                            b.paymentViewModel.observeCreditCards()
                        // Card selection is settled asynchronously once the cards load, bound to
                        // the view lifecycle so it stops when the view is destroyed.
                        creditCards.observe(
                            b.getViewLifecycleOwner(),
                            ObserverAdapter(3) { cards ->
                                Overlay2ResultHandler(b, selectionID, 0).invoke(cards)
                            },
                        )
                    }
                    "ACCOUNT" -> {
                        val accountID = paymentChoice.selectionID
                        val list4: List<BusinessAccount>? =
                            b.paymentViewModel.customerRepository.customerLinks
                        val list5: List<BusinessAccount> =
                            if (list4 == null) emptyList() else list4
                        val firstOrNull: BusinessAccount? =
                            list5.firstOrNull { businessAccount6 ->
                                businessAccount6.accountId == accountID
                            }
                        // If the saved account is no longer among the user's business accounts,
                        // nothing is applied and the previous method text stays.
                        if (firstOrNull != null) {
                            b.mainViewModel.booking.paymentMethod = "ACCOUNT"
                            b.mainViewModel.booking.accountId = firstOrNull.accountId
                            b.mainViewModel.booking.accountName = firstOrNull.accountName
                            b.binding!!.btnPaymentMethod.setText(firstOrNull.accountName)
                            b.binding!!.btnPaymentMethod.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                R.drawable.ic_work_outline_mono900_24dp,
                                0,
                                R.drawable.ic_chevron_right_mono500_24dp,
                                0,
                            )
                        }
                    }
                    "CASH" -> {
                        b.selectCashPayment()
                    }
                }
                // With only one tenant option there is nothing left to choose, so loading ends
                // here.
                val oneTenantOption: Boolean = mainUiState.isOneTenantOption()
                if (oneTenantOption) {
                    b.mainViewModel.stopLoading()
                }
            }
            1 -> {
                val b2: Overlay2CabFragment = this.fragment
                val vehicleSelectionEvent: VehicleSelectionEvent = value as VehicleSelectionEvent
                if (vehicleSelectionEvent is OnVehicleSelected) {
                    val vehicleType: VehicleType? =
                        vehicleSelectionEvent.vehicleState.vehicleType
                    if (vehicleType != null) {
                        b2.mainViewModel.booking.vehicleTypeCode = vehicleType.code
                        // Passenger count defaults to the vehicle's maximum capacity.
                        b2.mainViewModel.booking.passengers = vehicleType.capacityMax
                        b2.cabListEnabled = true
                        // When fully booked, the button is re-enabled only after an actual vehicle
                        // pick.
                        if (b2.fullyBooked) {
                            b2.binding?.btnSelectCab?.setEnabled(true)
                        }
                        // The ETA and waiting time are shown only for ASAP bookings; prebooks use
                        // the waiting time below instead.
                        if (b2.mainViewModel.booking.isASAP) {
                            val waitingTimeForVehicle: Int? =
                                b2.getWaitingTimeForVehicle(vehicleType.code)
                            if (waitingTimeForVehicle != null) {
                                val intValue: Int = waitingTimeForVehicle
                                b2.mainViewModel.booking.waitingTime = intValue
                                b2.pickupMarker?.showWaitingTime(intValue)
                            }
                            b2.updateVehicleRoute(vehicleType)
                        }
                        b2.updatePrice(vehicleType)
                        if (!b2.mainViewModel.booking.isASAP) {
                            val waitingTimes: WaitingTimes? = b2.waitingTimes
                            val z: Boolean =
                                if (waitingTimes != null) true else false
                            val waitingTime: Map<String, Int>? = waitingTimes?.waitingTime
                            val num: Int? = waitingTime?.get(vehicleType.code)
                            // Prefers the server-supplied waiting time for this vehicle code; if
                            // none exists, it uses the vehicle's default.
                            val defaultWaitingTime: Int =
                                if (z && waitingTime != null && num != null) {
                                    num
                                } else {
                                    vehicleType.defaultWaitingTime
                                }
                            b2.updatePrebookTime(defaultWaitingTime)
                        }
                        // Once the booking is confirmed, the button label is left unchanged.
                        if (!b2.mainViewModel.booking.pickupWaypoint!!.isConfirmed) {
                            val i: Int =
                                if (b2.mainViewModel.booking.isASAP) {
                                    R.string.overlay_2_select_cab
                                } else {
                                    R.string.schedule_cab
                                }
                            val name: String = vehicleType.name
                            (b2.binding!!.btnSelectCab as com.evnevik.customer.core.ui.view.ProgressButton).setText(b2.getString(i, name))
                        }
                        b2.binding!!.vehicleList.scrollToPosition(0)
                    } else {
                        // An event without a vehicle type disables selection.
                        b2.binding?.btnSelectCab?.setEnabled(false)
                    }
                }
            }
            else -> {
                val b3: Overlay2CabFragment = this.fragment
                val mapEvent: MapEvent = value as MapEvent
                if (mapEvent is ShowRoute) {
                    val polylineOptions: PolylineSpec = PolylineSpec()
                    val route: Iterable<LatLng>? = mapEvent.route
                    // A route with no points fails here rather than drawing an empty polyline.
                    if (route == null) {
                        throw NullPointerException("points must not be null.")
                    }
                    val iterator2: Iterator<LatLng> = route.iterator()
                    while (iterator2.hasNext()) {
                        polylineOptions.add(iterator2.next())
                    }
                    val colorId: Int =
                        ContextCompat.getColor(b3.requireContext(), R.color.colorSecondary)
                    val colorId2: Int = ContextCompat.getColor(b3.requireContext(), R.color.mono_900)
                    val lineStroke: StrokeStyle = StrokeStyle.gradientBuilder(colorId, colorId2).build()
                    polylineOptions.addSpan(StrokeSpan(lineStroke))
                    polylineOptions.width(b3.dpToPx(4).toFloat())
                    // Joint type 2 is the maps API round joint.
                    polylineOptions.jointType(2)
                    // Drawn at z-index 5, above the saved-place markers at 3.
                    polylineOptions.zIndex(5.0f)
                    b3.mapActivity().addPolyline(polylineOptions)
                } else if (mapEvent is ShowReverseGeocodeResult) {
                    val wayPoint: WayPoint = mapEvent.result
                    // Geocoding replaces only the address; the driver note and confirmed state are
                    // carried over from the current booking.
                    b3.mainViewModel.booking.pickupWaypoint =
                        wayPoint.copy(
                            driverNote = b3.mainViewModel.booking.pickupWaypoint!!.driverNote,
                            isConfirmed = b3.mainViewModel.booking.pickupWaypoint!!.isConfirmed,
                        )
                    // This throws if a geocode result arrives before the pickup marker exists.
                    val pickupMarker = b3.pickupMarker
                        ?: throw UninitializedPropertyAccessException("lateinit property pickupMarker has not been initialized")
                    pickupMarker.setPickupAddress(wayPoint.friendlyName)
                }
            }
        }
    }
}
