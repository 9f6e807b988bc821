/*
 * Lets the user fill a pickup and a dropoff field from saved places or place predictions, checks
 * the pair, and asks MainViewModel for prices at the pickup. onCreateView builds StopsBinding by
 * hand. onViewCreated reads the navigation arguments, seeds the two waypoints or forwards to the
 * route screen, and wires the listeners. The place callbacks write into whichever field has focus
 * and then go through submitRouteIfValid. The binding and both waypoints are shared state. Every
 * callback that uses binding!! must run between onCreateView and onDestroyView.
 */
package com.evnevik.customer.ui.main.booking.fullscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.data.model.response.PredictionResult
import com.evnevik.customer.data.model.table.SavedPlace
import com.evnevik.customer.feature.savedplaces.ui.view.PlacePredictionsView
import com.evnevik.customer.feature.savedplaces.ui.view.savedPlaces.SavedPlacesView
import com.evnevik.customer.ui.main.MainViewModel
import com.evnevik.customer.ui.view.BannerLength
import com.evnevik.customer.ui.common.viewmodel.MapsViewModel
import com.ecabsmobileapplication.R
import com.google.android.material.card.MaterialCardView
import app.airport.AirportLocation
import app.binding.StopsBinding
import app.datastore.DispatchingCallback
import app.binding.ToolbarBinding
import app.di.ActionGlobalOverlayDistance
import app.database.launchDelayedOnViewLifecycle
import app.database.distanceBetween
import app.database.gone
import app.database.hide
import app.database.show
import tenant2.TenantRegions
import app.marker.FocusChangeHandler
import app.fenvirio.SavedPlacesCallbacks
import app.results.KeyedResultHandler
import app.savedplaces.SavedPlacesListener
import app.stops.ActionStopsMainToStopsRoute
import app.stops.BaseStopsFragment
import app.stops.DropOffFocusListener
import app.stops.collectLifecycle
import app.stops.ObserverAdapter
import app.stops.Stops1MainFragmentArgs
import app.stops.StopsClickListener
import app.stops.StopsClickListener2
import app.stops.StopsInsetsListener
import ui.banner.BannerPopup
import ui.banner.BannerWarning
import app.ui.listeners.TaggedClickListener
import androidx.lifecycle.t1_2
import app.database.hideKeyboard
import kotlinx.coroutines.launch

/**
 * Stops screen fragment that is also the listener for the saved places and predictions views. A
 * focused pickup field sends any selection to the pickup; otherwise it goes to the dropoff.
 */
class Stops1MainFragment : BaseStopsFragment(), SavedPlacesListener, SavedPlacesCallbacks {

    /**
     * Scoped to the activity, so prices loaded here are held in the same instance other screens of
     * that activity see.
     */
    val mainViewModel by activityViewModels<MainViewModel>()

    /**
     * Scoped to this fragment, so it is recreated with the fragment and not shared with other
     * screens.
     */
    val mapsViewModel by viewModels<MapsViewModel>()

    var isInitialized = false

    /**
     * Set only in onCreateView and cleared in onDestroyView. Callbacks that use binding!! throw a
     * NullPointerException if they run outside that window.
     */
    var binding: StopsBinding? = null
    /**
     * Filled from the navigation arguments or a selection. Checked together in submitRouteIfValid,
     * which is the only place it is validated.
     */
    var pickupWayPoint: WayPoint? = null
    /**
     * Set back to null whenever submitRouteIfValid rejects it, so a rejected dropoff is never kept
     * alongside its cleared text field.
     */
    var dropoffWayPoint: WayPoint? = null

    /**
     * Route mode sets this to the first waypoint. Rebook mode sets it to the first waypoint
     * flagged lastStop, or null if none is flagged.
     */
    var routeLastStop: WayPoint? = null

    /**
     * Taken from the editPickup argument. It picks the seeding branch in onViewCreated and is
     * reset to false afterwards. onResume reads it from the arguments again.
     */
    var isRoute = false

    /**
     * Taken from the editDropoff argument. It selects the rebook seeding branch and is reset to
     * false once onViewCreated has filled the fields.
     */
    var isRebook = false

