/*
 * Shows one ride's details: it loads the booking by id through RideDetailsViewModel, then fills in
 * the stop list, price, driver, payment method and action buttons according to the ride's status,
 * and draws the waypoints on a map. While the view exists it refreshes the booking every ten
 * seconds, and while the fragment is started it also refreshes on the local broadcast
 * "action_booking_update". Both refresh paths go through refreshRideStatus, which skips the call
 * until `booking` is assigned and while a load is running. Payment actions from the view model go
 * either to an Adyen 3DS2 component or to a redirect launcher, and every path ends by reloading
 * the details. Most methods read the lateinit `booking` and the nullable view binding, so they
 * must run only after the booking is assigned and while the view exists.
 */
package com.evnevik.customer.feature.rides.ui.fragment

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.addCallback
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.t1_2
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import about.navigation.HiltFragment
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.cancellation.CancelBookingContract
import app.database.makeGone
import app.database.makeVisible
import app.keyboard.CardValidator
import app.rides.editflow.ActionRidesDetailsToEditDateTime
import app.rides.editflow.ActionRidesDetailsToEditPickup
import app.rides.editflow.RidesDetailsCallback
import app.rides.editflow.RidesDetailsClickListener
import app.rides.editflow.RidesDetailsLifecycleCollector
import app.rides.editflow.RidesDetailsResultHandler
import app.rides.editflow.RidesDetailsFragmentArgs
import app.rides.editflow.RidesDetailsResultHandler2
import app.tracking.ActionGlobalRatingGraph
import app.ui.theme.AppTheme
import coil.Coil
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.adyen.checkout.adyen3ds2.Adyen3DS2Component
import com.adyen.checkout.adyen3ds2.Adyen3DS2Configuration
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.transition.MaterialSharedAxis
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import contracts.RedirectContract
import tenant2.TenantRegions
import com.adyen.checkout.components.model.payments.response.Action
import com.adyen.checkout.components.model.payments.response.RedirectAction
import com.adyen.checkout.components.model.payments.response.Threeds2Action
import com.evnevik.customer.data.model.booking.region0.R0BookingWaypoint
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.booking.tenant.price.PriceRange
import com.evnevik.customer.data.model.tenant.Tenant
import com.evnevik.customer.feature.rides.ui.RidesActivity
import com.evnevik.customer.feature.rides.ui.cancel.CancelRideViewModel
import com.evnevik.customer.feature.rides.ui.viewmodel.RideDetailsViewModel
import com.ecabsmobileapplication.R
import com.google.android.gms.maps.model.LatLng
import com.ecabsmobileapplication.databinding.DialogCommonAlertBinding
import com.ecabsmobileapplication.databinding.FragmentRidesDetailsBinding as RidesDetailsBinding
import events.EventObserver
import extensions.formatDateTime
import java.time.LocalDateTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import maps.moveCameraToBounds
import util.addWaypointMarker

/**
 * The map callback interface means onMapReady draws the route. It reads `booking` directly, so it
 * must not be invoked before the booking is assigned.
 */
class RidesDetailsFragment : HiltFragment(10), OnMapReadyCallback {

    /**
     * Source of the detailsFlow state (which carries the tenant), loadingState and the cancel,
     * review and pay events observed in onViewCreated.
     */
    val rideDetailsViewModel: RideDetailsViewModel by viewModels()

    /**
     * Unlike the delegated property above, this field holds the Lazy itself, so callers read it
     * through `value`. The view model is created on the first such read.
     */
    val cancelRideViewModel = viewModels<CancelRideViewModel>()

    /**
     * Carries either a whole booking object or a bookingId and tenantId pair, plus the
     * isLaunchedFromBannerClick flag.
     */
    val args: RidesDetailsFragmentArgs by navArgs()

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment is created. Each result is passed unchanged to the result handler.
     */
    val editResultLauncher = registerForActivityResult(CancelBookingContract(this, 1)) {
        RidesDetailsResultHandler(this, 0).onActivityResult(it)
    }

    /**
     * Reading this before assignment throws UninitializedPropertyAccessException, which is why
     * hasBooking and refreshRideStatus check isInitialized first.
     */
    lateinit var booking: Booking

