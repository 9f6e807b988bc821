/*
 * Delivers an asynchronous result to one of several unrelated screens or services, chosen by mode.
 * target and extra hold the objects captured when the callback was built. Each branch casts value,
 * target and extra to the types it expects, so a mismatch throws when the callback is invoked. The
 * branches cover ride cancellation, location results read from the navigation back stack, voucher
 * toggling, the Play review and in-app update flows, and phone registration. The last two release
 * a Handler callback or a Mutex locked with extra as owner.
 */
package app.tracking

import app.datastore.DispatchingCallback
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import com.evnevik.customer.core.ui.view.PhoneNumberInputView
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.data.model.cancellation.CancellationData
import com.evnevik.customer.data.model.iodata.BookingFlightData
import com.evnevik.customer.data.model.loyalty.Voucher
import com.evnevik.customer.data.model.result.cancellationStatus.CancellationStatus
import com.evnevik.customer.tracking.TrackingPickupFragment
import com.evnevik.customer.ui.main.booking.fullscreen.SelectLocationFragment
import com.evnevik.customer.ui.main.booking.fullscreen.Stops1MainFragment
import com.evnevik.customer.ui.main.booking.overlay.Overlay1MainFragment
import com.evnevik.customer.feature.main.booking.overlay.Overlay2CabFragment
import com.evnevik.customer.ui.main.booking.overlay.OverlayTelreMexFragment
import com.evnevik.customer.ui.main.booking.overlay.args.SpotType
import com.evnevik.customer.ui.update.UpdateActivity
import com.ecabsmobileapplication.R
import com.example.feature_registration.ui.page.RegisterPage1NumberFragment
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.i18n.phonenumbers.Phonenumber
import app.database.launchDelayedOnViewLifecycle
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import androidx.lifecycle.t1_2
import app.database.logEvent
import android.os.Handler
import kotlinx.coroutines.sync.Mutex
import kotlin.Pair
import kotlin.Unit
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Lambda
import result.Result
import result.SuccessResult
import app.database.hide

/**
 * Result callback shared by several screens.
 *
 * mode selects the screen; target and extra are the values it captured.
 */