    // Set when a tap outside the fields closed the on-screen keyboard
    var keyboardDismissed = false

    /** The window's keyboard mode before this screen set its own, given back when its view goes. */
    private var previousSoftInputMode = 0

    // Set once prices have been requested for a complete route
    var pendingPickupSearch = false

    /**
     * Validates the selected pickup and dropoff and requests prices at the pickup
     * when both inputs are filled in.
     */
    fun submitRouteIfValid() {
        // Both waypoints must exist. Selecting a dropoff while the pickup is still empty ends here
        // silently, and validation runs again on the next selection.
        val pickup = pickupWayPoint ?: return
        val dropoff = dropoffWayPoint ?: return
        // Dropoff outside the allowed area
        if (!TenantRegions.isInDropoffArea(requireContext(), dropoff.latLng)) {
            // Clear dropoff edittext to empty string
            binding!!.editDropoff.text.clear()

            // The overlay gets both waypoints before dropoffWayPoint is cleared below. If the
            // order were reversed, requireNotNull would throw.
            findNavController().navigate(
                ActionGlobalOverlayDistance(
                    requireNotNull(pickupWayPoint),
                    requireNotNull(dropoffWayPoint)
                )
            )
            dropoffWayPoint = null
            return
        }
        // Pickup and dropoff closer than 100.0 by distanceBetween count as the same place. For
        // example, a distance of 40.0 clears the dropoff field and waypoint and shows the banner,
        // and no prices are requested.
        if (distanceBetween(pickup.latLng, dropoff.latLng) < 100.0) {
            binding!!.editDropoff.text.clear()
            dropoffWayPoint = null
            // The warning stays up for the long banner duration and is anchored to the binding's
            // root view.
            val bannerWarning = BannerWarning(getString(R.string.booking_address_error_same_pickup_dropoff))
            BannerPopup(
                requireContext(),
                bannerWarning
            ).show(binding!!.rootView, BannerLength.LENGTH_LONG)
            return
        }
        // Even when both waypoints are valid, prices are requested only if neither text field has
        // been emptied. A dropoff waypoint kept while its field shows no text requests nothing.
        if (binding!!.editPickUp.text.isNotEmpty() && binding!!.editDropoff.text.isNotEmpty() && pickupWayPoint != null) {
            mainViewModel.loadPricesAt(pickupWayPoint!!.latLng)
            pendingPickupSearch = true
        }
    }

    /**
     * Parsed again from the fragment's arguments on every call. requireArguments throws if the
     * fragment was created without arguments.
     */
    fun getArgs(): Stops1MainFragmentArgs {
        return Stops1MainFragmentArgs.fromBundle(requireArguments())
    }

    companion object {
        const val defaultIndex = 0
    }

