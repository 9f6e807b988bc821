/*
 * Hosts the customer's main screen: a navigation host with a side drawer, a map with nearby cabs,
 * floating booking buttons and the results of other screens and payment flows. Four
 * activity-scoped view models carry the state, and the prebook view model's booking is saved in
 * and restored from the instance state. The insets callback stores the navigation bar inset, and
 * each destination change applies it as the root's bottom inset. Map requests made before the map
 * exists are parked as one pending action. navController must be initialised before any callback
 * here navigates or handles back.
 */
package com.evnevik.customer.feature.main

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import app.main.coroutines.launchWhenStarted
import kotlinx.coroutines.launch
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.i1_2
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.transition.TransitionManager
import app.di.ActionGlobalTimeToStops
import app.tracking.ActionGlobalToPickup
import com.evnevik.customer.data.model.booking.region0.R0BookingWaypoint
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.ui.update.UpdateActivity
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.ActivityMainBinding
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import com.google.android.material.button.MaterialButton
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.analytics.FirebaseAnalytics
import common.ScreenHelper
import mainscreen.BaseActivity
import mainscreen.MainClickListener
import mainscreen.MainComposeContent
import com.evnevik.customer.ui.main.MainViewModel
import mainscreen.PickupConfirmationAction
import mainscreen.RegionChangeAction
import mainscreen.VerificationAction
import mainscreen.VerificationNavButton
import ui.banner.BannerError
import ui.banner.BannerPopup
import selsafen.MapState
import selsafen.SelsaFenController
import monitor.ForegroundMonitor
import com.evnevik.customer.feature.payments.viewmodel.PaymentViewModel
import paymentmapper.toPlace
import app.database.isLocationEnabled
import prebook.PrebookViewModel
import tenant2.TenantRegions
import timber.log.Timber
import app.database.dpToPx
import app.database.distanceBetween
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.database.hide
import app.database.makeVisible
import utils.setBottomInset
import app.database.setTopMargin
import app.database.show
import verification.TripViewModel
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Locale

/**
 * Serves as its own insets listener, registered on the root in onCreate, and as a destination
 * listener whose handler rearranges the drawer button, the choose-time button, the badge and the
 * bottom inset on every change.
 */
class MainActivity : BaseActivity(), NavController.OnDestinationChangedListener, OnApplyWindowInsetsListener {
    lateinit var binding: ActivityMainBinding
    lateinit var navController: NavHostController
    /**
     * Read from the launching intent in each onCreate and cleared in the first onPostResume, so
     * the verification check runs once per creation.
     */
    private var directedFromRegistration = false

    private var topInset = 0
    /**
     * Stays 0 below API 35 because only onApplyWindowInsets updates it on those versions, so every
     * destination then gets a zero bottom inset.
     */
    var navigationBarInset = 0

    /** The waiting time last loaded for the pickup; the booking time sheet starts from it. */
    var waitingTime = 0

