/*
 * Routes many different flows through one FlowCollector: the integer kind chosen at construction
 * decides, inside emit, what type the collected value is cast to and what the untyped target is
 * treated as. Kinds 7 to 13 and 16 to 18 forward to handleEvent, handleState or
 * handleRegisterState, which switch on kind again to pick the screen, while kinds 0 to 6, 14 and
 * 15 are handled inline in emit. Target and value are cast without checks, so kind, target and
 * flow must match, or the first emission throws a ClassCastException. Any kind outside 0 to 18
 * just stores the latest value in an AtomicReference.
 */
package app.handlers

import android.content.Context
import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.chaos.view.PinView
import com.evnevik.customer.core.ui.view.PhoneNumberInputView
import com.evnevik.customer.core.ui.view.ProgressButton
import com.evnevik.customer.data.model.booking.tenant.WaitingTimes
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.feature.loyalty.ui.activity.LoyaltyMainActivity
import com.evnevik.customer.feature.loyalty.ui.activity.PromoCodeActivity
import com.evnevik.customer.feature.loyalty.ui.activity.ReferralActivity
import com.evnevik.customer.feature.payments.ui.PaymentActivity
import com.evnevik.customer.feature.rides.ui.fragment.EditDateTimeFragment
import com.evnevik.customer.feature.rides.ui.fragment.RidesDetailsFragment
import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesNameFragment
import com.evnevik.customer.tracking.BookingConfirmedFragment
import com.evnevik.customer.feature.main.MainActivity
import com.evnevik.customer.ui.main.booking.fullscreen.SelectLocationFragment
import com.evnevik.customer.ui.main.booking.fullscreen.Stops1MainFragment
import com.evnevik.customer.ui.main.booking.fullscreen.Stops2RouteFragment
import com.evnevik.customer.ui.main.booking.fullscreen.VehicleErrorFragment
import com.evnevik.customer.ui.main.booking.overlay.OverlayPermissionLocationFragment
import com.evnevik.customer.ui.main.booking.overlay.args.SpotType
import com.evnevik.customer.ui.splash.SplashActivity
import com.evnevik.customer.ui.update.UpdateActivity
import com.ecabsmobileapplication.R
import com.example.feature_registration.ui.RegisterActivity
import com.example.feature_registration.ui.common.NextFloatingActionButton
import com.example.feature_registration.ui.page.RegisterPage1NumberFragment
import com.example.feature_registration.ui.page.RegisterPage2VerifyFragment
import com.example.feature_registration.ui.page.RegisterPage4EmailFragment
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.StrokeStyle
import com.google.android.gms.maps.model.StyleSpan
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.firebase.analytics.FirebaseAnalytics
import environment.Environment
import app.environment.EnvironmentManager
import tenant2.TenantRegions
import mainscreen.MainClickListener
import about.navigation.MultiClickListener
import ui.main.MainUiState
import app.maps.state.MapEvent
import app.maps.state.ShowRoute
import app.maps.state.ShowPlaceLocation
import app.marker.DropoffMarkerView
import app.marker.PickupMarkerView
import ui.banner.BannerError
import ui.banner.BannerNeutral
import ui.banner.BannerPopup
import ui.banner.BannerWarning
import registration.RegisterResult
import selsafen.VehicleFilterTask
import selsafen.SelsaFenController
import selsafen.SelsaFenUiState
import ride.details.RideDetailsUiState
import app.savedplaces.internal.SavedPlaceAddedEvent
import app.savedplaces.internal.SavedPlaceDuplicateEvent
import app.savedplaces.internal.SavedPlacesEvent
import splash.SplashUiState
import app.runner.DispatchTask
import app.tracking.BaseTrackingFragment
import app.tracking.TrackingUiState
import app.tracking.VehicleIconCoroutine
import callbacks.VehicleLoadedCallback
import app.database.dpToPx
import util.formatIso
import extensions.formatDateTime
import app.database.hide
import app.database.isWithinNextFifteenMinutes
import app.database.isWithinNextTwentyFourHours
import app.database.show
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.FlowCollector
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import com.google.android.gms.maps.CameraUpdateFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.evnevik.customer.data.model.booking.tenant.VehicleType
import androidx.transition.TransitionManager
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.snapshots.SnapshotStateList
import coil.Coil
import coil.request.ImageRequest

/**
 * Collects values of several flows; [kind] selects how an emitted value is applied to [target].
 */
