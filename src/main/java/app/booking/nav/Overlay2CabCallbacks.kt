/*
 * Runs every callback of the cab overlay fragment through one Function1 object, whose kind is
 * fixed at construction and picks the branch in invoke; kinds 5 and 6 both end in onVehicleState.
 * Every branch reads and writes the fragment's view models, bottom sheet behaviour and binding
 * directly. The `!!` on binding throws if the view is gone when a transition branch runs. Several
 * branches fade the cabs sheet with a scene transition, drop the peek height to zero and collapse
 * the sheet, then run navigation or a passed-in action when the transition ends. Kind 2 picks the
 * matching promotion with the lowest priority, stores it on the booking and then refreshes the
 * fragment.
 */
package app.booking.nav

import android.os.Handler
import android.os.Looper
import androidx.transition.AutoTransition
import androidx.transition.Scene
import androidx.transition.TransitionManager
import app.database.NavHelper
import app.database.ViewUtils
import app.database.findNavControllerOrNull
import app.booking.vehicle.VehicleState
import com.evnevik.customer.data.model.promotions.Promotion
import com.evnevik.customer.data.model.promotions.criterion.PromotionCriterionBookingType
import com.evnevik.customer.feature.main.booking.overlay.Overlay2CabFragment
import com.ecabsmobileapplication.R
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.jvm.internal.Lambda
import app.database.hide
import app.database.show
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Callbacks of [Overlay2CabFragment]; [kind] selects which callback is run.
 */
