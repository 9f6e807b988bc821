/*
 * Routes many one-argument callbacks from different screens through one class: the constructor
 * captures a target object and an integer kind, and invoke casts both the argument and the target
 * to the types that kind expects before running the matching branch. The branches cover
 * booking-tracking navigation, promo and promotion results, profile edits, account deletion, card
 * scanning, back presses, location delivery, file-cache and job cleanup, search queries, and
 * Compose offsets and graphics layers. Some kinds share helpers (handleBackPress, computeOffset,
 * onQueryChanged, onFailure, onListLoaded), and each helper switches on kind again to pick the
 * target type. A kind paired with a target of another type fails with a ClassCastException at the
 * first cast, so every constructor call must pair them correctly.
 */
package app.ui.callbacks

import android.location.Location
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.transition.TransitionManager
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.t1_2
import androidx.navigation.NavBackStackEntry
import androidx.transition.Transition

import com.evnevik.customer.core.arch.LocationObserver
import com.evnevik.customer.core.ui.view.ProgressButton
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.result.updateCustomer.UpdateCustomerError
import com.evnevik.customer.feature.about.ui.AboutActivity
import com.evnevik.customer.feature.loyalty.ui.activity.LoyaltyMainActivity
import com.evnevik.customer.feature.loyalty.ui.activity.PromoCodeActivity
import com.evnevik.customer.feature.payments.ui.PaymentActivity
import com.evnevik.customer.feature.payments.ui.fragment.CreditCardScanFragment
import com.evnevik.customer.feature.profile.ui.ProfileActivity
import com.evnevik.customer.feature.profile.ui.fragment.ChangeProfileDataFragment
import com.evnevik.customer.feature.profile.ui.fragment.ConfirmDeleteAccountFragment
import com.evnevik.customer.feature.profile.ui.fragment.DeleteAccountFragment
import com.evnevik.customer.feature.profile.ui.fragment.args.EditType
import com.evnevik.customer.feature.promotions.ui.fragment.PromotionsCodeFragment
import com.evnevik.customer.feature.rides.ui.cancel.CancelRideActivity
import com.evnevik.customer.feature.rides.ui.fragment.EditPickupFragment
import com.evnevik.customer.feature.rides.ui.fragment.LeaveCommentFragment
import com.evnevik.customer.feature.savedplaces.ui.view.PlacePredictionsView
import com.evnevik.customer.tracking.BookingConfirmedFragment
import com.evnevik.customer.ui.view.BannerLength
import com.ecabsmobileapplication.R
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.textfield.TextInputLayout
import com.google.mlkit.vision.text.Text

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Lambda
import kotlin.math.roundToInt
import kotlin.text.Regex

import filecache.FileCacheEntry
import filecache.ErrorState

import disk.DownloadTask

import app.database.NavHelper
import app.database.NavHelper.requireNavController
import app.database.NavHelper.popToStartDestination
import app.maps.state.fetchRoute as showRoute
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.database.FeatureFlags

import routing.NavGraphState

import app.observer.MapTrack

import navactions.NavigationAction

import app.tracking.ActionGlobalRatingGraph
import app.tracking.ActionPickupToOngoingNoAnim
import app.tracking.ConnectingToDriver
import app.tracking.LookingForDriver
import app.tracking.ActionConfirmedToPickup

import ui.banner.BannerPopup
import ui.banner.BannerError
import ui.banner.BannerSuccess

import app.profile.verify.MultiCountDownTimer

import app.fragment.args.ActionPromoCodeFragmentToPromoSuccessFragment

import profile.listeners.DeleteAccountClickListener
import profile.listeners.FragmentLinkSpan

import app.ui.listeners.TaggedClickListener

import result.ErrorResult
import result.SuccessResult

import loyalty.PromoCodeResult
import loyalty.PromoCodeFailure
import loyalty.PromoCodeGenericError
import loyalty.ValidVoucher

import com.ecabsmobileapplication.databinding.FragmentLeaveCommentBinding as LeaveCommentBinding