    /** Set while the unavailable-location sheet is shown, so it opens once per tenant load. */
    var unavailableSheetShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)

        directedFromRegistration = intent.getBooleanExtra("directed_from_registration", false)

        // Writes true on every creation, so the upcoming-trip banner flag is switched back on
        // whatever value was stored before.
        getSharedPreferences("evnevik_prefs", MODE_PRIVATE)
            .edit()
            .putBoolean("pref_show_upcoming_trip_banner", true).apply()

        // Only a recreated activity has saved state; API 33+ uses the typed getter, and older
        // versions use the untyped one with a safe cast, so a value of another type becomes null.
        if (savedInstanceState != null) {
            val booking = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                savedInstanceState.getParcelable("key_booking", Booking::class.java)
            } else {
                @Suppress("DEPRECATION")
                savedInstanceState.getParcelable<Parcelable>("key_booking") as? Booking
            }
            // A missing or wrong-typed value leaves the view model's booking unchanged instead of
            // replacing it with null.
            if (booking != null) {
                bookingViewModel.booking = booking
            }
        }

        setContentView(binding.root)
        // Registered before setupInsets so this activity's onApplyWindowInsets receives the root's
        // insets.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, this)
        setupInsets()
        // API 27 and above get a white navigation bar; older versions get black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            window.navigationBarColor = getColor(R.color.white)
        } else {
            window.navigationBarColor = getColor(R.color.black)
        }

        binding.btnDrawer.setupWithDrawerLayout(this, binding.drawerLayout)
        // The call entry's label is the formatted string filled with the app's own label.
        binding.navDrawer.navCall.text = getString(R.string.main_navigation_call_ph, getString(applicationInfo.labelRes))

        // The B2B entry shows only for a non-empty account id, the same rule refreshDrawer applies
        // later.
        mainViewModel.b2bAccountId.apply {
            binding.navDrawer.navB2BAccount.visibility = if (this.isNotEmpty()) View.VISIBLE else View.GONE
        }
        // Each of the nine drawer entries gets its own MainClickListener instance, built on this
        // activity.
        arrayOf(
            binding.navDrawer.navProfile,
            binding.navDrawer.navRides,
            binding.navDrawer.navPayments,
            binding.navDrawer.navPromotions,
            binding.navDrawer.navAbout,
            binding.navDrawer.navCall,
            binding.navDrawer.navB2BAccount,
            binding.navDrawer.btnDriveWithUs,
            binding.navDrawer.navVerification
        ).forEach { view ->
            view.setOnClickListener(MainClickListener(this))

            // The call entry is shown only when remote config enables it and gives a non-blank
            // number; either missing hides it.
            if (view.id == R.id.navCall) {
                if (FirebaseRemoteConfig.getInstance().getBoolean("call_centre_menu_enabled") &&
                    FirebaseRemoteConfig.getInstance().getString("call_centre_tel_number").isNotBlank()
                ) {
                    view.makeVisible()
                } else {
                    view.hide()
                }
            }
        }

        // The token arrives asynchronously; on success it goes to the view model, and a failure is
        // only logged, so no retry happens here.
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { token ->
                mainViewModel.updatePushToken(token)
            }
            .addOnFailureListener {
                Timber.e("Fetching FCM registration token failed $it")
            }

        binding.navDrawer.navVerification.apply {
            // collectAsState recomposes the button whenever the notification count changes, so the
            // badge follows the view model without manual updates.
            setContent {
                val notificationCount by verificationViewModel.notificationCount.collectAsState()

                VerificationNavButton(
                    notificationCount = notificationCount,
                    onClick = { navController.navigate(VerificationAction()) }
                )
            }
        }

        binding.dialogComposeView.setContent {
            MainComposeContent()
        }

        // The callback is enabled from construction, so every back press goes through it.
        onBackPressedDispatcher.addCallback(backPressedCallback)
        // The startup job (map events and UI state) runs while this screen is started.
        lifecycleScope.launch { launchWhenStarted() }
    }

    override fun onPostResume() {
        super.onPostResume()
        // Only the first verification profile of the tenant is checked, and verification starts
        // only if that profile asks for it after registration and the view model allows it.
        if (directedFromRegistration) {
            val vm = verificationViewModel
            val profile = vm.tenantState.tenant
                ?.config
                ?.verifications
                ?.profiles
                ?.firstOrNull()
            if (profile?.showAfterRegistration == true && vm.canStartVerification()) {
                vm.startVerification()
                // The event is logged only when verification actually starts.
                FirebaseAnalytics.getInstance(this).logEvent("garsavex_after_registration", null)
            }
            // Reset whatever the outcome, so later resumes never repeat the check.
            directedFromRegistration = false
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored before super so the booking is part of the saved state.
        outState.putParcelable("key_booking", bookingViewModel.booking)
        super.onSaveInstanceState(outState)
    }

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // On overlay1MainFragment or the graph's start destination, back closes the activity
            // outright.
            if (navController.currentDestination?.id == R.id.overlay1MainFragment || navController.graph.startDestinationId == navController.currentDestination?.id) {
                finish()
            } else {
                // Otherwise navigate up first, then pop the stack; only when both return false
                // does the activity finish, for example on a destination with nothing beneath it.
                if (!onSupportNavigateUp() && !navController.popBackStack()) {
                    finish()
                }
            }
        }
    }

    /**
     * Registered as a property initialiser, so registration happens before the activity is
     * started, as the result API requires.
     */
    val rebookLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onRebookResult(result)
    }

    /**
     * A null place only hides the badge; a place resets the flow through
     * actionSelfAndResetToTelreMex with the place, 25 and null.
     */
    val placeSearchLauncher = registerForActivityResult(
        i1_2(3)
    ) { place ->
        place?.let {
            navController.navigate(
                TelreMexFragmentDirections.actionSelfAndResetToTelreMex(place, 25, null)
            )
        }

        // Runs whether or not a place came back.
        binding.notificationBadge.hide()
    }

    /**
     * All four view models are activity-scoped, so they outlive configuration changes.
     */
    private val mainViewModel: MainViewModel by viewModels()
    private val paymentViewModel: PaymentViewModel by viewModels()
    private val verificationViewModel: TripViewModel by viewModels()
    private val bookingViewModel: PrebookViewModel by viewModels()

    fun mainViewModel(): MainViewModel = mainViewModel

    /** Shows the cabs near the pickup on the map; replaced for each tenant loaded. */
    private var selsaFenController: SelsaFenController? = null

    /**
     * Starts showing the tenant's cabs with the given vehicle icon; asked before the map is ready,
     * it runs once the map is.
     */
    fun showVehicleIcon(iconUrl: String, tenantId: String) {
        // googleMap and customMapView are read once into locals, so the null check and the
        // constructor see the same pair.
        val map = googleMap
        val view = customMapView
        if (map == null || view == null) {
            // The single pending slot is overwritten, so only the latest request made before the
            // map was ready runs later.
            pendingMapAction = PendingMapAction { showVehicleIcon(iconUrl, tenantId) }
            return
        }
        // The old controller is reset before the new one is built, so only one controller drives
        // the map at a time.
        selsaFenController?.reset()
        selsaFenController = SelsaFenController(this, view, map, iconUrl, tenantId)
    }

    /** Shows the cabs around the pickup of the state, once the map shows cabs at all. */
    fun showCabsAround(state: MapState) {
        // Does nothing until showVehicleIcon has created a controller.
        selsaFenController?.showAround(state)
    }

    /** Shows the cabs again, with the icon of the first vehicle type of the current tenant. */
    override fun refreshCabs() {
        // Without a loaded tenant, or with a null or empty vehicle list, the cabs are left as they
        // are.
        val tenant = mainViewModel.tenantRepository.tenant ?: return
        val vehicles = mainViewModel.uiStateFlow.value.vehicleTypes
        if (!vehicles.isNullOrEmpty()) {
            showVehicleIcon(vehicles.first().iconUrlTop, tenant.id)
        }
    }

    /** Opens the tracking of the customer's ride under way. */
    fun openTracking(booking: Booking?) {
        // A null booking is ignored without navigating.
        booking ?: return
        navController.navigate(ActionGlobalToPickup(booking.bookingId, false))
    }

    // Applies the waypoint returned by the rebook flow as the new dropoff
    private fun onRebookResult(result: ActivityResult) {
        // Only RESULT_OK is handled; a cancelled or failed rebook leaves the booking untouched.
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            val waypoint = if (data != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    data.getParcelableExtra("extra_rebook_waypoint", R0BookingWaypoint::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    data.getParcelableExtra<Parcelable>("extra_rebook_waypoint") as? R0BookingWaypoint
                }
            } else {
                null
            }
            if (waypoint != null) {
                // A null address becomes an empty string while the coordinates are copied as
                // given.
                val dropoff = WayPoint(
                    address = waypoint.address ?: "",
                    latitude = waypoint.lat,
                    longitude = waypoint.lng
                )
                // Existing waypoints are cleared and the route recomputed before any checks, so
                // the new dropoff is already stored even when a check below returns early.
                bookingViewModel.booking.clearWaypoints()
                bookingViewModel.booking.dropoffWaypoint = dropoff
                bookingViewModel.updateRoute(null)
                // The pickup is built from the cached location and marked as the user's location;
                // with no cached location it stays null.
                val location: LatLng? = TenantRegions.cachedLocation
                val pickup = location?.let {
                    WayPoint(
                        latitude = it.latitude,
                        longitude = it.longitude,
                        isUserLocation = true
                    )
                }
                // For example, a dropoff at the pickup's own coordinates gives a distance of 0,
                // below 50.0, so an error banner shows and nothing navigates.
                if (pickup != null && distanceBetween(pickup.latLng, dropoff.latLng) < 50.0) {
                    showMessage(BannerError(getString(R.string.booking_address_error_same_pickup_dropoff)))
                    return
                }
                // The region check needs a known pickup; with a null pickup, a dropoff outside the
                // dropoff area falls through to the stops screen.
                if (!TenantRegions.isInDropoffArea(this, dropoff.latLng) && pickup != null) {
                    navController.navigate(RegionChangeAction(pickup, dropoff))
                    return
                }
                // Both waypoints are set and pickup confirmation opens only with a pickup and
                // location permission; otherwise only the dropoff is set and the stops screen
                // opens with the current waypoints and no location.
                if (pickup != null && hasLocationPermission()) {
                    bookingViewModel.booking.pickupWaypoint = pickup
                    bookingViewModel.booking.dropoffWaypoint = dropoff
                    navController.navigate(PickupConfirmationAction(pickup))
                } else {
                    bookingViewModel.booking.dropoffWaypoint = dropoff
                    navController.navigate(
                        ActionGlobalTimeToStops(
                            location = null,
                            waypoints = bookingViewModel.booking.waypoints.toTypedArray(),
                            editPickup = false,
                            editDropoff = false
                        )
                    )
                }
                // Reached only when neither early return fired, so a rejected rebook logs no
                // event.
                FirebaseAnalytics.getInstance(this).logEvent("rebook_flow_started", null)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After request 600 returns OK, location is checked again and verification opens only when
        // it is on.
        if (requestCode == 600 && resultCode == RESULT_OK) {
            // check again the user's GPS status and force navigation to verification page
            val isGpsEnabled = isLocationEnabled()

            if (isGpsEnabled) {
                navController.navigate(VerificationAction())
            }
        }

        if (requestCode == 1700) {
            when (resultCode) {
                // On OK the payment data is mapped to a place and published through the payment
                // view model.
                Activity.RESULT_OK -> PaymentData.getFromIntent(data!!)?.let {
                    paymentViewModel.paymentResult.value = it.toPlace()
                }

                Activity.RESULT_CANCELED -> {
                    // If the activity returns RESULT_CANCELED without any PaymentData,
                    // the user has canceled the flow. Don't show an error message.
                    paymentViewModel.paymentResult.value = null
                }

                // An error shows a banner only if a status can be read from the intent.
                AutoResolveHelper.RESULT_ERROR -> AutoResolveHelper.getStatusFromIntent(data)?.let {
                    val message = BannerError(getString(R.string.google_pay_request_error))
                    BannerPopup(this, message).show(binding.root)
                }
            }
        }
    }

    /**
     * Both paddings are recomputed from dp on every access, so they follow the current density.
     */
    private val smallDrawerPadding: Int
        get() = dpToPx(8)

    private val largeDrawerPadding: Int
        get() = dpToPx(16)

    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Reads the root's system bar insets; for a top inset of 24 px, navProfile's top margin
        // becomes dpToPx(16) + 24.
        val windowInsets =
            (ViewCompat.getRootWindowInsets(view))?.getInsets(WindowInsetsCompat.Type.systemBars())

        windowInsets?.let {
            binding.navDrawer.navProfile.setTopMargin(largeDrawerPadding + it.top)
            binding.btnDrawerContainer.setTopMargin(smallDrawerPadding + it.top)
            topInset = it.top
        }

        // The navigation bar inset is recorded only on API 35 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.getRootWindowInsets(view)?.getInsets(WindowInsetsCompat.Type.navigationBars())?.let {
                navigationBarInset = it.bottom
            }
        }

        // The insets are returned as received, so views below the root still get them.
        return insets
    }

    override fun setMapAndDrawerVisible(visible: Boolean) {
        // Without a map view only the drawer button changes.
        customMapView?.apply {
            // The map is shown or hidden to match the request.
            if (visible) show() else hide()
        }
        if (visible) {
            binding.btnDrawer.show()
        } else {
            binding.btnDrawer.hide()
        }
    }

    override fun setBottomMargin(bottomMargin: Int) {
        super.setBottomMargin(bottomMargin)
        // The delayed transition animates the floating container to its new bottom margin.
        TransitionManager.beginDelayedTransition(binding.floatingViewContainer, null)
        (binding.floatingViewContainer.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = bottomMargin
    }

    /**
     * The primary action is the drawer button and the secondary one is the choose-time button.
     */
    override fun setPrimaryActionEnabled(enabled: Boolean) {
        binding.btnDrawer.isEnabled = enabled
    }

    override fun setSecondaryActionEnabled(enabled: Boolean) {
        binding.btnChooseTime.isEnabled = enabled
    }

    override fun hideChooseTimeButton() {
        TransitionManager.beginDelayedTransition(binding.floatingViewContainer, null)
        binding.btnChooseTime.hide()
    }

    /**
     * A null time shows the schedule label with a leading calendar icon. Otherwise the ISO offset
     * string is moved into the tenant's zone, giving the day without padding, the full month name,
     * or the abbreviated month and year when the year differs from the device's current one in
     * either direction, and a 24-hour time such as 9:05, with a trailing edit icon.
     */
    override fun updatePickupDateTime(pickupDateTime: String?) {
        val tenant = mainViewModel.tenantRepository.tenant

        val button = binding.btnChooseTime
        if (pickupDateTime != null) {
            val timeZoneId = TenantRegions.timezoneOf(tenant)
            val formattedDate = ZonedDateTime.parse(pickupDateTime, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                .withZoneSameInstant(timeZoneId)
            val currentYear = Calendar.getInstance().get(Calendar.YEAR)
            val isNextYear = formattedDate.year != currentYear
            val day = formattedDate.format(DateTimeFormatter.ofPattern("d", Locale.ENGLISH)).toInt()
            val month = formattedDate.format(
                DateTimeFormatter.ofPattern(
                    if (isNextYear) "MMM yyyy" else "MMMM",
                    Locale.ENGLISH
                ))
            val time = formattedDate.format(DateTimeFormatter.ofPattern("H:mm", Locale.ENGLISH))
            button.text = getString(R.string.friendly_date_time_2, day, month, time)
            button.icon = getDrawable(R.drawable.ic_edit_mono500_24dp)
            button.iconGravity = MaterialButton.ICON_GRAVITY_END
        } else {
            button.text = getString(R.string.schedule_ride)
            button.icon = getDrawable(R.drawable.ic_calendar)
            button.iconGravity = MaterialButton.ICON_GRAVITY_START
        }
        button.makeVisible()
        button.setOnClickListener {
            // The sheet gets the same pickupDateTime the button was built from, which may be null.
            navController.navigate(R.id.bookingTimeBottomSheet, bundleOf("pickupDateTime" to pickupDateTime))
        }
    }

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // The drawer is unlocked on every change, and the when below locks it again only for the
        // two listed destinations.
        ScreenHelper.updateStatusBar(this)
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        when (destination.id) {
            R.id.overlay1MainFragment -> {
                binding.btnDrawer.resetIcon()
            }
            R.id.overlay2CabFragment, R.id.overlayTelreMexFragment -> {
                // On these two destinations the drawer button becomes a back button that navigates
                // up.
                binding.btnDrawer.switchToBackMode {
                    onSupportNavigateUp()
                }
            }
            // The booking time sheet leaves the drawer button as it was.
            R.id.bookingTimeBottomSheet -> { }

            R.id.vehicleErrorFragment,
            R.id.onBoardingPromotionFragment -> {
                binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }
            else -> {
                binding.btnDrawer.resetIcon()
            }
        }

        // The badge survives only on overlay1MainFragment and the booking time sheet.
        if (destination.id != R.id.overlay1MainFragment
            && destination.id != R.id.bookingTimeBottomSheet
        ) binding.notificationBadge.hide()

        // Only overlay2CabFragment shows the choose-time button, rebuilt from the current booking
        // time; every other destination hides it.
        if (destination.id == R.id.overlay2CabFragment) {
            updatePickupDateTime(mainViewModel.booking.pickupDateTime)
        } else {
            hideChooseTimeButton()
        }

        // These four destinations get no bottom inset; all others get the recorded navigation bar
        // inset.
        when (destination.id) {
            R.id.rateRideFragment,
            R.id.leaveCommentFragment,
            R.id.stops1MainFragment,
            R.id.selectLocationFragment -> binding.root.setBottomInset(0)
            else -> binding.root.setBottomInset(navigationBarInset)
        }
    }

    fun showErrorSnackbar(message: String) {
        val msgErr = BannerError(message)
        BannerPopup(this, msgErr).show(binding.root as DrawerLayout)
    }

    /**
     * The recipient comes from remote config and the subject and body are empty; without an app
     * that handles mailto, a generic error banner shows.
     */
    fun sendContactEmail() {
        val email = arrayOf(
            FirebaseRemoteConfig.getInstance().getString("contact_us_email")
        )
        Intent(Intent.ACTION_SENDTO).apply {
            data = "mailto:".toUri()
            putExtra(Intent.EXTRA_EMAIL, email)
            putExtra(Intent.EXTRA_SUBJECT, "")
            putExtra(Intent.EXTRA_TEXT, "")
        }.also {
            try {
                startActivity(it)
            } catch (_: ActivityNotFoundException) {
                showErrorSnackbar(getString(R.string.error_generic))
            }
        }
    }

    /**
     * Any exception from navigateUp is turned into false, so the back callback goes on to
     * popBackStack.
     */
    override fun onSupportNavigateUp(): Boolean {
        return try {
            navController.navigateUp()
        } catch (e: Exception) {
            false
        }
    }

    /** Screen capture */
    private val screenCaptureCallback by lazy {
        // Lazy, so registration and unregistration get the same instance, which unregistering
        // needs.
        Activity.ScreenCaptureCallback {
            val dialog = buildAlertDialog(
                titleResId = R.string.messages_input_secured_inform_title,
                messageResId = R.string.messages_input_secured_inform_message,
                positiveButtonLabelResId = R.string.common_ok,
            )
            dialog.setCancelable(true)
            dialog.show()
        }
    }

    override fun onStart() {
        super.onStart()
        // The view model refreshes on every start, not just the first.
        mainViewModel.refresh()

        // When remote config's minimum version exceeds 2263, UpdateActivity starts in a new task
        // that clears the current one.
        if (FirebaseRemoteConfig.getInstance().getLong("minimum_version_android") > 2263L) {
            startActivity(Intent(this, UpdateActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }

        /** Screen capture callback **/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // The capture callback is registered only on API 34+ and only when the loaded tenant's
            // config asks for it; a missing tenant or config counts as false.
            val preventScreenCapture: Boolean = mainViewModel
                .tenantRepository
                .tenant
                ?.config
                ?.preventScreenCapture == true
            if (preventScreenCapture) {
                registerScreenCaptureCallback(mainExecutor, screenCaptureCallback)
            }
        }

        val instance = ForegroundMonitor.getInstance()
        // Registers with the first locale of the current configuration.
        instance.register(resources.configuration.locales[0], this)
    }

    companion object {
        /** Brings the drawer in line with the customer just loaded: the B2B entry shows only with an account. */
        fun refreshDrawer(activity: MainActivity) {
            // Applies the same non-empty B2B account rule used in onCreate, for a customer loaded
            // after creation.
            activity.binding.navDrawer.navB2BAccount.visibility =
                if (activity.mainViewModel.b2bAccountId.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun onStop() {
        // Disposables are cleared before the capture callback is removed and before super.onStop.
        clearDisposables()

        // unregister the screen capture callback
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // The same tenant condition as in onStart is evaluated again here to decide whether to
            // unregister.
            val preventScreenCapture: Boolean = mainViewModel
                .tenantRepository
                .tenant
                ?.config
                ?.preventScreenCapture == true
            if (preventScreenCapture) {
                unregisterScreenCaptureCallback(screenCaptureCallback)
            }
        }

        super.onStop()
    }
}