class StateHandler(
    val target: Any,
    val kind: Int
) : FlowCollector<Any?> {

    /**
     * Reached from emit for kinds 8 and 11 to 13. Kind 8 updates the MainActivity drawer and
     * routing, 11 checks the first stop against the tenant region, and 12 reacts to whether
     * vehicle types are available. Kind 13 falls into the else branch, which treats target as an
     * OverlayPermissionLocationFragment.
     */
    fun handleState(state: MainUiState) {
        when (kind) {
            8 -> {
                val activity = target as MainActivity
                val customer = state.customer
                val customerId = customer.customerId
                // Analytics gets the customer id on every emitted state, not only when it changes.
                FirebaseAnalytics.getInstance(activity).setUserId(customerId)
                // The crash reporter's user id is only stored and persisted when it actually changed
                FirebaseCrashlytics.getInstance().setUserId(customer.customerId)
                activity.binding.navDrawer.txtName.text = "${customer.firstName} ${customer.lastName}"
                // The drawer icon uses only the first vehicle type and needs both a tenant and a
                // non-empty list; otherwise the icon is left as it was.
                if (state.tenant != null && !state.vehicleTypes.isNullOrEmpty()) {
                    activity.showVehicleIcon(state.vehicleTypes!!.first().iconUrlTop, state.tenant!!.id)
                }

                // Tracking opens only for an active ride whose current destination is none of the
                // four tracking or confirmation screens, so later states that arrive while one of
                // them is showing do not navigate again. With no current destination (null), no id
                // matches and tracking opens.
                if (state.isOnActiveRide
                    && activity.navController.currentDestination?.id != R.id.trackingRideOngoingFragment
                    && activity.navController.currentDestination?.id != R.id.trackingPickupFragment
                    && activity.navController.currentDestination?.id != R.id.bookingConfirmedFragment
                    && activity.navController.currentDestination?.id != R.id.safetyDialog
                ) {
                    activity.openTracking(state.booking)
                } else if (state.isTenantOptionTwo) {
                    // With tenant option two the promotions entry gets a click listener after the
                    // drawer refresh; in the remaining case it is hidden before the refresh.
                    MainActivity.refreshDrawer(activity)
                    activity.binding.navDrawer.navPromotions
                        .setOnClickListener(MainClickListener(activity))
                } else {
                    val navPromotions = activity.binding.navDrawer.navPromotions
                    navPromotions.hide()
                    MainActivity.refreshDrawer(activity)
                }
                // An earlier chosen pickup time is cleared when prebooking is not confirmed as
                // available, which includes a null tenant or config because the test is != true.
                // It is cleared before the dialog is built, so the reset holds even if a child
                // view is missing.
                if ((state.tenant?.config?.hasPrebooking != true) && activity.mainViewModel().booking.pickupDateTime != null) {
                    activity.mainViewModel().setPickupDateTime(null)
                    val view = activity.layoutInflater.inflate(R.layout.dialog_prebooks_not_available, null, false)
                    // missingId follows which required child is checked next, so the exception
                    // names the first one absent, in the order btnAction, txtSubtitle, txtTitle.
                    var missingId = R.id.btnAction
                    val button = ViewBindings.findChildViewById(view, R.id.btnAction) as Button?
                    if (button != null) {
                        missingId = R.id.txtSubtitle
                        val subtitle = ViewBindings.findChildViewById(view, R.id.txtSubtitle) as TextView?
                        if (subtitle != null) {
                            missingId = R.id.txtTitle
                            val title = ViewBindings.findChildViewById(view, R.id.txtTitle) as TextView?
                            if (title != null) {
                                val layout = view as ConstraintLayout
                                val builder = MaterialAlertDialogBuilder(activity)
                                builder.setView(layout)
                                builder.setCancelable(false)
                                val dialog = builder.create()
                                button.setOnClickListener(MultiClickListener(dialog, 26))
                                dialog.show()
                                // Returning here skips the throw below, which is reached only when
                                // one of the three children is missing.
                                return
                            }
                        }
                    }
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(missingId)
                    )
                }
            }
            11 -> {
                // The tenant is stored on the fragment first because the region check below reads
                // it back from there.
                val fragment = target as Stops2RouteFragment
                fragment.tenant = state.tenant
                // Without a tenant the first stop is cleared in both the fragment's list and the
                // adapter's list, and the adapter is told that only position 0 changed.
                if (fragment.tenant == null) {
                    fragment.stops[0] = null
                    val adapter = fragment.stopsAdapter
                    adapter.stops[0] = null
                    adapter.notifyItemChanged(0)
                }
                val waypoints = fragment.stops
                // A set first stop must lie within the tenant's region; otherwise it is cleared in
                // both lists and the unavailable-location sheet opens. When the tenant is null the
                // stop was already cleared above, so this branch is skipped and the sheet does not
                // open.
                if (!waypoints.isEmpty() && waypoints.firstOrNull() != null) {
                    val point = waypoints.firstOrNull()!!
                    val tenant = fragment.tenant
                    if (tenant == null || !TenantRegions.containsLocation(tenant, point.latLng)) {
                        val adapter = fragment.stopsAdapter
                        adapter.stops[0] = null
                        adapter.notifyItemChanged(0)
                        waypoints[0] = null
                        NavHostFragment.findNavController(fragment).navigate(androidx.navigation.ActionOnlyNavDirections(R.id.action_global_unavailableLocationBottomSheet))
                    }
                }
            }
            12 -> {
                // The retry button stops loading in every case; a non-empty vehicle type list
                // closes this error screen, and an empty or null one shows the error banner again.
                val fragment = target as VehicleErrorFragment
                (fragment.binding?.btnAction as ProgressButton?)?.stopLoading()
                if (!state.vehicleTypes.isNullOrEmpty()) NavHostFragment.findNavController(fragment).popBackStack()
                else BannerPopup(
                    fragment.requireContext(),
                    BannerError(fragment.getString(R.string.vehicle_error_description))
                ).show(fragment.binding!!.root)
            }
            else -> {
                val tenant = state.tenant
                // The camera is fitted to the tenant's geographic bounds with 72 dp padding;
                // nothing moves when the tenant or its bounds are missing, and the target is cast
                // only after both are found.
                if (tenant != null) {
                    val bounds = tenant.geo?.bounds
                    if (bounds != null) {
                        val fragment = target as OverlayPermissionLocationFragment
                        val mapHost = fragment.mapActivity()
                        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, fragment.dpToPx(72))
                        mapHost.moveCamera(cameraUpdate, false)
                    }
                }
            }
        }
    }

    /**
     * Reached from emit for kinds 7, 9 and 10: 7 draws a confirmed booking's route, 9 returns a
     * chosen place to the caller, and 10 (the else branch) fills the pickup or dropoff field of
     * the stops screen. Any other MapEvent type is ignored.
     */
    fun handleEvent(event: MapEvent): Unit {
        when (kind) {
            7 -> if (event is ShowRoute) {
                val fragment = target as BookingConfirmedFragment
                val points = event.route
                val booking = fragment.booking
                // Nothing is drawn without a booking, and both the pickup and dropoff waypoints
                // are read with !!, so both must be set when a route arrives.
                if (booking != null) {
                    val pickup = LatLng(booking.pickupWaypoint!!.latitude, booking.pickupWaypoint!!.longitude)
                    val dropoff = LatLng(booking.dropoffWaypoint!!.latitude, booking.dropoffWaypoint!!.longitude)
                    // Intermediate stops only, without pickup and dropoff
                    val stops = booking.waypoints.drop(1).dropLast(1)
                    // Existing overlays are cleared before the new line and markers are added, so
                    // repeated route events do not pile up drawings.
                    fragment.mapActivity().clearMapOverlays()
                    val polyline = PolylineOptions()
                    // A null route throws an NPE with an explicit message rather than drawing an
                    // empty line.
                    val routePoints = points as Iterable<LatLng>?
                    if (routePoints == null) {
                        throw NullPointerException("points must not be null.")
                    }
                    for (point in routePoints) {
                        polyline.add(point)
                    }
                    val routeColor = ContextCompat.getColor(fragment.requireContext(), R.color.colorSecondary)
                    val outlineColor = ContextCompat.getColor(fragment.requireContext(), R.color.mono_900)
                    // A gradient span runs from the secondary colour to the dark mono colour; at
                    // z-index 5 the line sits below the stop markers added at 11.
                    polyline.addSpan(StyleSpan(StrokeStyle.gradientBuilder(routeColor, outlineColor).build()))
                    polyline.width(fragment.dpToPx(4).toFloat())
                    polyline.jointType(JointType.ROUND)
                    polyline.zIndex(5.0f)
                    fragment.mapActivity().addPolyline(polyline)

                    // The boolean for each marker view compares latitudes: the pickup marker gets
                    // true when the dropoff lies further north, the dropoff marker when the pickup
                    // does, and at equal latitude both get false.
                    val pickupMarker = PickupMarkerView(fragment.requireContext(), dropoff.latitude > pickup.latitude)
                    pickupMarker.location = pickup
                    pickupMarker.setPickupAddress(booking.pickupWaypoint!!.friendlyName)
                    // Only a waiting time of exactly 0 hides the label; any other value is shown.
                    if (booking.waitingTime == 0) {
                        pickupMarker.hideWaitingTime()
                    } else {
                        pickupMarker.showWaitingTime(booking.waitingTime)
                    }
                    val dropoffMarker = DropoffMarkerView(fragment.requireContext(), pickup.latitude > dropoff.latitude)
                    dropoffMarker.location = dropoff
                    dropoffMarker.setDropoffAddress(booking.dropoffWaypoint!!.friendlyName)
                    // When the pickup has the larger longitude, the pickup marker anchors start
                    // and the dropoff aligns right; otherwise, including equal longitudes, it is
                    // the reverse.
                    if (pickup.longitude > dropoff.longitude) {
                        pickupMarker.anchorStart()
                        dropoffMarker.alignRight()
                    } else {
                        pickupMarker.anchorEnd()
                        dropoffMarker.alignLeft()
                    }
                    // The bounds cover only pickup and dropoff, not intermediate stops. They go
                    // with the pickup marker to a DispatchTask posted on the marker view, so the
                    // task runs later from the view's message queue instead of inline.
                    val boundsBuilder = LatLngBounds.Builder()
                    boundsBuilder.include(pickup)
                    boundsBuilder.include(dropoff)
                    val bounds = boundsBuilder.build()
                    // The marker views are stored only if the map view exists.
                    fragment.mapActivity().mapView?.pickupMarkerView = pickupMarker
                    fragment.mapActivity().mapView?.dropoffMarkerView = dropoffMarker
                    pickupMarker.post(DispatchTask(fragment, bounds, pickupMarker, 15))
                    // Each intermediate stop gets a centred marker. For waypoints [pickup, A, B,
                    // dropoff] the drop calls leave A and B, and with two or fewer waypoints no
                    // stop marker is drawn.
                    for (stop in stops) {
                        val marker = MarkerOptions()
                        marker.icon(androidx.lifecycle.t1_2.k(fragment.requireContext(), R.drawable.marker_waypoint_stop))
                        marker.position(LatLng(stop.latitude, stop.longitude))
                        marker.anchor(0.5f, 0.5f)
                        marker.zIndex(11.0f)
                        fragment.mapActivity().addMarker(marker)
                    }
                }
            }
            // Only a place with resolved coordinates is returned, and a place without them is
            // dropped silently. Waypoint order 1 makes it the pickup, and any other order makes it
            // a stop.
            9 -> if (event is ShowPlaceLocation) {
                val fragment = target as SelectLocationFragment
                val coordinates = event.coordinates
                if (coordinates != null) {
                    // The waypoint takes the prediction's primary text as address and its
                    // secondary text, without commas, as locality.
                    val location = WayPoint(
                        address = event.predictionResult.primaryText,
                        locality = event.predictionResult.getSecondaryTextWithoutCommas()
                    )
                    location.latLng = coordinates
                    val type = if (fragment.args.waypointOrder == 1) SpotType.SET_PICKUP else SpotType.SET_STOP
                    fragment.returnLocation(Pair(type, location))
                }
            }
            else -> if (event is ShowPlaceLocation) {
                val fragment = target as Stops1MainFragment
                // The field that gets the place depends on focus when the event arrives: the
                // pickup field if it has focus, otherwise the dropoff. A null binding counts as
                // not focused.
                if (fragment.binding?.editPickUp?.hasFocus() == true) {
                    val coordinates = event.coordinates
                    if (coordinates != null) {
                        val location = WayPoint(
                            address = event.predictionResult.primaryText,
                            locality = event.predictionResult.getSecondaryTextWithoutCommas()
                        )
                        location.latLng = coordinates
                        fragment.pickupWayPoint = location
                        // Firing IME_NULL on the pickup field lets its editor action handling run
                        // before the route is submitted.
                        fragment.binding?.editPickUp?.onEditorAction(EditorInfo.IME_NULL)
                        fragment.submitRouteIfValid()
                    } else {
                        // Without coordinates the typed pickup text is cleared and a warning
                        // banner is shown; the stored pickup waypoint is not changed.
                        fragment.binding!!.editPickUp.text.clear()
                        BannerPopup(
                            fragment.requireContext(),
                            BannerWarning(fragment.getString(R.string.booking_address_error_pickup_location_unavailable))
                        ).show(fragment.binding!!.rootView)
                    }
                } else {
                    val coordinates = event.coordinates
                    if (coordinates != null) {
                        val location = WayPoint(
                            address = event.predictionResult.primaryText,
                            locality = event.predictionResult.getSecondaryTextWithoutCommas()
                        )
                        location.latLng = coordinates
                        // Only a dropoff chosen this way is marked confirmed; the pickup branch
                        // above leaves isConfirmed untouched.
                        location.isConfirmed = true
                        fragment.dropoffWayPoint = location
                        // After a dropoff is chosen, focus moves to the pickup field only if that
                        // field is still empty.
                        fragment.binding!!.editPickUp.text.run { if (length == 0) fragment.binding?.editPickUp?.requestFocus() }
                        fragment.submitRouteIfValid()
                    } else {
                        fragment.binding!!.editDropoff.text.clear()
                        BannerPopup(
                            fragment.requireContext(),
                            BannerWarning(fragment.getString(R.string.booking_address_error_dropoff_location_unavailable))
                        ).show(fragment.binding!!.rootView)
                    }
                }
            }
        }
    }

    /**
     * Reached from emit for kinds 16 to 18, one per registration page: 16 number entry, 17 code
     * check, and 18 (the else branch) email entry.
     */
    fun handleRegisterState(state: RegisterResult) {
        when (kind) {
            // A sent code moves on to the check page. Otherwise, only when an error is present,
            // the input and button are re-enabled and the first matching flag picks the message;
            // an error with none of the three flags only re-enables the controls.
            16 -> if (state.isCodeSent) {
                NavHostFragment.findNavController(target as RegisterPage1NumberFragment).navigate(
                    androidx.navigation.ActionOnlyNavDirections(R.id.action_registerPage1NumberFragment_to_registerPage2VerifyFragment)
                )
            } else {
                val error = state.error
                if (error != null) {
                    val fragment = target as RegisterPage1NumberFragment
                    (fragment.binding!!.phoneNumberInputView as PhoneNumberInputView).isEnabled = true
                    (fragment.binding!!.btnNext as NextFloatingActionButton).showContent()
                    if (error.isInvalidNumber) {
                        fragment.showNumberError()
                    } else if (error.isTooManyTries) {
                        BannerPopup(
                            fragment.requireContext(),
                            BannerError(fragment.getString(R.string.register_number_too_many_tries))
                        ).show(fragment.binding!!.scrollView as ScrollView)
                    } else if (error.isGeneric) {
                        BannerPopup(
                            fragment.requireContext(),
                            BannerError(fragment.getString(R.string.error_generic))
                        ).show(fragment.binding!!.scrollView as ScrollView)
                    }
                }
            }
            // isNewUser is checked before isVerified, so a state with both set goes to the name
            // page and not to the main screen.
            17 -> if (state.isNewUser) {
                val fragment = target as RegisterPage2VerifyFragment
                androidx.lifecycle.t1_2.D0(fragment.requireContext(), "register_verify_new_user", null)
                NavHostFragment.findNavController(fragment).navigate(R.id.action_registerPage2VerifyFragment_to_registerPage3NameFragment, null, null)
            } else if (state.isVerified) {
                val fragment = target as RegisterPage2VerifyFragment
                androidx.lifecycle.t1_2.E0(fragment.requireContext(), fragment.viewModel.userId)
                androidx.lifecycle.t1_2.D0(fragment.requireContext(), "register_verify_existing_user", null)
                // An existing user gets MainActivity, then finishAffinity finishes this activity
                // and those below it in the task with the same affinity.
                Intent(fragment.requireContext(), MainActivity::class.java)
                    .also { fragment.requireActivity().startActivity(it) }
                (fragment.binding!!.btnNext as NextFloatingActionButton).showContent()
                fragment.requireActivity().finishAffinity()
            } else {
                val error = state.error
                if (error != null) {
                    // Every error turns the PIN lines to the error colour. An invalid code also
                    // reveals the inline error text with a delayed transition, and any other error
                    // shows a generic banner instead.
                    val fragment = target as RegisterPage2VerifyFragment
                    (fragment.binding!!.btnNext as NextFloatingActionButton).showContent()
                    (fragment.binding!!.editVerificationCode as PinView).setLineColor(ContextCompat.getColor(fragment.requireContext(), R.color.colorError))
                    if (error.isInvalidCode) {
                        TransitionManager.beginDelayedTransition(fragment.binding!!.root, null)
                        (fragment.binding!!.txtVerificationCodeError as TextView).show()
                        androidx.lifecycle.t1_2.D0(fragment.requireContext(), "register_verify_error_invalid", null)
                    } else {
                        BannerPopup(
                            fragment.requireContext(),
                            BannerError(fragment.getString(R.string.error_generic))
                        ).show(fragment.binding!!.root)
                    }
                }
            }
            else -> if (state.isVerified) {
                // On success finishAffinity is called first, then the main screen starts and the
                // payment screen is started right after it, so payment opens on top of main.
                val fragment = target as RegisterPage4EmailFragment
                androidx.lifecycle.t1_2.D0(fragment.requireContext(), "register_successful", null)
                androidx.lifecycle.t1_2.E0(fragment.requireContext(), fragment.viewModel.userId)
                (fragment.binding!!.btnNext as NextFloatingActionButton).showContent()
                fragment.requireActivity().finishAffinity()
                fragment.requireActivity().startActivity(
                    Intent(fragment.requireContext(), MainActivity::class.java)
                )
                val activity: Context = fragment.requireActivity()
                activity.startActivity(PaymentActivity.newIntent(fragment.requireContext(), fromRegistration = true))
            } else {
                val error = state.error
                if (error != null) {
                    val fragment = target as RegisterPage4EmailFragment
                    (fragment.binding!!.btnNext as NextFloatingActionButton).showContent()
                    if (error.isEmailTaken) {
                        BannerPopup(
                            fragment.requireContext(),
                            BannerError(fragment.getString(R.string.register_email_error_already_registered))
                        ).show(fragment.binding!!.root)
                        androidx.lifecycle.t1_2.D0(fragment.requireContext(), "register_email_error_already_taken", null)
                    } else if (error.isGeneric) {
                        BannerPopup(
                            fragment.requireContext(),
                            BannerError(fragment.getString(R.string.error_generic))
                        ).show(fragment.binding!!.root)
                    }
                    // This failure event is logged for every present error, whatever its flags; a
                    // taken email also logs its own event before it.
                    androidx.lifecycle.t1_2.D0(fragment.requireContext(), "register_failure", null)
                }
            }
        }
    }

    /**
     * Entry point for every collected flow: kind picks the branch, and the casts of value and
     * target there decide which flow this instance can serve.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Keeps a live list of active interactions. Each start is added and its matching
                // end removes the start it refers to, so a press that ends in release or cancel
                // leaves no entry; other interaction types are ignored.
                val interaction = value as Interaction
                val interactions = target as SnapshotStateList<Interaction>
                when (interaction) {
                    is HoverInteraction.Enter -> interactions.add(interaction)
                    is HoverInteraction.Exit -> interactions.remove(interaction.enter)
                    is FocusInteraction.Focus -> interactions.add(interaction)
                    is FocusInteraction.Unfocus -> interactions.remove(interaction.focus)
                    is PressInteraction.Press -> interactions.add(interaction)
                    is PressInteraction.Release -> interactions.remove(interaction.press)
                    is PressInteraction.Cancel -> interactions.remove(interaction.press)
                }
            }
            1 -> {
                // Any Number is accepted and written as a float, e.g. an Int 3 becomes 3.0f.
                val floatValue = (value as Number).toFloat()
                (target as MutableFloatState).floatValue = floatValue
            }
            2 -> {
                // The environment is stored on the manager before analytics gets its name as the
                // environment user property.
                val environment = value as Environment
                val manager = target as EnvironmentManager
                manager.environment = environment
                val name = environment.name
                val context = manager.context
                FirebaseAnalytics.getInstance(context).setUserProperty("environment", name)
            }
            3 -> {
                // For any result, null included, the loader is hidden and the confirm button and
                // both cards are shown; only a non-null result recalculates the lead time.
                val times = value as WaitingTimes?
                val fragment = target as EditDateTimeFragment
                (fragment.binding?.loader as LottieAnimationView?)?.hide()
                val button = fragment.binding?.btnConfirm as ProgressButton?
                button?.isEnabled = true
                (fragment.binding?.cardDate as MaterialCardView?)?.show()
                (fragment.binding?.cardTime as MaterialCardView?)?.show()
                if (times != null) {
                    val isHighLoad = FirebaseRemoteConfig.getInstance().getBoolean("is_high_load")
                    // The map must contain the booking's vehicle type code, since the lookup is
                    // forced with !!.
                    val waitingMinutes = times.waitingTime[fragment.booking.vehicleTypeCode]!!.toInt()
                    var leadMinutes: Int
                    // When the period is not fully booked and the remote high-load flag is off,
                    // the lead is the larger of the minimum and the waiting time: a minimum of 30
                    // with a wait of 45 gives 45, and with a wait of 10 gives 30. Otherwise
                    // highLoadLeadMinutes applies whatever the wait.
                    if (!times.isFullyBooked() && !isHighLoad) {
                        leadMinutes = fragment.minimumLeadMinutes
                        if (waitingMinutes > leadMinutes) {
                            leadMinutes = waitingMinutes
                        }
                    } else {
                        leadMinutes = fragment.highLoadLeadMinutes
                    }
                    fragment.leadMinutes = leadMinutes
                    // A time the user already picked is kept. Otherwise now plus the lead minutes
                    // is formatted in the fragment's zone and parsed back into separate date and
                    // time values before both labels refresh.
                    if (!fragment.hasCustomTime()) {
                        val minimumDateTime = LocalDateTime.now().plusMinutes(fragment.leadMinutes.toLong())
                        val formatted = minimumDateTime.formatIso(fragment.zoneId)
                        val formatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME
                        val date = LocalDate.parse(formatted, formatter)
                        val time = LocalTime.parse(minimumDateTime.formatIso(fragment.zoneId), formatter)
                        fragment.selectedDate = date
                        fragment.selectedTime = time
                        fragment.updateDateText()
                        fragment.updateTimeText()
                    }
                }
            }
            4 -> {
                // A booking from the state is taken only if the fragment has none yet, so later
                // emissions never replace it; everything below runs only once a booking exists.
                val state = value as RideDetailsUiState
                val fragment = target as RidesDetailsFragment
                state.booking?.let { if (!fragment.hasBooking()) fragment.booking = it }
                (if (fragment.hasBooking()) fragment.booking else null)?.let {
                    // Price rows are filled only for finished rides with a tenant; a finished ride
                    // without one still expands the selected panel.
                    if (it.isRideFinished()) {
                        if (fragment.tenant != null) {
                            fragment.binding?.vgRidesDetailsCompleted?.show()
                            // The waiting fee falls back to 0 when the booking has no fee block.
                            val waitingFeeAmount = if (fragment.booking!!.waitTime?.waitTimeFees != null) fragment.booking!!.waitTime!!.waitTimeFees!!
                                .totalWaitTimeFee else 0
                            // The shown ride price adds the discount back and removes the waiting
                            // fee: a price of 20 with discount 5 and fee 3 shows 22, while the
                            // total row below shows the plain price of 20.
                            val ridePrice = fragment.booking!!.price + fragment.booking!!.discountValue - waitingFeeAmount
                            fragment.binding?.tvPrice?.text =
                                androidx.lifecycle.t1_2.a0(ridePrice, fragment.tenant!!)
                            // Grace seconds are cut to whole minutes, so 150 s gives 2 and 59 s
                            // gives 0. A value of 0 gives no label, 1 the singular string and
                            // anything else the plural.
                            val totalWaitInMinutes =
                                TimeUnit.SECONDS.toMinutes(fragment.booking!!.waitTime?.waitTimeGracePeriods?.totalWaitTimeGracePeriodSeconds?.toLong() ?: 0L).toInt()
                            val waitDurationLabel = when (totalWaitInMinutes) {
                                0 -> null
                                1 -> fragment.getString(R.string.rides_details_wait_min, totalWaitInMinutes.toString())
                                else -> fragment.getString(R.string.rides_details_wait_mins, totalWaitInMinutes.toString())
                            }
                            // The fee rows and their divider appear only for a positive fee. With
                            // a fee but zero minutes the label is the fee text alone, because
                            // orEmpty turns the null suffix into nothing.
                            if (waitingFeeAmount > 0) {
                                fragment.binding?.tvFeeWaiting?.text = (fragment.getString(R.string.rides_details_wait_fee) + waitDurationLabel.orEmpty())
                                fragment.binding?.tvPriceWaiting?.text =
                                    androidx.lifecycle.t1_2.a0(waitingFeeAmount.toDouble(), fragment.tenant!!)
                                fragment.binding?.tvFeeWaiting?.show()
                                fragment.binding?.tvPriceWaiting?.show()
                                fragment.binding?.divider2?.show()
                            } else {
                                fragment.binding?.tvFeeWaiting?.hide()
                                fragment.binding?.tvPriceWaiting?.hide()
                                fragment.binding?.divider2?.hide()
                            }
                            // A positive discount is shown as its formatted amount with a leading
                            // minus; otherwise its rows and divider are hidden.
                            if (fragment.booking!!.discountValue > 0) {
                                val discountValue = androidx.lifecycle.t1_2.a0(fragment.booking!!.discountValue, fragment.tenant!!)
                                fragment.binding?.tvPromoCode?.text = "-$discountValue"
                                fragment.binding?.tvPromoCodeLabel?.show()
                                fragment.binding?.tvPromoCode?.show()
                                fragment.binding?.divider?.show()
                            } else {
                                fragment.binding?.tvPromoCodeLabel?.hide()
                                fragment.binding?.tvPromoCode?.hide()
                                fragment.binding?.divider?.hide()
                            }
                            val priceFormatted = androidx.lifecycle.t1_2.a0(fragment.booking!!.price.toDouble(), fragment.tenant!!)
                            fragment.binding?.tvTotalPrice?.text = priceFormatted
                        }
                        fragment.expandPanel(fragment.binding?.clDestinationSelected)
                    } else {
                        fragment.showRideInProgress()
                        fragment.expandPanel(fragment.binding?.clDestinationEmpty)
                    }
                    fragment.bindBookingDetails()
                    // The vehicle type is found by matching its code to the booking's; when
                    // nothing matches, both the cab image and its label are hidden.
                    val rideVehicleType = state.vehicleTypes.firstOrNull { type -> (type as VehicleType).code == fragment.booking!!.vehicleTypeCode } as VehicleType?
                    fragment.binding!!.run {
                        val imgCab = this.imgCab
                        val txtCab = this.txtCab
                        rideVehicleType.let { type ->
                            if (type != null) {
                                val dateTime = fragment.booking!!.pickupDateTime
                                // For a non-ASAP pickup the fifteen-minute check comes first and
                                // shows the starting text, then the twenty-four-hour check shows
                                // the scheduled text. Any other case shows the type name, and no
                                // pickup time leaves the label null.
                                txtCab.text = if (dateTime != null) {
                                    when {
                                        !fragment.booking!!.isASAP && isWithinNextFifteenMinutes(dateTime, fragment.tenant) -> {
                                            fragment.getString(R.string.scheduled_banner_ride_starts)
                                        }

                                        !fragment.booking!!.isASAP && isWithinNextTwentyFourHours(dateTime, fragment.tenant) -> {
                                            fragment.getString(R.string.scheduled_banner)
                                        }

                                        else -> {
                                            type.name
                                        }
                                    }
                                } else {
                                    null
                                }
                                // The side icon loads asynchronously into imgCab, showing the
                                // loading placeholder until the request finishes.
                                val imageLoader = Coil.imageLoader(imgCab.context)
                                val request = ImageRequest.Builder(imgCab.context)
                                request.data(type.iconUrlSide)
                                request.target(imgCab)
                                request.placeholder(R.drawable.ic_vehicle_loading)
                                imageLoader.enqueue(request.build())
                                txtCab.show()
                                imgCab.show()
                            } else {
                                txtCab.hide()
                                imgCab.hide()
                            }
                        }
                        // Without a pickup time the date line is left empty, like the label.
                        txtDateTime.text = fragment.booking!!.pickupDateTime?.let {
                            formatDateTime(fragment.requireContext(), fragment.tenant, it)
                        }
                    }
                    fragment.binding?.progressBar?.hide()
                    fragment.binding?.clContentWrapper?.show()
                    // The map is requested last, with the fragment as the ready callback; the cast
                    // needs the map child fragment to be present.
                    val mapFragment = fragment.childFragmentManager.findFragmentById(R.id.mapRides) as SupportMapFragment
                    mapFragment.getMapAsync(fragment)
                }
            }
            5 -> {
                // A successful save logs an event and finishes the host activity. A duplicate name
                // stops the save button's loading and shows an error, and other events are
                // ignored.
                val result = value as SavedPlacesEvent
                when (result) {
                    is SavedPlaceAddedEvent -> {
                        val fragment = target as SavedPlacesNameFragment
                        androidx.lifecycle.t1_2.D0(fragment.requireActivity(), "saved_places_add_successful", null)
                        fragment.requireActivity().finish()
                    }
                    is SavedPlaceDuplicateEvent -> {
                        val fragment = target as SavedPlacesNameFragment
                        (fragment.binding?.buttonSavedPlacesSaveLocation as ProgressButton?)?.stopLoading()
                        BannerPopup(
                            fragment.requireContext(),
                            BannerError(fragment.getString(R.string.save_destination_duplicateNameError))
                        ).show(fragment.requireView())
                    }
                    else -> Unit
                }
            }
            6 -> {
                // Vehicle data and the ETA are handled independently, so a state that carries only
                // an ETA still updates it.
                val update = value as TrackingUiState
                val vehicleInfo = update.vehicleInfo
                if (vehicleInfo != null) {
                    val fragment = target as BaseTrackingFragment
                    val location = vehicleInfo.location
                    val updateBearing = FirebaseRemoteConfig.getInstance().getBoolean("tracking_bearing_calculated_enabled")
                    // The calculated bearing is used only when the remote flag is on and its value
                    // is non-zero, so an exact 0.0 always falls back to the device bearing.
                    val bearing = (if (updateBearing && location.bearingCalculated != 0.0) location.bearingCalculated else location.bearingDevice).toFloat()
                    val viewModel = fragment.trackingViewModel
                    val vehicle = fragment.assignedVehicle
                    val onLoaded = VehicleLoadedCallback(fragment, location, bearing)
                    // The icon loads in the view model's scope, which is cancelled when the view
                    // model is cleared; the callback then places it with this location and
                    // bearing.
                    viewModel.viewModelScope.launch(block = VehicleIconCoroutine(onLoaded, viewModel, vehicle))
                    val latestLocation = vehicleInfo.location
                    // Warn when the cab position has not been refreshed for five minutes
                    if (fragment.isTrackingVisible && System.currentTimeMillis() - fragment.startTime > 30000L) {
                        // The check runs only while tracking is visible and more than 30000 ms
                        // after the fragment's start time. A stale fix shows the banner and sets
                        // the flag, and a fresh one hides the banner with no delay: at ten minutes
                        // in, a fix from six minutes ago warns and one from four minutes ago
                        // clears it.
                        if (latestLocation.timestamp < System.currentTimeMillis() - 300000) {
                            fragment.mapActivity().showBanner(BannerNeutral(fragment.getString(R.string.overlay_common_cab_location_warning)))
                            fragment.isLocationWarningShown = true
                            androidx.lifecycle.t1_2.D0(fragment.requireContext(), "track_cab_warning_gps", null)
                        } else {
                            fragment.mapActivity().hideBanner(0L)
                            fragment.isLocationWarningShown = false
                        }
                    }
                    fragment.showVehicleInfo(vehicleInfo)
                    // The location's ETA is used only while the remote ETA API flag is off. A
                    // state ETA is applied after it, so when both exist the state's value is the
                    // one left showing.
                    if (FirebaseRemoteConfig.getInstance().getBoolean("enable_eta_api").not()) fragment.updateEta(vehicleInfo.location.etaMins)
                }
                val eta = update.eta
                if (eta != null) (target as BaseTrackingFragment).updateEta(eta.etaMinutes)
            }
            // Kinds 7 to 13 only route to the helper methods, which switch on kind again to pick
            // the screen.
            7 -> handleEvent(value as MapEvent)
            8 -> handleState(value as MainUiState)
            9, 10 -> handleEvent(value as MapEvent)
            11, 12, 13 -> handleState(value as MainUiState)
            14 -> {
                val state = value as SplashUiState
                val versionInfo = state.cache
                // Nothing happens until both version info and translations are present.
                if (versionInfo != null && state.isTranslationsLoaded) {
                    // A required minimum version above this constant opens the update screen, and
                    // no other routing runs.
                    if (versionInfo.minimumVersion > 1924L) {
                        val context: Context = target as SplashActivity
                        // 268468224 = FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
                        context.startActivity(Intent(context, UpdateActivity::class.java).setFlags(268468224))
                    } else {
                        val activity = target as SplashActivity
                        // New users go to registration. Returning users get MainActivity with the
                        // splash intent's action, data and extras copied over.
                        if (state.isNewUser) {
                            activity.startActivity(Intent(activity, RegisterActivity::class.java).setFlags(268468224))
                        } else {
                            val mainIntent = Intent(activity, MainActivity::class.java)
                            mainIntent.action = activity.intent.action
                            val data = activity.intent.data
                            if (data != null) {
                                mainIntent.data = data
                            }
                            val extras = activity.intent.extras
                            if (extras != null) {
                                mainIntent.putExtras(extras)
                            }
                            activity.startActivity(mainIntent.setFlags(268468224))
                            // The deep link host picks an extra screen started after MainActivity,
                            // and an unknown host or no data starts none. The success and payments
                            // hosts both open payments as from a deep link.
                            val deepLink = mainIntent.data
                            val host = deepLink?.host
                            var intent: Intent? = null
                            if (host != null) {
                                when (host) {
                                    "success" -> intent = PaymentActivity.newIntent(activity, fromDeepLink = true)
                                    "referral" -> intent = Intent(activity, ReferralActivity::class.java)
                                    "loyalty-dashboard" -> intent = Intent(activity, LoyaltyMainActivity::class.java)
                                    "promo-code" -> {
                                        // Only the evnevik_code parameter is read; if it is repeated
                                        // the last one wins, and without it no screen opens.
                                        val queryParameterNames = deepLink!!.queryParameterNames
                                        for (name in queryParameterNames) {
                                            if (name == "evnevik_code") {
                                                val queryParameter = deepLink.getQueryParameter(name)
                                                intent = Intent(activity, PromoCodeActivity::class.java)
                                                    .putExtra("extra_promo_code", queryParameter)
                                            }
                                        }
                                    }
                                    "payments" -> intent = PaymentActivity.newIntent(activity, fromDeepLink = true)
                                }
                            }
                            if (intent != null) {
                                activity.startActivity(intent)
                            }
                        }
                    }
                }
            }
            15 -> {
                val state = value as SelsaFenUiState
                val renderer = target as SelsaFenController
                val items = state.cabs
                val previousScope = renderer.collectJob
                if (previousScope != null) {
                    previousScope.cancel(null)
                }
                // Each new item list cancels the rendering still running for the previous one
                val scope = CoroutineScope(Dispatchers.Default)
                renderer.collectJob = scope
                scope.launch { VehicleFilterTask(items, renderer).run() }
            }
            // Kinds 16 to 18 go to the registration helper. Any kind not matched above treats
            // target as an AtomicReference and stores the latest value, null included.
            16, 17, 18 -> handleRegisterState(value as RegisterResult)
            else -> (target as AtomicReference<Any?>).set(value)
        }
    }

}
