package com.evnevik.customer.feature.rides.ui.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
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
import base.BaseFragment
import broadcast.LocalBroadcasts
import coil.request.CachePolicy
import com.adyen.checkout.components.model.payments.response.Action
import com.adyen.checkout.components.model.payments.response.RedirectAction
import com.adyen.checkout.components.model.payments.response.Threeds2Action
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.booking.tenant.price.PriceRange
import com.evnevik.customer.data.model.tenant.Tenant
import com.evnevik.customer.feature.rides.ui.RidesActivity
import com.evnevik.customer.feature.rides.ui.cancel.CancelRideViewModel
import com.evnevik.customer.feature.rides.ui.viewmodel.RideDetailsViewModel
import com.ecabsmobileapplication.R
import com.google.android.gms.internal.measurement.g2_2
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.RuntimeRemoteException
import compat.Drawables
import contracts.EditResultContract
import contracts.RedirectContract
import com.ecabsmobileapplication.databinding.DialogCommonAlertBinding
import com.ecabsmobileapplication.databinding.FragmentRidesDetailsBinding as RidesDetailsBinding
import dialog.AlertDialogBuilder
import events.EventObserver
import extensions.RemoteConfigProvider
import extensions.formatDateTime
import app.database.makeGone
import app.database.makeVisible
import imageloading.CircleCrop
import imageloading.ImageLoaders
import app.coil.dispose.ImageRequestBuilder
import java.time.LocalDateTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import maps.BinderProxy
import maps.BoundsBuilder
import maps.MapReadyListener
import maps.MapStyles
import maps.UiSettingsDelegate
import maps.moveCameraToBounds
import navargs.RidesDetailsFragmentArgs
import threeds.ThreeDS2Component
import threeds.ThreeDS2Configuration
import timezone.getZoneId
import transition.SharedAxisTransition
import util.addWaypointMarker
import util.displayText
import util.iconRes

class RidesDetailsFragment : BaseFragment(10), MapReadyListener {

    val rideDetailsViewModel: RideDetailsViewModel by viewModels()

    val cancelRideViewModel: CancelRideViewModel by viewModels()

    val args: RidesDetailsFragmentArgs by navArgs()

    val editResultLauncher = registerForActivityResult(EditResultContract(this, 1)) {
        rideDetailsViewModel.loadDetails()
        rideDetailsViewModel.loadRideStatus(booking.bookingId)
    }

    lateinit var booking: Booking

    val bookingUpdateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            refreshRideStatus()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = SharedAxisTransition(2, true)
        returnTransition = SharedAxisTransition(2, false)
        exitTransition = SharedAxisTransition(2, true)
        reenterTransition = SharedAxisTransition(2, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = requireActivity() as RidesActivity
        activity.binding?.viewHeader?.toolbar?.makeVisible()
        activity.title = activity.getString(R.string.rides_details_title)

        var isNewFlow = false
        // A passed Booking means the screen was opened from the list; only ids mean it was opened
        // directly, so back finishes the activity instead of popping.
        val (r0BookingId: String, tenantId: String) = args.booking?.run {
            Pair(this.bookingId, this.tenantId)
        } ?: run {
            isNewFlow = true
            Pair(args.bookingId, args.tenantId)
        }

        rideDetailsViewModel.loadBooking(r0BookingId, tenantId)

        if (args.isBookedCancel) {
            (requireActivity() as? RidesActivity)?.let { ridesActivity ->
                ridesActivity.binding?.viewHeader?.toolbar?.setNavigationIcon(
                    Drawables.getDrawable(
                        ridesActivity,
                        R.drawable.ic_cross_mono900_24dp
                    )
                )
            }
        }

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            if (isNewFlow) {
                requireActivity().finish()
            } else {
                findNavController().popBackStack()
            }
        }

        // Polls every 10 seconds while the view exists; the loop is cancelled with the view
        // lifecycle scope.
        viewLifecycleOwner.lifecycleScope.launch {
            // Refresh data every 10 seconds
            while (true) {
                delay(10_000L)
                refreshRideStatus()
            }
        }

        rideDetailsViewModel.cancelEvent.observe(viewLifecycleOwner, EventObserver(21) { _: Any? ->
            findNavController().popBackStack()
        })
        setFragmentResultListener("edit_booking_request_key") { _, _ ->
            rideDetailsViewModel.loadDetails()
            rideDetailsViewModel.loadRideStatus(booking.bookingId)
        }
        setFragmentResultListener(REQUEST_KEY_RATE_RIDE) { _, _ ->
            rideDetailsViewModel.loadDetails()
            rideDetailsViewModel.loadRideStatus(booking.bookingId)
        }