    /** Whether the ride's booking has arrived. */
    fun hasBooking() = ::booking.isInitialized

    /**
     * Only registered between onStart and onStop. Any matching broadcast simply triggers a guarded
     * refresh, and the intent contents are ignored.
     */
    val bookingUpdateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            refreshRideStatus()
        }
    }

    /**
     * Enter and exit use the forward Z axis, and return and reenter use the backward one, so going
     * back plays the motion in reverse.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false)
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true)
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The hard cast throws ClassCastException if this fragment is hosted by any other
        // activity. The toolbar is made visible in case a previous screen hid it.
        val activity = requireActivity() as RidesActivity
        activity.binding?.header?.toolbar?.makeVisible()
        activity.title = activity.getString(R.string.rides_details_title)

        // Set to true when the arguments carry no booking object and the ids come straight from
        // the arguments. It decides what the back button does below.
        var isNewFlow = false
        // When args.booking is present its own ids are used. Otherwise the separate bookingId and
        // tenantId arguments are used.
        val (r0BookingId: String, tenantId: String) = args.booking?.run {
            Pair(this.bookingId, this.tenantId)
        } ?: run {
            isNewFlow = true
            Pair(args.bookingId, args.tenantId)
        }

        // The load starts on every view creation, including after a configuration change.
        rideDetailsViewModel.loadBooking(r0BookingId, tenantId)

        // When opened from a banner, the toolbar shows a close icon in place of the usual
        // navigation icon.
        if (args.isLaunchedFromBannerClick) {
            (requireActivity() as? RidesActivity)?.let { ridesActivity ->
                ridesActivity.binding?.header?.toolbar?.setNavigationIcon(
                    ContextCompat.getDrawable(
                        ridesActivity,
                        R.drawable.ic_cross_mono900_24dp
                    )
                )
            }
        }

        // The callback is bound to viewLifecycleOwner, so it is removed when the view is
        // destroyed. In the new flow the whole activity finishes. Otherwise the navigation back
        // stack pops.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            if (isNewFlow) {
                requireActivity().finish()
            } else {
                findNavController().popBackStack()
            }
        }

        // The loop is cancelled with the view's lifecycle scope. Because the delay comes first,
        // the first poll happens ten seconds after view creation.
        viewLifecycleOwner.lifecycleScope.launch {
            // Refresh data every 10 seconds
            while (true) {
                delay(10_000L)
                refreshRideStatus()
            }
        }

        // The cancel and review events go to the same handler type, told apart only by the index 0
        // or 1.
        rideDetailsViewModel.cancelEvent.observe(viewLifecycleOwner, EventObserver(21, RidesDetailsResultHandler2(this, 0)))
        rideDetailsViewModel.reviewEvent.observe(viewLifecycleOwner, EventObserver(21, RidesDetailsResultHandler2(this, 1)))
        // The edit and rating result listeners differ only by callback index. The rating key is
        // the companion constant.
        setFragmentResultListener("edit_booking_request_key", RidesDetailsCallback(this, 0))
        setFragmentResultListener(REQUEST_KEY_RATE_RIDE, RidesDetailsCallback(this, 1))

        rideDetailsViewModel.payEvent.observe(viewLifecycleOwner, EventObserver(21) { action: Action ->
            handlePaymentAction(action)
        })

        // The loaded booking arrives in the details state, shown while the view is started.
        viewLifecycleOwner.lifecycleScope.launch(block = RidesDetailsLifecycleCollector(this))
        // This listener is registered on the activity's fragment manager, so the payment edit
        // result must be set there and not on this fragment's parent manager. It stays bound to
        // the view lifecycle.
        requireActivity().supportFragmentManager
            .setFragmentResultListener("edit_payment_request_key", viewLifecycleOwner, RidesDetailsResultHandler(this, 1))
        t1_2.d1(requireContext(), "RideDetailsScreen")
    }

    /**
     * Non-null only between onCreateView and onDestroyView. Every binding use below goes through a
     * safe call or returns early on null.
     */
    var binding: RidesDetailsBinding? = null

    /**
     * Built lazily on the first 3DS2 action, because it needs a context and the view model's URL
     * provider.
     */
    val threeDSConfig: Adyen3DS2Configuration by lazy {
        Adyen3DS2Configuration.Builder(requireContext(), rideDetailsViewModel.urlProvider.url)
            .setEnvironment(rideDetailsViewModel.urlProvider.environment)
            .build()
    }
    /**
     * Created at most once, in handlePaymentAction.
     */
    lateinit var threeDS2Component: Adyen3DS2Component

    /**
     * Whatever the redirect returns, details and ride status are reloaded. The booking id read
     * here assumes `booking` is already assigned.
     */
    val redirectLauncher = registerForActivityResult(RedirectContract(2)) {
        rideDetailsViewModel.loadDetails()
        rideDetailsViewModel.loadRideStatus(booking.bookingId)
    }

    /**
     * Inflates the layout and keeps a binding to it until onDestroyView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        t1_2.C("Fragment: Ride Details")

        val view = inflater.inflate(R.layout.fragment_rides_details, container, false)

        binding = RidesDetailsBinding.bind(view)
        return view
    }

    /**
     * Reads the current value of the details state, so it returns null until the tenant has
     * loaded. Callers that use `!!` on it depend on that load having finished.
     */
    fun getTenant(): Tenant? {
        return rideDetailsViewModel.detailsFlow.value.tenant
    }

    /**
     * The JvmName keeps this getter from clashing with the getTenant() function above, which has
     * the same JVM signature.
     */
    val tenant: Tenant?
        @JvmName("tenant") get() = getTenant()

    /**
     * The binding is cleared before super so nothing touches views that are being destroyed.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Paired with the unregister in onStop, so broadcasts are received only while the fragment is
     * started.
     */
    override fun onStart() {
        super.onStart()
        LocalBroadcastManager
            .getInstance(requireContext())
            .registerReceiver(bookingUpdateReceiver, IntentFilter("action_booking_update"))
    }

    override fun onStop() {
        LocalBroadcastManager
            .getInstance(requireContext())
            .unregisterReceiver(bookingUpdateReceiver)
        super.onStop()
    }

    /**
     * Refreshes the booking unless a load is already running.
     */
    fun refreshRideStatus() {
        // Both guards are needed: there is no booking id before assignment, and refreshing while a
        // load runs would issue overlapping requests.
        if (::booking.isInitialized && !rideDetailsViewModel.loadingState.value) {
            rideDetailsViewModel.refreshBooking(booking.bookingId)
        }
    }

    /**
     * Sends each payment action to the handler for its type. Every path ends in a reload of the
     * booking's details.
     */
    fun handlePaymentAction(action: Action) {
        if (action is Threeds2Action) {
            // The component and its observers are set up once, with the fragment as lifecycle
            // owner. Later 3DS2 actions reuse the same component instead of adding more observers.
            if (!::threeDS2Component.isInitialized) {
                threeDS2Component = Adyen3DS2Component.PROVIDER
                    .get(this, requireActivity().application, threeDSConfig)
                // A finished challenge and a failed one are handled the same way: the details are
                // reloaded to pick up the server-side payment state.
                threeDS2Component.observe(this) {
                    rideDetailsViewModel.loadDetails()
                }
                threeDS2Component.observeErrors(this) {
                    rideDetailsViewModel.loadDetails()
                }
            }
            threeDS2Component.handleAction(requireActivity(), action)
        } else if (action is RedirectAction) {
            // The redirect result is handled by redirectLauncher's callback, which reloads details
            // and status.
            redirectLauncher.launch(action)
        } else {
            // Any other action type needs no user step, so the state is reloaded right away.
            rideDetailsViewModel.loadDetails()
            rideDetailsViewModel.loadRideStatus(booking.bookingId)
        }
    }

    /**
     * Shown when cancel is pressed on a RESERVED or DISPATCHED ride. The positive button only
     * dismisses the dialog. The negative button goes on to the cancel click handler, index 5,
     * which is the same one used for direct cancels.
     */
    fun showEditBookingDialog() {
        val title = getString(R.string.edit_booking_title)
        val subtitle = getString(R.string.edit_booking_description)
        val positiveText = getString(R.string.got_it)
        val positiveAction: (Any?) -> Unit = {}
        val negativeText = getString(R.string.rides_details_cancel_ride)
        val negativeAction: (Any?) -> Unit = {
            RidesDetailsClickListener(this, 5).onClick(null)
        }
        val context = requireContext()

        val alert = android.support.v4.media.b_2()
        val dialogBinding = DialogCommonAlertBinding.inflate(LayoutInflater.from(context))
        alert.b = dialogBinding
        val builder = MaterialAlertDialogBuilder(context)
        builder.setView(dialogBinding.root)
        builder.setCancelable(true)
        alert.c = builder
        alert.a = title
        alert.d = subtitle
        alert.e = positiveText
        alert.f = negativeText
        alert.g = positiveAction
        alert.h = negativeAction
        // The dialog is shown before the texts and listeners are bound. The binding refers to the
        // same inflated view, so the later changes still appear in it.
        val dialog = builder.show()

        // Each stored text is applied if non-null. Otherwise its view is hidden, so the dialog
        // shows only the parts that were supplied.
        val alertBinding = alert.b as DialogCommonAlertBinding
        (alert.a as String?)?.let { alertBinding.txtTitle.text = it } ?: alertBinding.txtTitle.makeGone()
        (alert.d as String?)?.let { alertBinding.txtSubtitle.text = it } ?: alertBinding.txtSubtitle.makeGone()
        (alert.e as String?)?.let { alertBinding.btnPositive.text = it } ?: alertBinding.btnPositive.makeGone()
        (alert.f as String?)?.let { alertBinding.btnNegative.text = it } ?: alertBinding.btnNegative.makeGone()
        @Suppress("UNCHECKED_CAST")
        (alert.g as ((Any?) -> Unit)?)?.let { action ->
            alertBinding.btnPositive.setOnClickListener {
                // The action runs with the dialog as its argument, and then the dialog is
                // dismissed, so either button always closes it.
                action(dialog)
                dialog.dismiss()
            }
        }
        @Suppress("UNCHECKED_CAST")
        (alert.h as ((Any?) -> Unit)?)?.let { action ->
            alertBinding.btnNegative.setOnClickListener {
                action(dialog)
                dialog.dismiss()
            }
        }
    }

    /**
     * Populates the booking details.
     */
    fun bindBookingDetails() {
        // The stop list is Compose content inside the view layout, themed by AppTheme.
        binding?.listStops?.setContent {
            AppTheme.ThemeContent {
                StopListUI(booking)
            }
        }
        // Prices are bound for every status, before the status branches below.
        updatePriceViews()

        // A ride that is over can be booked again
        if (booking.isRideCancelled() || booking.isNoShow() || booking.isRideFinished()) {
            binding?.btnRebook?.makeVisible()
            binding?.btnRebook?.setOnClickListener { rebook() }
        }

        // There are three branches. A finished ride shows the driver and rating. A ride still
        // under way shows the driver and its edit and cancel actions. A cancelled or no-show ride
        // shows the fee summary.
        if (!booking.isRideCancelled() && !booking.isNoShow()) {
            if (booking.isRideFinished()) {
                bindDriverInfo()

                // If the view is gone, the rest of this branch is skipped.
                val currentBinding = binding ?: return
                // A ride that can no longer be rated shows its stored rating as text. Otherwise a
                // button opens the rating graph for this booking, and its result comes back under
                // REQUEST_KEY_RATE_RIDE.
                if (!booking.rateable) {
                    currentBinding.txtRating.makeVisible()
                    currentBinding.txtRating.text = booking.rating.toString()
                } else {
                    currentBinding.btnRate.makeVisible()
                    currentBinding.btnRate.setOnClickListener {
                        findNavController().navigate(ActionGlobalRatingGraph(booking.bookingId))
                    }
                }
            } else {
                bindDriverInfo()

                val currentBinding = binding ?: return
                // The track button appears only for trackable rides.
                if (booking.isTrackable()) {
                    currentBinding.backgroundBtnTrack.makeVisible()
                    currentBinding.btnTrack.setOnClickListener(RidesDetailsClickListener(this, 1))
                }

                currentBinding.groupButtons.makeVisible()

                // A started ride hides cancel, although the click listener is still attached
                // further down.
                if (booking.isRideStarted()) {
                    currentBinding.btnCancelRide.makeGone()
                }

                // Both sides of the cutoff comparison below are computed in this tenant zone.
                val timeZone = TenantRegions.timezoneOf(getTenant())
                // The edit cutoff is 15 minutes before pickup: a pickup at 10:00 locks editing
                // from 09:45 onward. The offset in the ISO string is dropped by LocalDateTime and
                // the time is reinterpreted in the tenant zone, so both sides of the comparison
                // use that zone. Without a pickup time nothing can be edited.
                val preBookTime = booking.pickupDateTime?.let {
                    LocalDateTime
                    .parse(it, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                    .minusMinutes(15)
                    .atZone(timeZone)
                    .toInstant().toEpochMilli()
                } ?: 0L
                // An epoch millisecond count does not depend on the zone, so this is simply the
                // current instant.
                val utcTime = ZonedDateTime.now(timeZone).toInstant().toEpochMilli()

                // Pickup editing needs a prebooked ride that is still RESERVED and before the
                // cutoff. An ASAP ride is never editable.
                val isRideAvailableToEditPickup = if (!booking.isASAP) {
                    booking.status == "RESERVED" && utcTime < preBookTime
                } else false

                // The remote config flag and the ride state must both allow the edit. At click
                // time, `getTenant()!!` throws if the tenant has become null.
                if (FirebaseRemoteConfig.getInstance().getBoolean("edit_pickup_location_enabled") && isRideAvailableToEditPickup) {
                    currentBinding.btnEditPickup.makeVisible()
                    currentBinding.btnEditPickup.setOnClickListener {
                        findNavController().navigate(
                            ActionRidesDetailsToEditPickup(
                                booking, getTenant()!!
                            )
                        )
                    }
                }

                // Time editing also allows DISPATCHED and ACCEPTED rides, but it uses the same
                // cutoff. For example, with a 10:00 pickup, a DISPATCHED ride is editable at 09:30
                // but not at 09:50.
                val isRideAvailableToEditTime = if (!booking.isASAP) {
                    (booking.status == "RESERVED" ||
                            booking.status == "DISPATCHED" ||
                            booking.status == "ACCEPTED") &&
                            utcTime < preBookTime
                } else false

                if (FirebaseRemoteConfig.getInstance().getBoolean("edit_prebook_date_enabled") && isRideAvailableToEditTime) {
                    currentBinding.btnEditDateTime.makeVisible()
                    currentBinding.btnEditDateTime.setOnClickListener {
                        findNavController().navigate(
                            ActionRidesDetailsToEditDateTime(
                                booking, getTenant()!!
                            )
                        )
                    }
                }

                // Payment can change only when the ride is not billed to a company account, is not
                // yet PAID, has a price above 0, is payable, and is before the cutoff. A free
                // ride, where price is 0, is never editable.
                val isPaymentMethodEditable = if (!booking.isCompanyAccountPayment()) {
                    if (booking.paymentStatus != "PAID" && booking.price > 0) {
                        booking.payable && utcTime < preBookTime
                    } else false
                } else false

                if (FirebaseRemoteConfig.getInstance()
                        .getBoolean("edit_payment_method_enabled") && isPaymentMethodEditable
                ) {
                    currentBinding.btnEditPayment.makeVisible()
                    currentBinding.btnEditPayment.setOnClickListener(RidesDetailsClickListener(this, 4))
                }

                // Cancelling a RESERVED or DISPATCHED ride first shows the dialog suggesting an
                // edit. Other statuses, such as ACCEPTED, go straight to the cancel handler.
                currentBinding.btnCancelRide.setOnClickListener {
                    if (isReservedOrDispatched()) {
                        showEditBookingDialog()
                    } else {
                        RidesDetailsClickListener(this, 5).onClick(it)
                    }
                }
            }
        } else {
            // Without a tenant the fee cannot be formatted, so this whole summary is skipped.
            val currentBinding = binding
            if (currentBinding != null && getTenant() != null) {
                currentBinding.txtCab.makeGone()
                currentBinding.imgCab.makeGone()
                currentBinding.txtDateTime.makeGone()
                currentBinding.divider1.makeGone()

                // With no cancellation status the fee is 0, which hides the payment method below.
                val cancellationFee = booking.cancellationStatus?.totalCancellationFeeCharge ?: 0

                val tripFeeTitleText = getString(R.string.rides_details_cancellation_fee)
                currentBinding.txtPaymentTripFareTitle.text = tripFeeTitleText
                currentBinding.txtPaymentTripFareTitle.makeVisible()

                // The trip fare line and the total show the same formatted fee, because the fee is
                // the only charge.
                val tripFeeText = t1_2.a0(cancellationFee.toDouble(), getTenant()!!)
                currentBinding.txtPaymentTripFare.text = tripFeeText
                currentBinding.txtPaymentTripFare.makeVisible()

                val totalText = t1_2.a0(cancellationFee.toDouble(), getTenant()!!)
                currentBinding.txtPaymentTotal.text = totalText
                currentBinding.txtPaymentTotal.makeVisible()

                currentBinding.txtPaymentTotalTitle.makeVisible()

                currentBinding.txtPaymentMethod.makeGone()
                currentBinding.txtPaymentPrice.makeGone()
                currentBinding.txtPaymentNotDiscountedPrice.makeGone()

                val txtPaymentMethodTitle = currentBinding.txtPaymentMethodTitle
                val txtPaymentMethodMethod = currentBinding.txtPaymentMethodMethod

                // The payment method is shown only when a fee was actually charged. For example, a
                // fee of 500 shows it and a fee of 0 hides it.
                if (cancellationFee > 0) {
                    txtPaymentMethodTitle.makeVisible()
                    txtPaymentMethodMethod.makeVisible()
                    bindPaymentMethod(txtPaymentMethodMethod)
                } else {
                    txtPaymentMethodTitle.makeGone()
                    txtPaymentMethodMethod.makeGone()
                }

                // Any status other than cancelled reaching this branch is a no-show, which gets
                // the no-show title.
                currentBinding.txtCancelledRideMessage.text = if (booking.isRideCancelled()) {
                    getString(R.string.rides_details_user_cancelled_ride_message)
                } else {
                    getString(R.string.cancel_did_not_show_title)
                }
                // With no pickup time the text is set to null, which leaves the view blank.
                currentBinding.txtCancelledRideDateTime.text = booking.pickupDateTime?.let {
                    formatDateTime(requireContext(), getTenant(), it)
                }

                currentBinding.groupCancelledRide.makeVisible()
            }
        }
    }

    /** Hands the ride's drop-off to the home screen, which starts a new booking to it. */
    fun rebook() {
        // A ride without a drop-off cannot be rebooked, so nothing happens. Otherwise the waypoint
        // is returned in the activity result under "extra_rebook_waypoint", and the activity
        // finishes.
        val dropoff = booking.dropoffWaypoint ?: return
        val waypoint = R0BookingWaypoint(dropoff.latitude, dropoff.longitude, dropoff.address, dropoff.orderNumber)
        requireActivity().setResult(Activity.RESULT_OK, Intent().putExtra("extra_rebook_waypoint", waypoint))
        requireActivity().finish()
    }

    /**
     * Populates the driver information.
     */
    fun bindDriverInfo() {
        // With no view or no assigned vehicle this returns early, and the driver group stays
        // hidden.
        val currentBinding = binding ?: return

        val vehicle = booking.assignedVehicle ?: return

        currentBinding.txtDriver.text = vehicle.driverName

        val imageView = currentBinding.imgDriverPhoto
        val driverPhotoUrl = vehicle.driverPhotoUrl
        val imageLoader = Coil.imageLoader(imageView.context)
        val request = ImageRequest.Builder(imageView.context)
        request.data(driverPhotoUrl)
        request.target(imageView)
        // Hardware bitmaps are turned off only on API 26.
        if (Build.VERSION.SDK_INT == 26) {
            request.allowHardware(false)
        }
        // Both caches are disabled, so every bind fetches the photo again. A new photo for the
        // same URL therefore shows up on the next refresh.
        request.memoryCachePolicy(CachePolicy.DISABLED)
        request.diskCachePolicy(CachePolicy.DISABLED)
        // The photo is cropped to a circle. If loading fails, the default driver drawable is shown
        // instead.
        request.transformations(t1_2.g1(arrayOf(CircleCropTransformation()).toList()))
        request.error(R.drawable.ic_driver_default_48dp)
        imageLoader.enqueue(request.build())

        currentBinding.groupDriver.makeVisible()
    }

    /** Opens the given panel of the details sheet. */
    fun expandPanel(panel: View?) {
        panel?.makeVisible()
    }

    /** A ride still under way shows no completed-ride price breakdown. */
    fun showRideInProgress() {
        binding?.vgRidesDetailsCompleted?.makeGone()
    }

    /**
     * These are the two statuses for which cancel first offers the edit dialog.
     */
    fun isReservedOrDispatched(): Boolean {
        return booking.status == "RESERVED" ||
                booking.status == "DISPATCHED"
    }

    /**
     * Shows the booking's account name when it has one, or the generic account label otherwise.
     */
    fun showAccountPayment(txtPaymentMethodMethod: TextView?) {
        txtPaymentMethodMethod?.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.ic_work_outline_mono900_24dp,
            0, 0, 0
        )

        val accountName = booking.accountName
        if (accountName != null) {
            txtPaymentMethodMethod?.text = accountName
        } else {
            txtPaymentMethodMethod?.text =
                requireContext().getString(R.string.rides_details_payment_method_account)
        }
    }

    fun showCashPayment(txtPaymentMethodMethod: TextView?) {
        txtPaymentMethodMethod?.setCompoundDrawablesRelativeWithIntrinsicBounds(
            R.drawable.ic_cash_mono900_32dp,
            0, 0, 0
        )

        txtPaymentMethodMethod?.text =
            requireContext().getString(R.string.payment_method_cash)
    }

    /**
     * With no stored card details the generic card label and icon are shown. Otherwise the label
     * and icon come from the card type and details.
     */
    fun showCardPayment(txtPaymentMethodMethod: TextView?) {
        if (booking.paymentDetails.isEmpty()) {
            txtPaymentMethodMethod?.text =
                requireContext().getString(R.string.rides_details_payment_method_card)
            txtPaymentMethodMethod?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.ic_credit_card_mono900_24dp,
                0, 0, 0
            )
        } else {
            txtPaymentMethodMethod?.text =
                CardValidator.formatCardLabel(
                    booking.paymentCardType,
                    requireContext(),
                    getString(R.string.rides_details_payment_method_card),
                    booking.paymentDetails
                )
            txtPaymentMethodMethod?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                CardValidator.cardIconResource(booking.paymentCardType),
                0, 0, 0
            )
        }
    }

    /**
     * A payment method matching none of these five strings leaves the view's text and icon
     * unchanged.
     */
    fun bindPaymentMethod(txtPaymentMethodMethod: TextView?) {
        when (booking.paymentMethod) {
            "ACCOUNT" -> showAccountPayment(txtPaymentMethodMethod)
            "CASH" -> showCashPayment(txtPaymentMethodMethod)
            "APPLEPAY" -> {
                txtPaymentMethodMethod?.setText(R.string.payment_method_apple_pay)
                txtPaymentMethodMethod?.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_apple_pay_27_16,
                    0, 0, 0
                )
            }

            "CARD" -> showCardPayment(txtPaymentMethodMethod)
            "GOOGLEPAY" -> {
                txtPaymentMethodMethod?.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_google_pay_mark_36dp,
                    0, 0, 0
                )
                txtPaymentMethodMethod?.text =
                    requireContext().getString(R.string.payment_method_google_pay)
            }
        }
    }

    /**
     * Nothing is bound until the tenant has loaded, because every amount is formatted with it.
     */
    fun updatePriceViews() {
        if (getTenant() == null) return

        binding?.groupRidesDetailsUpcomingPayment?.makeVisible()

        val pricingDetails = booking.pricingDetails
        // Having an upfront pricing model means the price is fixed, so no range is shown.
        val isEstimatorEnabled = pricingDetails?.upfrontPricingModel != null
        // A price range is shown only when pricing details exist, have no upfront model and carry
        // a range. Once the ride finishes, the final price replaces the range.
        val isCustomPrice = pricingDetails != null && !isEstimatorEnabled && pricingDetails != null &&
                    pricingDetails.hasPriceRange()
        val shouldShowEstimatedPrice = isCustomPrice && !booking.isRideFinished()

        binding?.txtPaymentPrice?.let { view ->
            val textPrice = if (shouldShowEstimatedPrice)
                // The `!!` on priceRange holds because shouldShowEstimatedPrice requires
                // hasPriceRange().
                t1_2.c0(pricingDetails?.priceRange!!, getTenant()!!)
            else
                booking.price.let {
                    // A price of 0 shows the "free" text instead of a formatted amount.
                    if (it == 0) getString(R.string.rides_details_price_free)
                    else t1_2.a0(it.toDouble(), getTenant()!!)
                }
            view.text = textPrice
        }

        // The struck-through line is the price before discount. For example, a price of 1200 with
        // a discount of 300 shows 1500 struck through. For a range of 1000 to 1400, it shows 1300
        // to 1700.
        if (booking.discountValue > 0) {
            binding?.txtPaymentNotDiscountedPrice?.let { view ->
                val textTripFare = if (shouldShowEstimatedPrice)
                    t1_2.c0(
                        PriceRange(
                            pricingDetails!!.priceRange!!.minimumPrice + booking.discountValue,
                            pricingDetails.priceRange!!.maximumPrice + booking.discountValue
                        ),
                        getTenant()!!
                    )
                else
                    t1_2.a0((booking.price + booking.discountValue).toDouble(), getTenant()!!)
                view.text = textTripFare
            }
            // OR-ing keeps any existing paint flags and adds only the strike-through.
            binding?.txtPaymentNotDiscountedPrice?.paintFlags =
                (binding?.txtPaymentNotDiscountedPrice?.paintFlags ?: 0) or Paint.STRIKE_THRU_TEXT_FLAG
            binding?.txtPaymentNotDiscountedPrice?.makeVisible()
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // If either end of the route is missing, nothing is drawn. The bounds, however, cover
        // every waypoint, including intermediate stops.
        val pickupWaypoint = booking.pickupWaypoint ?: return
        val dropoffWaypoint = booking.dropoffWaypoint ?: return

        val boundsBuilder = LatLngBounds.Builder()
        booking.waypoints.forEach {
            val lat = it.latitude
            val lng = it.longitude

            boundsBuilder.include(LatLng(lat, lng))
        }

        // Apply the map style
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.map_style))

        // Switch off two map UI settings: scroll and zoom gestures. The real UiSettings calls
        // rethrow a RemoteException unchecked as RuntimeRemoteException, so the map callback
        // fails loudly instead of silently keeping the default setting.
        val uiSettings = googleMap.uiSettings
        uiSettings.isScrollGesturesEnabled = false
        val nextUiSettings = googleMap.uiSettings
        nextUiSettings.isZoomGesturesEnabled = false

        // Zoom never goes below level 5, however widely the waypoints are spread.
        googleMap.setMinZoomPreference(5f)
        // The camera move is deferred with post, so it runs on a later main-thread message instead
        // of inside this callback.
        binding?.root?.post {
            moveCameraToBounds(googleMap, boundsBuilder.build())
        }

        // Old markers are cleared first, so a repeated call does not stack duplicates.
        googleMap.clear()
        // The first waypoint gets the pickup marker, the last the drop-off marker, and all others
        // the stop marker. With a single waypoint, index 0 matches first, so it gets a pickup
        // marker.
        booking.waypoints.forEachIndexed { index, wayPoint ->
            when (index) {
                0 -> addWaypointMarker(googleMap, R.drawable.marker_waypoint_pickup, requireContext(), wayPoint.latitude, wayPoint.longitude)
                booking.waypoints.lastIndex -> addWaypointMarker(googleMap, R.drawable.marker_waypoint_dropoff, requireContext(), wayPoint.latitude, wayPoint.longitude)
                else -> addWaypointMarker(googleMap, R.drawable.marker_waypoint_stop, requireContext(), wayPoint.latitude, wayPoint.longitude)
            }
        }

        // Returning true consumes every marker click, so the map neither centres on the marker nor
        // opens an info window.
        googleMap.setOnMarkerClickListener { true }
    }

    companion object {
        /**
         * The rating flow returns its result under this key, which the listener in onViewCreated
         * matches.
         */
        const val REQUEST_KEY_RATE_RIDE = "request_key_rating"
    }
}