    /**
     * The same saved place becomes a pickup or a dropoff depending only on whether the pickup
     * field has focus when it is clicked.
     */
    override fun onPlaceClick(savedPlace: SavedPlace) {
        if (savedPlace.type == SavedPlace.TYPE.USER_LOCATION) {
            t1_2.D0(requireContext(), "select_pickup_current_location", null)
        }

        if (binding!!.editPickUp.hasFocus()) {
            // The field shows the saved place's name, while the coordinates are overwritten below
            // from the place or from the airport constant.
            val wayPoint = savedPlace.toWayPoint(requireContext())

            binding!!.editPickUp.setText(wayPoint.savedPlaceName)
            binding!!.btnClearPickUp.show()

            when (savedPlace.type) {
                // Airport places always take AirportLocation's coordinates, whatever coordinates
                // the saved place itself carries.
                SavedPlace.TYPE.AIRPORT -> {
                    wayPoint.latitude = AirportLocation.latLng.latitude
                    wayPoint.longitude = AirportLocation.latLng.longitude
                }
                else -> {
                    wayPoint.latitude = savedPlace.latitude
                    wayPoint.longitude = savedPlace.longitude
                }
            }
            // Only a pickup can be flagged as the user's location. onViewCreated later shows such
            // a pickup as the current location text instead of its name.
            if (savedPlace.type == SavedPlace.TYPE.USER_LOCATION) {
                wayPoint.isUserLocation = true
            }
            // Airport and ferry pickups are marked confirmed at once. Dropoffs of those types are
            // not.
            if (savedPlace.type == SavedPlace.TYPE.AIRPORT || savedPlace.type == SavedPlace.TYPE.FERRY) {
                wayPoint.isConfirmed = true
            }
            pickupWayPoint = wayPoint
            // Runs the pickup field's editor action handling as if the keyboard action key had
            // been pressed, after the waypoint has been stored.
            binding?.editPickUp?.onEditorAction(EditorInfo.IME_ACTION_UNSPECIFIED)
        } else {
            // The dropoff branch sets coordinates the same way but never sets isUserLocation or
            // isConfirmed.
            val wayPoint = savedPlace.toWayPoint(requireContext())

            binding!!.editDropoff.setText(wayPoint.savedPlaceName)
            binding!!.btnClearDropOff.show()

            when (savedPlace.type) {
                SavedPlace.TYPE.AIRPORT -> {
                    wayPoint.latitude = AirportLocation.latLng.latitude
                    wayPoint.longitude = AirportLocation.latLng.longitude
                }
                else -> {
                    wayPoint.latitude = savedPlace.latitude
                    wayPoint.longitude = savedPlace.longitude
                }
            }
            dropoffWayPoint = wayPoint
            // focus edit text pickup if empty
            if (binding!!.editPickUp.text.isEmpty()) {
                // Moving focus to an empty pickup field makes the next selection fill the pickup
                // instead of replacing this dropoff.
                binding?.editPickUp?.requestFocus()
            }
        }

        // Called after both branches, so every click on a saved place ends with the pair being
        // validated.
        submitRouteIfValid()
    }

    /**
     * Hides both progress bars and shows the clear button of the focused field only. This is the
     * reverse of onDismiss.
     */
    override fun onWorkClick() {
        binding?.let { binding ->
            binding.progressBarPickup.hide()
            binding.progressBarDropoff.hide()
            if (binding.editPickUp.hasFocus()) {
                binding.btnClearPickUp.show()
            } else {
                binding.btnClearDropOff.show()
            }
        }
    }

    /**
     * Brings back the predictions list and shows the progress bar of the focused field. Both clear
     * buttons are hidden while it loads.
     */
    override fun onDismiss() {
        binding!!.placePredictionsView.show()
        if (binding!!.editPickUp.hasFocus()) {
            binding!!.progressBarPickup.show()
        } else {
            binding!!.progressBarDropoff.show()
        }
        binding!!.btnClearPickUp.hide()
        binding!!.btnClearDropOff.hide()
    }

    /**
     * The clear button is shown before the branch. A prediction that carries a saved place is then
     * handled fully by onPlaceClick, validation included.
     */
    override fun onPlaceSelected(prediction: PredictionResult) {
        if (binding!!.editPickUp.hasFocus()) {
            binding!!.btnClearPickUp.show()
        } else {
            binding!!.btnClearDropOff.show()
        }

        val predictionPlace = prediction.savedPlace
        if (predictionPlace != null) {
            onPlaceClick(predictionPlace)
        } else {
            // Predictions without a saved place are handed to mapsViewModel, and the field shows
            // only the description. submitRouteIfValid is not called on this path.
            mapsViewModel.selectPrediction(prediction)

            if (binding!!.editPickUp.hasFocus()) {
                binding!!.editPickUp.setText(prediction.getDescription())
            } else {
                binding!!.editDropoff.setText(prediction.getDescription())
            }
        }

        // Runs on both paths, so any selection closes the keyboard.
        requireActivity().hideKeyboard()
    }

    override fun onAddClick() {

    }

    /**
     * Switches the lists: saved places are shown and predictions are removed from layout with
     * gone. The clear button of the focused field is hidden.
     */
    override fun onHomeClick() {

        binding!!.savedPlacesView.show()
        binding!!.placePredictionsView.gone()
        binding!!.progressBarPickup.hide()
        binding!!.progressBarDropoff.hide()

        if (binding!!.editPickUp.hasFocus()) {
            binding!!.btnClearPickUp.hide()
        } else {
            binding!!.btnClearDropOff.hide()
        }
    }