import com.evnevik.customer.feature.promotions.ui.viewModel.PromotionsCodeViewModel.ClaimResult as PromotionResult
import com.evnevik.customer.feature.promotions.ui.viewModel.PromotionsCodeViewModel.ClaimResult.Failed as PromotionError
import com.evnevik.customer.feature.promotions.ui.viewModel.PromotionsCodeViewModel.ClaimResult.NotFound as PromotionExpired
import com.evnevik.customer.feature.promotions.ui.viewModel.PromotionsCodeViewModel.ClaimResult.Claimed as PromotionApplied

import app.jobs.TrackedJob
import app.jobs.JobCancelAction

import app.tracking.JobTracker

import search.AddressSearchController
import search.SearchRunnable

import logging.Logging

import work.ActiveJobHandle
import app.database.hide
import app.database.show
import androidx.navigation.fragment.NavHostFragment
import androidx.constraintlayout.core.state.WidgetFrame
import com.evnevik.customer.data.model.response.PredictionResult

/**
 * Single-argument callback whose behaviour is selected by [kind]; [target] is the captured object.
 */
class CallbackDispatcher(val target: Any, val kind: Int) : Lambda<Any>(1), (Any?) -> Any {
    /**
     * The return type is Any because the branches return different things: a Boolean for kind 2, a
     * NavigationAction for kind 3, an IntOffset for kinds 7 and 25, and Unit for the rest.
     */
    override fun invoke(p1: Any?): Any {
        return when (kind) {
            28 -> {
                val job = p1 as TrackedJob
                val tracker = target as JobTracker
                // The message is passed as a lambda, so it is only built if the logger decides to
                // log; the tag is removed after logging, whatever the log level.
                Logging.logDefault(tracker.logger, 0, JobCancelAction(tracker, job, 2) as () -> String, 3)
                tracker.activeIds.remove(job.tag)
                Unit
            }

            27 -> {
                onQueryChanged(p1 as String)
            }

            26 -> {
                // The Transition argument is only cast, never read; the target is a no-argument
                // function that runs whenever this transition callback fires.
                p1 as Transition
                (target as Function0<*>).invoke()
                Unit
            }

            25 -> {
                // Kind 25 takes the non-swipeable branch of computeOffset, turning a Dp state into
                // a vertical pixel offset.
                computeOffset(p1 as Density)
            }

            24 -> {
                // Four cases, checked in this order: trackable, finished, not upcoming, and
                // upcoming; a null booking only requests the tracking data again.
                val booking = p1 as Booking?
                if (booking != null) {
                    val fragment = target as BookingConfirmedFragment
                    if (booking.isTrackable()) {
                        // For a ride already started, the pickup screen is pushed and then the
                        // ongoing screen on top of it without animation, so going back from
                        // ongoing lands on pickup.
                        if (booking.isRideStarted()) {
                            fragment.requireNavController()
                                .navigate(ActionConfirmedToPickup(fragment.getBookingId(), false))
                            fragment.requireNavController()
                                .navigate(ActionPickupToOngoingNoAnim(fragment.getBookingId()))
                        } else {
                            // NavController.navigate throws IllegalArgumentException when the
                            // action can't be resolved from the current destination, for example
                            // when a repeated emission arrives after the screen has already moved
                            // on; that emission is then ignored.
                            try {
                                fragment.requireNavController()
                                    .navigate(ActionConfirmedToPickup(fragment.getBookingId(), false))
                            } catch (ignored: IllegalArgumentException) {
                            }
                        }
                    } else if (booking.isRideFinished()) {
                        fragment.mapActivity().clearMapOverlays()
                        // Popping to the start destination first makes the rating graph open
                        // directly above the start screen, with no tracking screens under it.
                        fragment.requireNavController().popToStartDestination()
                        fragment.requireNavController()
                            .navigate(ActionGlobalRatingGraph(fragment.getBookingId()))
                    } else if (!booking.isUpcoming()) {
                        fragment.mapActivity().clearMapOverlays()
                        fragment.requireNavController().popToStartDestination()
                    } else {
                        // The upcoming case keeps the booking on the fragment and redraws the
                        // route; pickup and dropoff waypoints must be non-null here, or the !!
                        // throws.
                        fragment.booking = booking
                        val pickup = LatLng(
                            booking.pickupWaypoint!!.latitude,
                            booking.pickupWaypoint!!.longitude
                        )
                        val dropoff = LatLng(
                            booking.dropoffWaypoint!!.latitude,
                            booking.dropoffWaypoint!!.longitude
                        )
                        // Intermediate stops, without the first and last waypoint
                        val stops = booking.waypoints.drop(1).dropLast(1).map { waypoint ->
                            LatLng(
                                waypoint.latitude,
                                waypoint.longitude
                            )
                        }
                        // The route is launched in the maps view model's scope, so it runs until
                        // that view model is cleared rather than being tied to this callback; with
                        // waypoints [A, B, C, D], the stops passed are [B, C], and with two or
                        // fewer waypoints the stops are empty.
                        fragment.mapsViewModel.let { vm -> vm.viewModelScope.launch { vm.showRoute(pickup, dropoff, stops) } }

                        // A null transition makes TransitionManager use its default transition,
                        // which animates the listener and state changes made below.
                        androidx.transition.TransitionManager.beginDelayedTransition(
                            fragment.binding!!.container,
                            null
                        )
                        // The listener is rebuilt on every emission, so it always carries the
                        // latest booking.
                        fragment.binding?.btnEditRide?.setOnClickListener(
                            TaggedClickListener(
                                11,
                                fragment,
                                booking
                            )
                        )
                        // Statuses other than these three render no new state, and the screen
                        // keeps whatever it showed before.
                        when (booking.status) {
                            "RESERVED", "UNDISPATCHED" -> {
                                fragment.renderState(LookingForDriver(booking))
                            }

                            "DISPATCHED" -> {
                                fragment.renderState(ConnectingToDriver(booking))
                            }
                        }
                    }
                } else {
                    val fragment = target as BookingConfirmedFragment
                    // A null booking asks the tracking view model to load the data for the same
                    // booking id again.
                    fragment.getTrackingViewModel().loadTrackingData(fragment.getBookingId())
                }
                Unit
            }

            23 -> {
                // Kind 23 takes the else branch of onListLoaded, which hands the list to a
                // PlacePredictionsView.
                onListLoaded(p1 as List<*>)
            }

            22 -> {
                (target as LeaveCommentBinding).btnSubmit.isEnabled = (p1 as Boolean?)!!
                Unit
            }

            21 -> {
                // Only true scrolls the comment screen to its bottom; if the binding is already
                // gone, the safe calls make this do nothing.
                if (p1 as Boolean) {
                    (target as LeaveCommentFragment)._binding?.scrollView?.fullScroll(View.FOCUS_DOWN)
                }
                Unit
            }

            20, 19, 11, 9, 8 -> {
                // These five kinds share handleBackPress, where kind 20 falls into its final else
                // branch.
                handleBackPress(p1 as OnBackPressedCallback)
            }

            18 -> {
                // Every outcome stops the progress button afterwards, even after navigating to the
                // success screen; a result of another type only stops the button.
                val r = p1 as PromotionResult
                if (r is PromotionApplied) {
                    val action =
                        ActionPromoCodeFragmentToPromoSuccessFragment(r.promotion)
                    (target as PromotionsCodeFragment).requireNavController().navigate(action)
                } else if (r is PromotionExpired) {
                    val targetF = target as PromotionsCodeFragment
                    // An expired code is shown as an inline error on the input field instead of a
                    // banner.
                    targetF.binding?.promoCodeInputLayout?.error =
                        targetF.getString(R.string.enter_promo_code_expired)
                } else if (r is PromotionError) {
                    val targetF = target as PromotionsCodeFragment
                    val banner = BannerPopup(
                        targetF.requireContext(),
                        BannerError(targetF.getString(R.string.error_generic))
                    )
                    banner.show(targetF.binding!!.root)
                }
                (target as PromotionsCodeFragment).binding?.promoCodeProgressButton?.stopLoading()
                Unit
            }

            17 -> {
                // Kind 17 resumes a suspended caller with the text instead of updating a search
                // controller.
                onQueryChanged(p1 as String)
            }

            16 -> {
                // Kind 16 takes the delete-account branch of onListLoaded.
                onListLoaded(p1 as List<*>)
            }

            15 -> {
                // The argument is ignored: any emission here is treated as a failed deletion,
                // which ends the loading state and shows a generic error banner.
                val targetF = target as ConfirmDeleteAccountFragment
                targetF.binding!!.deleteButton.stopLoading()
                val banner = BannerPopup(
                    targetF.requireContext(),
                    BannerError(targetF.getString(R.string.error_generic))
                )
                banner.show(targetF.binding!!.scrollView)
                Unit
            }

            14 -> {
                // A SuccessResult leaves the screen and then fires one event per edit type, where
                // types other than email, name and surname fire none; an ErrorResult stays on the
                // screen; any other value does nothing.
                when (p1) {
                    is SuccessResult -> {
                        val frag = target as ChangeProfileDataFragment
                        frag.requireNavController().navigateUp()
                        when (frag.editType) {
                            EditType.EMAIL -> {
                                t1_2.D0(
                                    frag.requireContext(),
                                    "profile_change_email_successful",
                                    null
                                )
                            }

                            EditType.NAME -> {
                                t1_2.D0(
                                    frag.requireContext(),
                                    "profile_change_name_successful",
                                    null
                                )
                            }

                            EditType.SURNAME -> {
                                t1_2.D0(
                                    frag.requireContext(),
                                    "profile_change_surname_successful",
                                    null
                                )
                            }

                            else -> {}
                        }
                    }

                    is ErrorResult -> {
                        val frag = target as ChangeProfileDataFragment
                        frag.binding!!.btnSave.stopLoading()
                        // Only UpdateCustomerError.ExistingInfo gets the existing-email message;
                        // every other error gets the generic one.
                        if (p1.error is UpdateCustomerError.ExistingInfo) {
                            val banner = BannerPopup(
                                frag.requireContext(),
                                BannerError(frag.getString(R.string.change_profile_error_existing_email))
                            )
                            banner.show(frag.binding!!.root)
                        } else {
                            val banner =
                                BannerPopup(
                                    frag.requireContext(),
                                    BannerError(frag.getString(R.string.change_profile_error_generic))
                                )
                            banner.show(frag.binding!!.root)
                        }
                    }
                }
                Unit
            }

            13 -> {
                // The value is ignored, so any emission shows the saved banner on the activity's
                // root view.
                val v = target as ProfileActivity
                val banner =
                    BannerPopup(v, BannerSuccess(v.getString(R.string.change_profile_saved)))
                banner.show(v.binding.root)
                Unit
            }

            12 -> {
                // Reads recognised card text line by line; a later matching line replaces an
                // earlier one, so the last card-number line and the last slash line win.
                var prevValid: String? = null
                var expiryDate: String? = null
                (p1 as Text).textBlocks.forEach { textBlock ->
                    textBlock.lines.forEach { line ->
                        val noSpaceNumber = line.text.replace(" ", "")
                        // The pattern finds 13 to 16 digits, each optionally followed by spaces or
                        // dashes, anywhere in the line; "4111 1111 1111 1111" becomes
                        // "4111111111111111", which matches, and the whole line without spaces is
                        // kept, dashes and any letters included.
                        val regex = Regex("(?:\\d[ -]*?){13,16}")
                        if (regex.containsMatchIn(noSpaceNumber)) {
                            prevValid = noSpaceNumber
                        }
                        // Digits before the first slash become the month and digits of the next
                        // segment become the year; "ab 1 2/3 4" gives "12/34", and segments after
                        // a second slash are ignored.
                        if (line.text.contains("/")) {
                            val parts = line.text.split("/")
                            val month = parts[0].filter { it.isDigit() }
                            val year = parts[1].filter { it.isDigit() }
                            val date = "$month/$year"
                            expiryDate = date
                        }
                    }
                }
                // Nothing is sent until both a number and an expiry have been seen, possibly in
                // the same frame.
                if (prevValid != null && expiryDate != null) {
                    try {
                        val fragment = target as CreditCardScanFragment
                        // resultSent lets only the first complete frame post a result; it is set
                        // before navigating, so frames that arrive later can't pop the back stack
                        // a second time.
                        if (!fragment.resultSent) {
                            fragment.resultSent = true
                            // The values are written to the previous entry's SavedStateHandle
                            // before popping, so that screen can read them under "card_number" and
                            // "card_expiry" once it is back on top.
                            NavHostFragment.findNavController(fragment).previousBackStackEntry
                                ?.savedStateHandle?.set("card_number", prevValid)
                            NavHostFragment.findNavController(fragment).previousBackStackEntry
                                ?.savedStateHandle?.set("card_expiry", expiryDate)
                            NavHostFragment.findNavController(fragment).popBackStack()
                            t1_2.D0(
                                fragment.requireContext(),
                                "scan_credit_card_successful",
                                null
                            )
                        }
                    } catch (ex: IllegalStateException) {
                    }
                }
                Unit
            }

            10 -> {
                // Only these three result types change the screen; any other PromoCodeResult does
                // nothing.
                val result = p1 as PromoCodeResult
                if (result is ValidVoucher) {
                    val activity = target as PromoCodeActivity
                    val vm = activity.getLoyaltyViewModel()
                    vm.repository.saveVoucher(result.voucher)
                    // The transition is started before hiding the entry view, so hiding it and
                    // showing the voucher animate together.
                    TransitionManager.beginDelayedTransition(activity.binding.layoutContent)
                    activity.binding.viewEnterCode.hide()
                    PromoCodeActivity.showVoucher(activity, result.voucher)
                    val banner = BannerPopup(
                        activity,
                        BannerSuccess(activity.getString(R.string.promo_code_success))
                    )
                    banner.showDropDown(activity.binding.toolbar.toolbar)
                    // The timer gets the short banner duration and the banner itself.
                    MultiCountDownTimer(BannerLength.LENGTH_SHORT.duration, banner).start()
                    t1_2.D0(activity, "promo_code_successful", null)
                } else if (result is PromoCodeFailure) {
                    val activity = target as PromoCodeActivity
                    // Both failure types mark the card with the error colour and stop loading;
                    // they differ only in the message shown.
                    activity.binding.cardPromoCode.strokeColor =
                        ContextCompat.getColor(activity, R.color.colorError)
                    activity.binding.txtError.text = activity.getString(R.string.promo_code_error)
                    activity.binding.txtError.show()
                    activity.binding.btnApply.stopLoading()
                    t1_2.D0(activity, "promo_code_failure", null)
                } else if (result is PromoCodeGenericError) {
                    val activity = target as PromoCodeActivity
                    activity.binding.cardPromoCode.strokeColor =
                        ContextCompat.getColor(activity, R.color.colorError)
                    activity.binding.txtError.text = activity.getString(R.string.error_generic)
                    activity.binding.txtError.show()
                    activity.binding.btnApply.stopLoading()
                    t1_2.D0(activity, "promo_code_failure", null)
                }
                Unit
            }

            7 -> {
                // Kind 7 takes the swipeable branch of computeOffset, which gives a horizontal
                // offset.
                computeOffset(p1 as Density)
            }

            6 -> {
                (p1 as SemanticsPropertyReceiver).semanticsState = target as SemanticsState
                Unit
            }

            5 -> {
                val location = p1 as Location?
                val observer = target as LocationObserver
                // Locations are only forwarded while the owner is at least STARTED; a location
                // that arrives earlier or after stopping is dropped, not queued.
                if (observer.lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) &&
                    location != null
                ) {
                    // The single location is wrapped in a LocationResult so that the same callback
                    // can receive it as a normal location update.
                    val locationResult = LocationResult.create(listOf(location))
                    observer.callback.onLocationResult(locationResult)
                }
                Unit
            }

            4 -> {
                // The argument is ignored: any call marks the task as having errors.
                val task = target as DownloadTask
                task.hasErrors = true
                Unit
            }

            3 -> {
                // Only builds and returns the action object from the entry; nothing is navigated
                // here.
                NavigationAction(2, target as MapTrack, p1 as NavBackStackEntry)
            }

            2 -> {
                // Returns true when the key is in none of the group keys, the listed keys or the
                // extra keys; with groups {a: [x, y]}, listed [z] and extra [w], "x" gives false
                // and "q" gives true.
                val key = p1 as String
                val state = target as NavGraphState
                val keys = state.keyGroups.value.values.flatMap { group ->
                    group.keys
                } + state.listedKeys
                !(state.extraKeys.value + keys).contains(key)
            }

            1 -> {
                // Kind 1 takes the file-cache branch of onFailure.
                onFailure(p1 as Throwable?)
                Unit
            }

            0 -> {
                // Copies a layout frame's transform into a Compose graphics layer; NaN means the
                // value is unset, so the layer keeps its own value for it.
                val scope = p1 as GraphicsLayerScope
                val transform = target as WidgetFrame
                // If only one pivot is set, the other axis defaults to 0.5, the centre: pivotX 0
                // with pivotY NaN gives TransformOrigin(0, 0.5).
                if (!transform.pivotX.isNaN() || !transform.pivotY.isNaN()) {
                    scope.transformOrigin = TransformOrigin(
                        if (transform.pivotX.isNaN()) 0.5f else transform.pivotX,
                        if (!transform.pivotY.isNaN()) transform.pivotY else 0.5f
                    )
                }
                if (!transform.rotationX.isNaN()) {
                    scope.rotationX = transform.rotationX
                }
                if (!transform.rotationY.isNaN()) {
                    scope.rotationY = transform.rotationY
                }
                if (!transform.rotationZ.isNaN()) {
                    scope.rotationZ = transform.rotationZ
                }
                if (!transform.translationX.isNaN()) {
                    scope.translationX = transform.translationX
                }
                if (!transform.translationY.isNaN()) {
                    scope.translationY = transform.translationY
                }
                // The z translation is applied as shadow elevation, because the graphics layer has
                // no z translation.
                if (!transform.translationZ.isNaN()) {
                    scope.shadowElevation = transform.translationZ
                }
                // As with the pivot, setting one scale gives the other axis 1, so the layer is
                // never scaled on an axis left unset.
                if (!transform.scaleX.isNaN() || !transform.scaleY.isNaN()) {
                    scope.scaleX = if (transform.scaleX.isNaN()) 1.0f else transform.scaleX
                    scope.scaleY = if (!transform.scaleY.isNaN()) transform.scaleY else 1.0f
                }
                if (!transform.alpha.isNaN()) {
                    scope.alpha = transform.alpha
                }
                Unit
            }

            else -> {
                // Any kind without its own branch goes to onFailure, whose else branch treats the
                // target as an ActiveJobHandle.
                onFailure(p1 as Throwable?)
                Unit
            }
        }
    }

    /**
     * The callback argument isn't read; kind 20 and any other kind without its own branch pop the
     * EditPickupFragment's back stack.
     */
    fun handleBackPress(callback: OnBackPressedCallback) {
        when (kind) {
            11 -> {
                (target as PaymentActivity).onSupportNavigateUp()
            }

            19 -> {
                val ride = target as CancelRideActivity
                // While canClose is false, a back press here does nothing.
                if (ride.canClose) {
                    ride.finish()
                }
            }

            9 -> {
                (target as LoyaltyMainActivity).onSupportNavigateUp()
            }

            8 -> {
                (target as AboutActivity).onSupportNavigateUp()
            }

            else -> {
                NavHostFragment.findNavController(target as EditPickupFragment).popBackStack()
            }
        }
    }

    /**
     * Kind 7 turns a swipeable state's offset into a horizontal IntOffset, rounding 12.6 to 13 to
     * give (13, 0); any other kind turns a Dp state into a vertical offset in pixels, so 8.dp at
     * density 2.0 gives (0, 16), and the density is used only in that branch.
     */
    @OptIn(androidx.compose.material.ExperimentalMaterialApi::class)
    fun computeOffset(b_: Density): IntOffset {
        return if (kind == 7) {
            val offsetValue = ((target as androidx.compose.material.SwipeableState<*>).offset.value as Number).toFloat()
            IntOffset(offsetValue.roundToInt(), 0)
        } else {
            val dpValue = (target as androidx.compose.runtime.State<*>).value as Dp
            with(b_) { IntOffset(0, dpValue.roundToPx()) }
        }
    }

    fun onQueryChanged(profile: String) {
        when (kind) {
            17 -> {
                // A continuation may be resumed only once, so a second call for the same target
                // throws IllegalStateException.
                @Suppress("UNCHECKED_CAST")
                (target as Continuation<String>).resume(profile)
            }

            else -> {
                val controller = target as AddressSearchController
                // Logs before storing the query, so the logged message is built from the
                // controller's state before the new query is set.
                Logging.logDefault(controller.environment.logger, 4, SearchRunnable(controller, 2), 2)
                controller.query = profile
                // Only with the flag on does a new query mark the search as running and reset the
                // selection to the first row.
                if (FeatureFlags.enabled) {
                    controller.searching.update(true)
                    controller.selectedPosition.update(0)
                }
            }
        }
    }

    fun onFailure(value: Throwable?) {
        when (kind) {
            1 -> {
                // A null value leaves downloadState as it was, but the entry is removed from the
                // active files either way.
                if (value != null) {
                    (target as FileCacheEntry).downloadState.value = ErrorState(value)
                }
                val entry = target as FileCacheEntry
                // activeFiles is shared by all entries, so it is changed only while holding
                // activeFilesLock.
                synchronized(FileCacheEntry.activeFilesLock) {
                    FileCacheEntry.activeFiles.remove(entry.file.absolutePath)
                }
            }

            else -> (target as ActiveJobHandle).onComplete()
        }
    }

    fun onListLoaded(liked: List<*>) {
        when (kind) {
            // An empty list of active bookings shows the final delete step; a non-empty one asks
            // the user to cancel those bookings first.
            16 -> {
                if (liked.isEmpty()) {
                    val frag = target as DeleteAccountFragment
                    frag.binding?.txtTitle?.text =
                        frag.getString(R.string.delete_account_title_final)
                    frag.binding?.btnAction?.text =
                        frag.getString(R.string.profile_delete_account)
                    val learnMore = frag.getString(R.string.learn_more)
                    val textDescription =
                        frag.getString(R.string.delete_account_description) + " " + learnMore
                    // For text of length N with a learn-more part of length L, the span runs from
                    // N - L to N; "Delete." plus a space plus "Learn more" has 18 characters, so
                    // the link covers 8 to 18.
                    val spannableDescription = SpannableString(
                        textDescription)

                    // The link covers the trailing "learn more" text
                    spannableDescription.setSpan(
                        FragmentLinkSpan(frag, 0),
                        spannableDescription.lastIndex - learnMore.length + 1,
                        spannableDescription.lastIndex + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    frag.binding?.txtDescription?.text = spannableDescription

                    // The movement method must be set for taps on the span to reach
                    // FragmentLinkSpan.
                    frag.binding?.txtDescription?.movementMethod = LinkMovementMethod.getInstance()

                    // The two branches give the action button listeners built with different
                    // codes, 2 here and 1 below.
                    frag.binding?.btnAction?.setOnClickListener(DeleteAccountClickListener(frag, 2))
                } else {
                    val frag = target as DeleteAccountFragment
                    frag.binding?.txtTitle?.text =
                        frag.getString(R.string.delete_account_cancel_active_bookings)
                    frag.binding?.txtDescription?.text =
                        frag.getString(R.string.delete_account_cancel_active_bookings_desc)
                    frag.binding?.btnAction?.text =
                        frag.getString(R.string.delete_account_go_to_upcoming_rides)
                    frag.binding?.btnAction?.setOnClickListener(DeleteAccountClickListener(frag, 1))
                }
            }

            else -> {
                // The list is cast without checking its element types and assigned as it is, so it
                // must already hold PredictionResult items.
                @Suppress("UNCHECKED_CAST")
                (target as PlacePredictionsView).predictions = liked as MutableList<PredictionResult>
            }
        }
    }
}