class Overlay2CabCallbacks(
    val fragment: Overlay2CabFragment,
    val kind: Int
) : Lambda<Any>(1), Function1<Any?, Any> {

    /**
     * Kind 5 selects the vehicle and collapses the sheet. Any other kind opens cab details, but
     * only when the state has both a vehicle type and a price and the remote flag is on; otherwise
     * nothing happens.
     */
    fun onVehicleState(state: VehicleState) {
        val f = fragment
        when (kind) {
            5 -> {
                f.bookingViewModel.selectVehicle(state)
                f.bottomSheetBehavior.state = 4
            }
            else -> {
                val vehicle = state.vehicleType
                if (vehicle != null) {
                    // Both values are captured as non-null locals here, so the navigation that
                    // runs later at the end of the transition uses them as they were at call time.
                    val currentPrice = state.price
                    if (currentPrice != null) {
                        if (FirebaseRemoteConfig.getInstance().getBoolean("cab_details_enabled")) {
                            // The animation flag is set before the buttons are hidden and the
                            // scene changes, so the fragment sees it for the whole transition.
                            f.skipAnimation = true
                            f.binding!!.buttonsLayout.hide()
                            val transition = AutoTransition()
                            // Cab details open once the sheet has collapsed.
                            transition.addListener(NavHelper.transitionEndListener {
                                f.findNavControllerOrNull()?.navigate(CabDetailsNavigationAction(f.mainViewModel.booking, vehicle, currentPrice))
                            })
                            TransitionManager.go(Scene(f.binding!!.bottomSheetCabs), transition)
                            // A peek height of zero together with the collapsed state leaves the
                            // sheet with no visible height while the details screen opens.
                            f.bottomSheetBehavior.setPeekHeight(0, false)
                            f.bottomSheetBehavior.state = 4
                        }
                    }
                }
            }
        }
    }

    /**
     * Every branch returns Unit, so callers get nothing back; the argument's type depends on kind,
     * and a wrong type throws at the cast.
     */
    override fun invoke(p1: Any?): Any {
        val f = fragment
        when (kind) {
            0 -> {
                // Without a pickup time the overlay is simply popped. With one, the time is
                // cleared first and the stack is popped back to the main overlay, which stays on
                // top because inclusive is false.
                if (f.mainViewModel.booking.pickupDateTime == null) {
                    f.findNavControllerOrNull()?.popBackStack()
                } else {
                    f.mainViewModel.setPickupDateTime(null)
                    f.findNavControllerOrNull()?.popBackStack(R.id.overlay1MainFragment, false)
                }
            }
            1 -> {
                // The string only gates the update. The time applied is read back from the
                // booking, and the formatter accepts an offset but the LocalDateTime keeps only
                // the wall-clock part.
                if ((p1 as String?) != null) {
                    val pickupDateTime = LocalDateTime.parse(
                        f.mainViewModel.booking.pickupDateTime,
                        DateTimeFormatter.ISO_OFFSET_DATE_TIME
                    )
                    f.applyPickupTime(pickupDateTime)
                }
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val promotions = p1 as List<Promotion>?
                promotions?.let { promos ->
                    val bestPromotion = promos.filter { promo ->
                        val booking = f.mainViewModel.booking
                        val tenant = f.tenant
                        val paymentChoice = f.mainViewModel.uiStateFlow.value.paymentChoice
                        // Check expiration
                        val pickupDateTime = booking.pickupDateTime
                        // Both sides are turned into local date-times, so the offsets are dropped.
                        // For example, expiry 10:00+02:00 against pickup 11:00+00:00 compares
                        // 10:00 with 11:00 and rejects the promotion.
                        if (pickupDateTime != null) {
                            val formatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME
                            val expiration = ZonedDateTime.parse(promo.expirationDate, formatter)
                            val pickup = LocalDateTime.parse(pickupDateTime, formatter)
                            if (expiration?.toLocalDateTime()?.isBefore(pickup) == true) {
                                return@filter false
                            }
                        }
                        // Check ASAP/prebook
                        val asap = booking.isASAP
                        val bookingType = promo.applicableBookingType
                        if (bookingType != null &&
                            asap != (bookingType == PromotionCriterionBookingType.BookingType.ASAP)
                        ) {
                            return@filter false
                        }
                        // Check day of week
                        val dayPickupDateTime = booking.pickupDateTime
                        val applicableDays = promo.applicableDays
                        if (applicableDays != null) {
                            // With a pickup time, the day is its English weekday name in upper
                            // case, for example "MONDAY", which matches the DayOfWeek name used
                            // otherwise. Without one, today's date on the device clock is used.
                            val day = if (dayPickupDateTime != null) {
                                LocalDate.parse(
                                    ViewUtils.toTenantDateTime(dayPickupDateTime, tenant),
                                    DateTimeFormatter.ISO_OFFSET_DATE_TIME
                                ).format(DateTimeFormatter.ofPattern("EEEE", Locale.ENGLISH))!!.uppercase(Locale.ROOT)
                            } else {
                                LocalDate.now().dayOfWeek.name
                            }
                            if (!applicableDays.contains(day)) {
                                return@filter false
                            }
                        }
                        // Check time of day
                        val timePickupDateTime = booking.pickupDateTime
                        val timeCriterion = promo.applicableTime
                        if (timeCriterion != null) {
                            val timeFormatter = DateTimeFormatter.ofPattern("H:mm")
                            val time = if (timePickupDateTime != null) {
                                LocalDateTime.parse(
                                    ViewUtils.toTenantDateTime(timePickupDateTime, tenant),
                                    DateTimeFormatter.ISO_OFFSET_DATE_TIME
                                ).format(timeFormatter)
                            } else {
                                LocalTime.now().format(timeFormatter)
                            }
                            // Hours are compared first. At the start hour, minutes up to and
                            // including the start minute count as out of range; at the end hour,
                            // minutes from the end minute on count as out. For example, with 9:30
                            // to 17:00, 9:30 and 17:05 are rejected and 9:31 and 16:59 pass. When
                            // start and end share an hour, only the start rule is checked.
                            val startParts = timeCriterion.from.split(":").map { it.toInt() }
                            val endParts = timeCriterion.to.split(":").map { it.toInt() }
                            val parts = time!!.split(":").map { it.toInt() }
                            val outOfRange = when {
                                parts[0] == startParts[0] -> parts[1] <= startParts[1]
                                parts[0] == endParts[0] -> parts[1] >= endParts[1]
                                else -> parts[0] < startParts[0] || parts[0] > endParts[0]
                            }
                            if (outOfRange) {
                                return@filter false
                            }
                        }
                        // Check vehicle type
                        val vehicleTypeCode = booking.vehicleTypeCode
                        val cabTypes = promo.applicableVehicleTypes
                        // A null list accepts any vehicle type; a non-null list must contain the
                        // booking's code.
                        if (cabTypes != null && !cabTypes.contains(vehicleTypeCode)) {
                            return@filter false
                        }
                        // Check payment method
                        val paymentMethod = paymentChoice.method
                        val paymentMethods = promo.applicablePaymentMethod
                        if (paymentMethods != null && !paymentMethods.contains(paymentMethod)) {
                            return@filter false
                        }
                        true
                    }.minByOrNull { promo -> promo.priority }
                    if (bestPromotion != null) {
                        // When the winner is already the selected promotion, the else branch
                        // clears both the voucher and the selection.
                        if (bestPromotion.id != f.mainViewModel.selectedPromotion?.id) {
                            f.mainViewModel.booking.voucherId = bestPromotion.id
                            f.mainViewModel.selectedPromotion = bestPromotion
                            // The flag is cleared before posting, so later runs skip the message
                            // until it is set true again. The message is shown 600 ms later on the
                            // main thread.
                            if (f.sheetVisible) {
                                f.sheetVisible = false
                                Handler(Looper.getMainLooper()).postDelayed({ f.showPromotionApplied(bestPromotion) }, 600L)
                            }
                        } else {
                            f.mainViewModel.booking.voucherId = null
                            f.mainViewModel.selectedPromotion = null
                        }
                    } else {
                        f.mainViewModel.booking.voucherId = null
                        f.mainViewModel.selectedPromotion = null
                    }
                } ?: run {
                    f.mainViewModel.booking.voucherId = null
                    f.mainViewModel.selectedPromotion = null
                }
                // The refresh runs in all cases, after the voucher and selection have been
                // settled.
                f.refreshState()
            }
            3 -> {
                if (f.isInteractionEnabled) {
                    val behavior = f.bottomSheetBehavior
                    // 3: expanded, 4: collapsed
                    if (behavior.state == 3) {
                        behavior.state = 4
                    } else {
                        // Map overlays are cleared before going up, so the previous screen does
                        // not inherit this overlay's drawings.
                        f.mapActivity().clearMapOverlays()
                        f.findNavControllerOrNull()?.navigateUp()
                    }
                }
            }
            4 -> {
                // The passed action runs only when the transition ends. Unlike kind 6, the buttons
                // are shown here rather than hidden.
                val function = p1 as Function0<*>
                val transition = AutoTransition()
                f.binding!!.buttonsLayout.show()
                transition.addListener(NavHelper.transitionEndListener { function.invoke() })
                TransitionManager.go(Scene(f.binding!!.bottomSheetCabs), transition)
                f.bottomSheetBehavior.setPeekHeight(0, false)
                f.bottomSheetBehavior.state = 4
            }
            5 -> onVehicleState(p1 as VehicleState)
            6 -> onVehicleState(p1 as VehicleState)
            else -> {
                // Kinds other than 0 to 6, negative ones included, land here and expect a Boolean.
                val booleanValue = p1 as Boolean
                val behavior = f.bottomSheetBehavior
                // Dragging is set to the inverse of the flag, and a true flag also collapses the sheet.
                behavior.isDraggable = !booleanValue
                if (booleanValue) {
                    behavior.state = 4
                }
            }
        }
        return Unit
    }
}