    /**
     * Always slides from the top on enter and to the top on exit, ignoring transit and nextAnim.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        val anim = if (enter) {
            R.anim.slide_in_top
        } else {
            R.anim.slide_out_top
        }
        return AnimationUtils.loadAnimation(requireContext(), anim)
    }

    /**
     * Builds StopsBinding by hand. Each required child is looked up in turn, and a failed lookup
     * leaves the nested ifs and reaches the throw below.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        t1_2.C("Fragment: Stops Main")
        val view = inflater.inflate(R.layout.fragment_stops_1_main, container, false)

        // Every required child view is looked up; the first missing one is reported
        var missingId = R.id.btnChooseOnMap
        // missingId always holds the id being checked, so the exception names the first view not
        // found. For example, a layout without editDropoff fails with R.id.editDropoff's name.
        val btnChooseOnMap = ViewBindings.findChildViewById<Button>(view, R.id.btnChooseOnMap)
        if (btnChooseOnMap != null) {
            missingId = R.id.btnClearDropOff
            val btnClearDropOff = ViewBindings.findChildViewById<ImageButton>(view, R.id.btnClearDropOff)
            if (btnClearDropOff != null) {
                missingId = R.id.btnClearPickUp
                val btnClearPickUp = ViewBindings.findChildViewById<ImageButton>(view, R.id.btnClearPickUp)
                if (btnClearPickUp != null) {
                    missingId = R.id.btnCreateRoute
                    val btnCreateRoute = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.btnCreateRoute)
                    if (btnCreateRoute != null) {
                        missingId = R.id.cardDropOff
                        // cardDropOff, cardPickup, imgDropoff and imgPickup are only checked for
                        // presence and are not stored in the binding.
                        if (ViewBindings.findChildViewById<MaterialCardView>(view, R.id.cardDropOff) != null) {
                            missingId = R.id.cardPickup
                            if (ViewBindings.findChildViewById<MaterialCardView>(view, R.id.cardPickup) != null) {
                                missingId = R.id.editDropoff
                                val editDropoff = ViewBindings.findChildViewById<EditText>(view, R.id.editDropoff)
                                if (editDropoff != null) {
                                    missingId = R.id.editPickUp
                                    val editPickUp = ViewBindings.findChildViewById<EditText>(view, R.id.editPickUp)
                                    if (editPickUp != null) {
                                        missingId = R.id.imgDropoff
                                        if (ViewBindings.findChildViewById<ImageView>(view, R.id.imgDropoff) != null) {
                                            missingId = R.id.imgPickup
                                            if (ViewBindings.findChildViewById<ImageView>(view, R.id.imgPickup) != null) {
                                                missingId = R.id.placePredictionsView
                                                val placePredictionsView = ViewBindings.findChildViewById<PlacePredictionsView>(
                                                    view,
                                                    R.id.placePredictionsView
                                                )
                                                if (placePredictionsView != null) {
                                                    missingId = R.id.placesScrollView
                                                    val scrollView = ViewBindings.findChildViewById<ScrollView>(
                                                        view,
                                                        R.id.placesScrollView
                                                    )
                                                    if (scrollView != null) {
                                                        missingId = R.id.progressBarDropoff
                                                        val progressBarDropoff = ViewBindings.findChildViewById<ProgressBar>(
                                                            view,
                                                            R.id.progressBarDropoff
                                                        )
                                                        if (progressBarDropoff != null) {
                                                            missingId = R.id.progressBarPickup
                                                            val progressBarPickup = ViewBindings.findChildViewById<ProgressBar>(
                                                                view,
                                                                R.id.progressBarPickup
                                                            )
                                                            if (progressBarPickup != null) {
                                                                missingId = R.id.savedPlacesView
                                                                val savedPlacesView = ViewBindings.findChildViewById<SavedPlacesView>(
                                                                    view,
                                                                    R.id.savedPlacesView
                                                                )
                                                                if (savedPlacesView != null) {
                                                                    missingId = R.id.toolbar
                                                                    val toolbarView = ViewBindings.findChildViewById<View>(
                                                                        view,
                                                                        R.id.toolbar
                                                                    )
                                                                    if (toolbarView != null) {
                                                                        // The toolbar view must be a Toolbar and the root a
                                                                        // ConstraintLayout. Otherwise these casts throw
                                                                        // ClassCastException.
                                                                        val toolbar = toolbarView as Toolbar
                                                                        val rootView = view as ConstraintLayout
                                                                        binding = StopsBinding(
                                                                            rootView,
                                                                            btnChooseOnMap,
                                                                            btnClearDropOff,
                                                                            btnClearPickUp,
                                                                            btnCreateRoute,
                                                                            editDropoff,
                                                                            editPickUp,
                                                                            placePredictionsView,
                                                                            scrollView,
                                                                            progressBarDropoff,
                                                                            progressBarPickup,
                                                                            savedPlacesView,
                                                                            ToolbarBinding(28, toolbar, toolbar)
                                                                        )
                                                                        // The binding is assigned before the root is
                                                                        // returned, so onViewCreated can read it.
                                                                        return rootView
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/name form of the missing id for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Dropping the binding makes later binding!! calls fail instead of touching views that are
     * gone. The keyboard mode saved in onViewCreated is restored here.
     */
    override fun onDestroyView() {
        binding = null
        requireActivity().window.setSoftInputMode(previousSoftInputMode)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Re-read on every resume, including after onViewCreated reset it to false.
        isRoute = getArgs().editPickup
        // The empty pickup field takes focus once the slide-in has ended, else the dropoff field.
        launchDelayedOnViewLifecycle(this, 400L) {
            // The binding is checked again because the view may already be gone when the delay
            // ends. setFocusAndMoveCursorAtEnd does nothing if the chosen field already has focus.
            binding?.let { setFocusAndMoveCursorAtEnd(if (it.editPickUp.text.isEmpty()) it.editPickUp else it.editDropoff) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Non-null here whenever onCreateView returned normally, since it assigns the binding
        // before returning.
        binding?.let { binding ->
            (binding.toolbarLayout.toolbar as Toolbar).setNavigationOnClickListener(
                TaggedClickListener(16, view, this@Stops1MainFragment)
            )

            // Listens on the current back stack entry for a waypoint that another destination
            // stores under this key. Observing through viewLifecycleOwner stops delivery once the
            // view is destroyed.
            findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<WayPoint>(
                "result_key_confirmed_waypoint"
            )?.observe(
                viewLifecycleOwner,
                ObserverAdapter(
                    0,
                    KeyedResultHandler(2, this@Stops1MainFragment, "result_key_confirmed_waypoint")
                )
            )

            ViewCompat.setOnApplyWindowInsetsListener(
                view,
                StopsInsetsListener(view, binding, this@Stops1MainFragment)
            )

            // Both arguments are read once and shared with the listeners created below.
            val navLocation = getArgs().location
            val navWaypoints = getArgs().waypoints

            // Seeding and the early price request happen only when waypoints were passed in
            // navigation.
            if (navWaypoints != null) {
                isRoute = getArgs().editPickup
                isRebook = getArgs().editDropoff

                // More than two waypoints cannot fit in the two fields, so the route screen takes
                // over. For example, pickup, one middle stop and a dropoff make three and navigate
                // away.
                if (navWaypoints.size > 2) {
                    findNavController().navigate(
                        ActionStopsMainToStopsRoute(navLocation, navWaypoints)
                    )
                } else {
                    // Route mode uses the first waypoint as both pickup and routeLastStop. The
                    // dropoff is the first waypoint flagged lastStop, or null.
                    if (isRoute) {
                        pickupWayPoint = navWaypoints.first()
                        routeLastStop = navWaypoints.first()
                        dropoffWayPoint = navWaypoints.firstOrNull { waypoint -> waypoint.lastStop }
                    } else if (isRebook) {
                        pickupWayPoint = navWaypoints.first()
                        routeLastStop = navWaypoints.firstOrNull { waypoint -> waypoint.lastStop }
                        dropoffWayPoint = navWaypoints.firstOrNull { waypoint -> waypoint.lastStop }
                    } else {
                        // Only empty slots are filled, so waypoints this fragment instance already
                        // holds are kept when its view is rebuilt.
                        if (pickupWayPoint == null) pickupWayPoint = navWaypoints.first()
                        if (dropoffWayPoint == null) dropoffWayPoint = navWaypoints.firstOrNull { waypoint -> waypoint.lastStop }
                    }
                }

                // Prices are requested at the pickup as soon as one is known, before the fields
                // are validated.
                pickupWayPoint?.let {
                    mainViewModel.loadPricesAt(it.latLng)
                }
            }

            // The coroutine is tied to the view lifecycle scope, so it is cancelled when the view
            // is destroyed.
            viewLifecycleOwner.lifecycleScope.launch { collectLifecycle(this@Stops1MainFragment, binding) }

            binding.editPickUp.onFocusChangeListener =
                FocusChangeHandler(2, binding, this@Stops1MainFragment)

            // Clear pick up click
            binding.btnClearPickUp.setOnClickListener(
                StopsClickListener2(
                    binding,
                    navLocation,
                    this@Stops1MainFragment
                )
            )

            binding.editDropoff.onFocusChangeListener =
                DropOffFocusListener(binding, this@Stops1MainFragment, navLocation)

            binding.btnClearDropOff.setOnClickListener(
                StopsClickListener(binding, this@Stops1MainFragment, 0)
            )

            // Writes the seeded waypoints into the fields. A pickup flagged as the user's location
            // shows the current location string instead of its name.
            if (pickupWayPoint != null || dropoffWayPoint != null) {
                // A user-location pickup is shown as the current location
                pickupWayPoint?.let {
                    if (it.isUserLocation) {
                        binding.editPickUp.setText(R.string.current_location)
                    } else {
                        binding.editPickUp.setText(it.friendlyName)
                    }
                }
                dropoffWayPoint?.let {
                    binding.editDropoff.setText(it.friendlyName)
                }
            }

            // The mode flags only steer the seeding above and are cleared once it has run.
            if (isRoute) {
                isRoute = false
            }

            if (isRebook) {
                isRebook = false
            }

            // After 300 ms the saved places show and both lists report to this screen.
            binding.savedPlacesView.postDelayed(
                { DispatchingCallback(17, binding, this@Stops1MainFragment)() },
                300L
            )

            binding.btnCreateRoute.setOnClickListener(
                StopsClickListener2(
                    binding,
                    this@Stops1MainFragment,
                    navLocation
                )
            )

            // Choose on map click
            binding.btnChooseOnMap.setOnClickListener(
                StopsClickListener(binding, this@Stops1MainFragment, 1)
            )

            // The create route button is only shown when the tenant config allows it
            val config = mainViewModel.uiStateFlow.value.tenant?.config
            // A missing tenant or config counts the same as prebooking being off, and the button
            // is removed from layout.
            if (config != null && config.hasPrebooking) {
                binding.btnCreateRoute.show()
            } else {
                binding.btnCreateRoute.gone()
            }
        }

        // The window's current mode is saved before being replaced, so onDestroyView can restore
        // it. Forcing it to always visible keeps the keyboard open on this screen.
        previousSoftInputMode = requireActivity().window.attributes.softInputMode
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        t1_2.D0(requireContext(), "address_selection", null)

        t1_2.d1(requireContext(), "AddressSelectionScreen")

    }

    /**
     * Focuses the field and places the cursor after its existing text. A field that already has
     * focus is left untouched, so its cursor position is kept.
     */
    fun setFocusAndMoveCursorAtEnd(editText: EditText) {
        if (!editText.hasFocus()) {
            editText.requestFocus()
            // Move the cursor to the end of the existing text
            editText.setSelection(editText.text.length)
        }
    }
}