        rideDetailsViewModel.payEvent.observe(viewLifecycleOwner, EventObserver(21) { action: Action ->
            handlePaymentAction(action)
        })

        rideDetailsViewModel.reviewEvent.observe(viewLifecycleOwner, EventObserver(21) { updatedBooking: Booking ->
            booking = updatedBooking
            bindBookingDetails()
            updatePriceViews()
        })
        requireActivity().supportFragmentManager
            .setFragmentResultListener("edit_payment_request_key", viewLifecycleOwner) { _, _ ->
                rideDetailsViewModel.loadDetails()
                rideDetailsViewModel.loadRideStatus(booking.bookingId)
            }
        t1_2.d1(requireContext(), "RideDetailsScreen")
    }

    var binding: RidesDetailsBinding? = null

    val threeDSConfig: ThreeDS2Configuration by lazy {
        ThreeDS2Configuration.create(requireContext())
    }
    lateinit var threeDS2Component: ThreeDS2Component

    val redirectLauncher = registerForActivityResult(RedirectContract(2)) {
        rideDetailsViewModel.loadDetails()
        rideDetailsViewModel.loadRideStatus(booking.bookingId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        t1_2.C("Fragment: Ride Details")

        val view = inflater.inflate(R.layout.fragment_rides_details, container, false)

        binding = RidesDetailsBinding.bind(view)
        return view
    }

    fun getTenant(): Tenant? {
        return rideDetailsViewModel.tenantRepository.state.value.tenant
    }

    /**
     * Binding is cleared before super so callbacks after the view is destroyed see null and do
     * nothing.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        LocalBroadcasts
            .getInstance(requireContext())
            .registerReceiver(bookingUpdateReceiver, IntentFilter("action_booking_update"))
    }

    /**
     * Unregistering in onStop pairs with onStart, so broadcasts are only handled while visible.
     */
    override fun onStop() {
        LocalBroadcasts
            .getInstance(requireContext())
            .unregisterReceiver(bookingUpdateReceiver)
        super.onStop()
    }

    /**
     * Refreshes the booking unless a load is already running.
     */
    fun refreshRideStatus() {
        // Skips the refresh while a load is running so the poll and broadcasts do not stack
        // requests.
        if (!rideDetailsViewModel.loadingState.value) {
            rideDetailsViewModel.refreshBooking(booking.bookingId)
        }
    }

    fun handlePaymentAction(action: Action) {
        if (action is Threeds2Action) {
            // The 3DS2 component is created once and reused; its observers are tied to the
            // fragment, so creating it again would add duplicate observers.
            if (!::threeDS2Component.isInitialized) {
                threeDS2Component = ThreeDS2Component.PROVIDER
                    .get(this, requireActivity().application, threeDSConfig) as ThreeDS2Component
                threeDS2Component.observe(this) {
                    rideDetailsViewModel.loadDetails()
                }
                threeDS2Component.errorLiveData.observe(this) {
                    rideDetailsViewModel.loadDetails()
                }
            }
            threeDS2Component.handleAction(requireActivity(), action)
        } else if (action is RedirectAction) {
            redirectLauncher.launch(action)
        } else {
            // Actions that are neither 3DS2 nor redirect just trigger a reload.
            rideDetailsViewModel.loadDetails()
            rideDetailsViewModel.loadRideStatus(booking.bookingId)
        }
    }

    fun showEditBookingDialog() {
        val title = getString(R.string.edit_booking_title)
        val subtitle = getString(R.string.edit_booking_description)
        val positiveText = getString(R.string.got_it)
        // The positive action is empty; the button only dismisses.
        val positiveAction: (Any?) -> Unit = {}
        val negativeText = getString(R.string.rides_details_cancel_ride)
        val negativeAction: (Any?) -> Unit = {
            findNavController().navigate(RidesDetailsFragmentDirections.actionCancelRide(booking))
        }
        val context = requireContext()

        val alert = android.support.v4.media.b_2()
        val dialogBinding = DialogCommonAlertBinding.inflate(LayoutInflater.from(context))
        alert.b = dialogBinding
        val builder = AlertDialogBuilder(context)
        builder.setView(dialogBinding.root)
        builder.setCancelable()
        alert.c = builder
        alert.a = title
        alert.d = subtitle
        alert.e = positiveText
        alert.f = negativeText
        alert.g = positiveAction
        alert.h = negativeAction
        val dialog = builder.show()

        val alertBinding = alert.b as DialogCommonAlertBinding
        (alert.a as String?)?.let { alertBinding.txtTitle.text = it } ?: alertBinding.txtTitle.makeGone()
        (alert.d as String?)?.let { alertBinding.txtSubtitle.text = it } ?: alertBinding.txtSubtitle.makeGone()
        (alert.e as String?)?.let { alertBinding.btnPositive.text = it } ?: alertBinding.btnPositive.makeGone()
        (alert.f as String?)?.let { alertBinding.btnNegative.text = it } ?: alertBinding.btnNegative.makeGone()
        @Suppress("UNCHECKED_CAST")
        (alert.g as ((Any?) -> Unit)?)?.let { action ->
            alertBinding.btnPositive.setOnClickListener {
                // The action runs before dismiss, so it still receives a showing dialog.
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
        binding?.listStops?.setContent {
            AppTheme {
                StopListUI(booking)
            }
        }

        // Cancelled and no-show rides take the else branch and show only the cancellation fee;
        // finished rides show rating, others show the live actions.
        if (!booking.isRideCancelled && !booking.isNoShow) {
            if (booking.isRideFinished) {
                bindDriverInfo()

                val currentBinding = binding ?: return
                // A ride that can no longer be rated shows its stored rating; otherwise the rate
                // button opens the rating dialog, whose result reloads details via
                // REQUEST_KEY_RATE_RIDE.
                if (!booking.rateable) {
                    currentBinding.txtRating.makeVisible()
                    currentBinding.txtRating.text = booking.rating.toString()
                } else {
                    currentBinding.btnRate.makeVisible()
                    currentBinding.btnRate.setOnClickListener {
                        RatingDialogFragment.create(booking.tenant, booking.driverName, booking.rideNumber)
                            .show(childFragmentManager, RatingDialogFragment.TAG)
                    }
                }
            } else {
                bindDriverInfo()

                val currentBinding = binding ?: return
                if (booking.isTrackable) {
                    currentBinding.backgroundBtnTrack.makeVisible()
                    currentBinding.btnTrack.setOnClickListener {
                        findNavController().navigate(
                            RidesDetailsFragmentDirections.actionTrackRide(booking)
                        )
                    }
                }

                currentBinding.groupButtons.makeVisible()

                if (booking.isRideStarted) {
                    currentBinding.btnCancelRide.makeGone()
                }

                val timeZone = getTenant().getZoneId()
                // The edit cutoff is 15 minutes before pickup: a pickup at 10:00 locks editing
                // from 09:45 onward. The offset in the ISO string is dropped by LocalDateTime and
                // the time is reinterpreted in the tenant zone, so both sides of the comparison
                // use that zone. A null or malformed pickupDateTime throws here.
                val preBookTime = LocalDateTime
                    .parse(booking.pickupDateTime, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                    .minusMinutes(15)
                    .atZone(timeZone)
                    .toInstant().toEpochMilli()
                val utcTime = ZonedDateTime.now(timeZone).toInstant().toEpochMilli()

                // ASAP rides can never edit pickup or time; pickup edits further require RESERVED,
                // while time edits also allow DISPATCHED and ACCEPTED.
                val isRideAvailableToEditPickup = if (!booking.isASAP) {
                    booking.status == "RESERVED" && utcTime < preBookTime
                } else false

                // Each edit button also needs its remote config flag; when a flag is off the
                // button keeps whatever visibility the layout gives it.
                if (RemoteConfigProvider.get().getBoolean("edit_pickup_location_enabled") && isRideAvailableToEditPickup) {
                    currentBinding.btnEditPickup.makeVisible()
                    currentBinding.btnEditPickup.setOnClickListener {
                        findNavController().navigate(
                            RidesDetailsFragmentDirections.actionEditPickup(
                                booking
                            )
                        )
                    }
                }

                val isRideAvailableToEditTime = if (!booking.isASAP) {
                    (booking.status == "RESERVED" ||
                            booking.status == "DISPATCHED" ||
                            booking.status == "ACCEPTED") &&
                            utcTime < preBookTime
                } else false

                if (RemoteConfigProvider.get().getBoolean("edit_prebook_date_enabled") && isRideAvailableToEditTime) {
                    currentBinding.btnEditDateTime.makeVisible()
                    currentBinding.btnEditDateTime.setOnClickListener {
                        findNavController().navigate(
                            RidesDetailsFragmentDirections.actionEditTime(
                                booking
                            )
                        )
                    }
                }

                // Payment can be changed only for non-business, unpaid rides with a positive
                // price, before the same 15-minute cutoff, and only if the booking says editing is
                // available.
                val isPaymentMethodEditable = if (!booking.isBusinessAccountPayment) {
                    if (booking.paymentStatus != "PAID" && booking.price > 0) {
                        booking.isEditPaymentAvailable && utcTime < preBookTime
                    } else false
                } else false

                if (RemoteConfigProvider.get()
                        .getBoolean("edit_payment_method_enabled") && isPaymentMethodEditable
                ) {
                    currentBinding.btnEditPayment.makeVisible()
                    currentBinding.btnEditPayment.setOnClickListener {
                        val action =
                            RidesDetailsFragmentDirections.actionPayWithCard(booking)
                        findNavController().navigate(action)
                    }
                }

                // While RESERVED or DISPATCHED, cancel first shows the edit dialog, which offers
                // editing instead and still lets the user cancel from its negative button.
                currentBinding.btnCancelRide.setOnClickListener {
                    if (isReservedOrDispatched()) {
                        showEditBookingDialog()
                    } else {
                        findNavController().navigate(RidesDetailsFragmentDirections.actionCancelRide(booking))
                    }
                }
            }
        } else {
            val currentBinding = binding
            // Requires a loaded tenant because the fee formatting asserts it non-null.
            if (currentBinding != null && getTenant() != null) {
                currentBinding.txtCab.makeGone()
                currentBinding.imgCab.makeGone()
                currentBinding.txtDateTime.makeGone()
                currentBinding.divider1.makeGone()

                // A missing cancellation status counts as a zero fee, which also hides the payment
                // method rows below.
                val cancellationFee = booking.cancellationStatus?.getCancelFee() ?: 0

                val tripFeeTitleText = getString(R.string.rides_details_cancellation_fee)
                currentBinding.txtPaymentTripFareTitle.text = tripFeeTitleText
                currentBinding.txtPaymentTripFareTitle.makeVisible()

                // Both the trip fare and the total show the same cancellation fee because nothing
                // else is charged.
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

                if (cancellationFee > 0) {
                    txtPaymentMethodTitle.makeVisible()
                    txtPaymentMethodMethod.makeVisible()
                    bindPaymentMethod(txtPaymentMethodMethod)
                } else {
                    txtPaymentMethodTitle.makeGone()
                    txtPaymentMethodMethod.makeGone()
                }

                currentBinding.txtCancelledRideMessage.text = if (booking.isRideCancelled) {
                    getString(R.string.rides_details_user_cancelled_ride_message)
                } else {
                    getString(R.string.cancel_did_not_show_title)
                }
                currentBinding.txtCancelledRideDateTime.text = formatDateTime(
                    requireContext(),
                    getTenant(),
                    booking.pickupDateTime!!
                )

                currentBinding.groupCancelledRide.makeVisible()
            }
        }
    }

    /**
     * Populates the driver information.
     */
    fun bindDriverInfo() {
        val currentBinding = binding ?: return

        // With no assigned vehicle the driver group stays hidden.
        val vehicle = booking.assignedVehicle ?: return

        currentBinding.txtDriver.text = vehicle.driverName

        val imageView = currentBinding.imgDriverPhoto
        val driverPhotoUrl = vehicle.driverPhotoUrl
        val imageLoader = ImageLoaders.get(imageView.context)
        val request = ImageRequestBuilder(imageView.context)
        request.data = driverPhotoUrl
        request.target(imageView)
        // Hardware bitmaps are turned off on API 26 only.
        if (Build.VERSION.SDK_INT == 26) {
            request.allowHardware = false
        }
        // Both caches are disabled so a changed driver photo at the same URL is always fetched
        // again.
        request.memoryCachePolicy = CachePolicy.DISABLED
        request.diskCachePolicy = CachePolicy.DISABLED
        request.transformations = t1_2.g1(arrayOf(CircleCrop()).toList())
        request.placeholder()
        request.error(R.drawable.ic_driver_default_48dp)
        imageLoader.enqueue(request.build())

        currentBinding.groupDriver.makeVisible()
    }

    fun isReservedOrDispatched(): Boolean {
        return booking.status == "RESERVED" ||
                booking.status == "DISPATCHED"
    }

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
                booking.paymentCardType.displayText(
                    requireContext(),
                    getString(R.string.rides_details_payment_method_card),
                    booking.paymentDetails
                )
            txtPaymentMethodMethod?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                booking.paymentCardType.iconRes,
                0, 0, 0
            )
        }
    }

    fun bindPaymentMethod(txtPaymentMethodMethod: TextView?) {
        // An unknown payment method string leaves the view unchanged.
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

    fun updatePriceViews() {
        if (getTenant() == null) return

        binding?.groupRidesDetailsUpcomingPayment?.makeVisible()

        val pricingDetails = booking.pricingDetails
        val isEstimatorEnabled = pricingDetails?.isEstimatorEnabled ?: false
        // A custom price means a price range with the estimator off; only then, and only until the
        // ride finishes, is a range shown instead of a single price.
        val isCustomPrice = pricingDetails != null && !isEstimatorEnabled && pricingDetails != null &&
                    pricingDetails.isPriceRange
        val shouldShowEstimatedPrice = isCustomPrice && !booking.isRideFinished

        binding?.txtPaymentPrice?.let { view ->
            val textPrice = if (shouldShowEstimatedPrice)
                t1_2.c0(pricingDetails?.priceRange!!, getTenant()!!)
            else
                booking.price.let {
                    // A price of exactly 0 is shown as free text rather than a formatted zero
                    // amount.
                    if (it == 0) getString(R.string.rides_details_price_free)
                    else t1_2.a0(it.toDouble(), getTenant()!!)
                }
            view.text = textPrice
        }

        if (booking.discountValue > 0) {
            binding?.txtPaymentNotDiscountedPrice?.let { view ->
                val textTripFare = if (shouldShowEstimatedPrice)
                    // The crossed-out original price adds the discount to both ends of the range,
                    // e.g. range 10–14 with discount 3 shows 13–17.
                    t1_2.c0(
                        PriceRange(
                            pricingDetails!!.priceRange!!.min + booking.discountValue,
                            pricingDetails.priceRange!!.max + booking.discountValue
                        ),
                        getTenant()!!
                    )
                else
                    t1_2.a0((booking.price + booking.discountValue).toDouble(), getTenant()!!)
                view.text = textTripFare
            }
            // The strike-through flag is OR-ed in so existing paint flags are kept.
            binding?.txtPaymentNotDiscountedPrice?.paintFlags =
                (binding?.txtPaymentNotDiscountedPrice?.paintFlags ?: 0) or Paint.STRIKE_THRU_TEXT_FLAG
            binding?.txtPaymentNotDiscountedPrice?.makeVisible()
        }
    }

    override fun onMapReady(googleMap: g2_2) {
        // Both a pickup and a dropoff waypoint are required; without either nothing is drawn,
        // styled or framed, although the waypoint list alone drives bounds and markers below.
        val pickupWaypoint = booking.getPickupWaypoint() ?: return
        val dropoffWaypoint = booking.getDropoffWaypoint() ?: return

        val boundsBuilder = BoundsBuilder()
        booking.getWaypoints().forEach {
            val lat = it.getLatitude()
            val lng = it.getLongitude()

            boundsBuilder.include(LatLng(lat, lng))
        }

        // Apply the map style
        googleMap.v(MapStyles.load(requireContext()))

        // Switch off two map UI settings through the settings delegate
        val uiSettings = googleMap.r()
        // Each settings call writes one int (0, i.e. false) and sends it with a fixed transaction
        // code; a RemoteException is rethrown unchecked as RuntimeRemoteException so the map
        // callback fails loudly instead of silently keeping the default setting.
        try {
            val delegate: BinderProxy = uiSettings.delegate as UiSettingsDelegate
            val parcel = delegate.obtainParcel()
            parcel.writeInt(0)
            delegate.transact(parcel, 4)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        // The settings are fetched again for the second call rather than reusing the first object.
        val nextUiSettings = googleMap.r()
        try {
            val delegate: BinderProxy = nextUiSettings.delegate as UiSettingsDelegate
            val parcel = delegate.obtainParcel()
            parcel.writeInt(0)
            delegate.transact(parcel, 5)
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }

        googleMap.w(5f)
        // The camera move is posted to the root view so it runs after layout; fitting bounds
        // before the map view has a size can fail. If the view is already gone, binding is null
        // and the camera is left alone.
        binding?.root?.post {
            moveCameraToBounds(googleMap, boundsBuilder.build())
        }

        booking.getWaypoints().forEachIndexed { index, wayPoint ->
            when (index) {
                0 -> addWaypointMarker(googleMap, R.drawable.marker_waypoint_pickup, requireContext(), wayPoint.getLatitude(), wayPoint.getLongitude())
                booking.getWaypoints().lastIndex -> addWaypointMarker(googleMap, R.drawable.marker_waypoint_dropoff, requireContext(), wayPoint.getLatitude(), wayPoint.getLongitude())
                else -> addWaypointMarker(googleMap, R.drawable.marker_waypoint_stop, requireContext(), wayPoint.getLatitude(), wayPoint.getLongitude())
            }
        }

        // The listener always returns true, which consumes the event so the map's default handling
        // does not run.
        googleMap.C { true }
    }

    companion object {
        const val REQUEST_KEY_RATE_RIDE = "request_key_rating"
    }
}