class ResultActionHandler(
    val mode: Int,
    val target: Any?,
    val extra: Any?
) : Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val cancellationStatus = value as CancellationStatus?
                val cancellingRide = target as Booking
                // A non-null status with a fee other than zero opens the warning dialog. A null
                // status or a zero fee starts the cancel flow at once, with no prompt.
                if (cancellationStatus != null && cancellationStatus.totalCancellationFeeCharge != 0) {
                    val actionId = ActionOnlyNavDirections(R.id.action_global_cancellationWarningDialog)
                    val driver = cancellingRide.assignedVehicle
                    val driverName = driver?.driverName ?: ""
                    val fee = cancellationStatus.totalCancellationFeeCharge.toDouble()
                    val frag = extra as TrackingPickupFragment
                    val vm = frag.trackingViewModel
                    val formattedFee = t1_2.a0(fee, vm.requireTenant())
                    // engagedTime is read as seconds and truncated to whole minutes, so 150 s
                    // gives 2. A missing value gives 0.
                    val minutesUntilFree = TimeUnit.SECONDS.toMinutes(
                        cancellationStatus.engagedTime ?: 0L
                    ).toInt()
                    // The data travels in the action's own arguments bundle under
                    // cancellation_data.
                    actionId.arguments.putParcelable(
                        "cancellation_data",
                        CancellationData(cancellingRide, formattedFee, driverName, minutesUntilFree)
                    )
                    frag.findNavController().navigate(actionId)
                } else {
                    // The logged event depends on whether the assigned vehicle still has a
                    // previous destination. With no vehicle, the pickup event is logged.
                    val eventName =
                        if (cancellingRide.assignedVehicle != null && cancellingRide.assignedVehicle!!.previousDestination != null) "cancel_ride_from_driver_busy" else "cancel_ride_from_track_pickup"
                    val frag = extra as TrackingPickupFragment
                    val ctx = frag.requireContext()
                    ctx.logEvent(eventName, null)
                    frag.cancelRideLauncher.launch(cancellingRide)
                    val activity = frag.requireActivity()
                    // The transition is overridden after the launch so the slide-in applies to the
                    // activity just started.
                    activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold)
                }
            }

            1 -> {
                val spotResult = value as Pair<*, *>?
                val fragment = target as SelectLocationFragment
                // The result is removed from the current back stack entry's saved state, under the
                // key in extra, so a later read of that key finds nothing.
                val extras = fragment.findNavController()
                    .currentBackStackEntry
                    ?.savedStateHandle
                val resultKey = extra as String
                extras?.remove<Pair<*, *>>(resultKey)
                // value must be non-null here, since !! throws on a null result.
                @Suppress("UNCHECKED_CAST")
                fragment.returnLocation(spotResult!! as Pair<SpotType, WayPoint?>)
            }

            2 -> {
                @Suppress("UNCHECKED_CAST") val spotResult = value as Pair<SpotType, WayPoint>?
                val frag = target as Stops1MainFragment
                val extras = frag.findNavController()
                    .currentBackStackEntry
                    ?.savedStateHandle
                val resultKey = extra as String
                extras?.remove<Pair<SpotType, WayPoint>>(resultKey)
                val spotType = spotResult!!.first
                val wayPoint = spotResult.second
                // Only the pickup and dropoff types update a field and its waypoint. Any other
                // type leaves both unchanged.
                if (spotType == SpotType.SET_PICKUP) {
                    frag.binding!!.editPickUp.setText(wayPoint.friendlyName)
                    frag.pickupWayPoint = wayPoint
                } else if (spotType == SpotType.SET_DROPOFF) {
                    frag.binding!!.editDropoff.setText(wayPoint.friendlyName)
                    frag.dropoffWayPoint = wayPoint
                }
                // Focus moves to the first empty field, pickup before dropoff, and stays put if
                // both are filled. The route is handed to submitRouteIfValid in every case.
                if (frag.binding!!.editPickUp.text.length == 0) {
                    frag.setFocusAndMoveCursorAtEnd(frag.binding!!.editPickUp)
                } else if (frag.binding!!.editDropoff.text.length == 0) {
                    frag.setFocusAndMoveCursorAtEnd(
                        frag.binding!!.editDropoff
                    )
                }
                frag.submitRouteIfValid()
            }

            3 -> {
                val result = value as ReviewInfo
                val overlay1 = target as Overlay1MainFragment
                // If the fragment has no activity, the review flow is skipped without any message.
                val context = overlay1.activity ?: return
                val impl = extra as ReviewManager
                impl.launchReviewFlow(context, result)
            }

            4 -> {
                // On success the voucher toggles. If it is already applied to the booking, the
                // promo code is cleared; otherwise its code becomes the promo code. voucherId is
                // set to null in both cases.
                if ((value as Result) is SuccessResult) {
                    val voucher = target as Voucher
                    val frag = extra as Overlay2CabFragment
                    if (voucher.isAppliedTo(frag.mainViewModel.booking)) {
                        frag.mainViewModel.booking.promoCode = null
                        frag.mainViewModel.booking.voucherId = null
                    } else {
                        frag.mainViewModel.booking.promoCode = voucher.voucherCode
                        frag.mainViewModel.booking.voucherId = null
                        // The follow-up callback is scheduled with the 600 delay through
                        // launchDelayedOnViewLifecycle. The refresh, selection and chip hiding
                        // below run right away, before it.
                        launchDelayedOnViewLifecycle(frag, 600L) { DispatchingCallback(19, frag, voucher)() }
                        frag.refreshState()
                        frag.mainViewModel.selectedVoucher = voucher
                        frag.binding!!.chipRewards.hide()
                    }
                } else {
                    val frag = extra as Overlay2CabFragment
                    val model = frag.mainViewModel
                    val voucher = target as Voucher
                    // A failed result offers the voucher to voucherRequests with trySend, which
                    // never suspends.
                    model.voucherRequests.trySend(voucher)
                }
            }

            5 -> {
                val frag = target as OverlayTelreMexFragment
                // The location button is hidden before the flight data screen opens over this
                // overlay.
                frag.binding!!.btnMyLocation.hide()
                val spotInfo = extra as BookingFlightData
                frag.flightDataLauncher.launch(spotInfo)
                val activity = frag.requireActivity()
                activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold)
            }

            6 -> {
                val result = value as AppUpdateInfo
                // An immediate update starts when one is available and the immediate type is
                // allowed. It also starts when a developer-triggered update is already in
                // progress, so that update is resumed. Otherwise nothing happens.
                val targetImmediate =
                    result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                        result.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                val updateInProgress =
                    result.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
                if (targetImmediate || updateInProgress) {
                    val manager = target as AppUpdateManager
                    val activity = extra as UpdateActivity
                    // 1500 is passed as the request code for the update flow's result.
                    manager.startUpdateFlowForResult(result, AppUpdateType.IMMEDIATE, activity, 1500)
                }
            }

            7 -> {
                val token = value as String?
                val registerFragment = target as RegisterPage1NumberFragment
                val context = registerFragment.requireContext()
                // Mode 0 opens the preferences as private to the app. The stored SMS request time
                // is reset to 0 before the token is submitted.
                context.getSharedPreferences("evnevik_prefs", 0).edit()
                    .putLong("pref_key_sms_request_time", 0L).apply()
                val viewModel = registerFragment.viewModel
                // Both the token and the selected country must be non-null, or !! throws.
                val requestToken = token!!
                val selectedCountry = registerFragment.country!!
                val dialCode = selectedCountry.dialCode
                val phoneNumber = extra as Phonenumber.PhoneNumber
                val numberInput: String
                val rlzEnabled = FirebaseRemoteConfig.getInstance().getBoolean("login_remove_leading_zeroes_enabled")
                // A remote config flag picks the form of the number. When it is on, the parsed
                // national number is sent as digits from a long, so a leading zero is not kept.
                // When it is off, the text from the input view is sent unchanged.
                if (rlzEnabled) {
                    numberInput = phoneNumber.nationalNumber.toString()
                } else {
                    numberInput =
                        (registerFragment.binding!!.phoneNumberInputView as PhoneNumberInputView).phoneNumber
                }
                viewModel.submitToken(requestToken, dialCode, numberInput)
            }

            8 -> {
                val handler = target as Handler
                // Only pending posts of the Runnable in extra are removed; a run already in
                // progress is not stopped.
                handler.removeCallbacks(extra as Runnable)
            }

            else -> {
                // This branch covers every mode not listed above. extra is the owner passed to
                // unlock, which throws if the mutex is not locked by that owner.
                val mutex = target as Mutex
                mutex.unlock(extra)
            }
        }
    }
}
