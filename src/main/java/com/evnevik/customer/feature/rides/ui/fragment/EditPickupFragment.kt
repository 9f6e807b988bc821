/*
 * Lets the user drag the map to move a booking's first waypoint within a circle drawn around it,
 * and then asks the view models for the new address and price. onViewCreated sets up insets, the
 * two buttons and the map request, and onMapReady then centres the camera, draws the circle, wires
 * the gesture and idle callbacks and launches collectEditPickupStarted. A drag disables confirm
 * and plays the marker's lift frames. When the camera settles, a point outside the circle snaps
 * the camera back, and a point inside goes to mapsViewModel.updateLocation. googleMap and circle
 * are lateinit and are assigned only in onMapReady and updateBooking, so any method that reads
 * them must not run before the map is ready.
 */
package com.evnevik.customer.feature.rides.ui.fragment

import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.activity.addCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.task.MapMoveListener
import about.navigation.HiltFragment
import androidx.lifecycle.t1_2
import app.rides.editflow.EditPickupFragmentArgs
import com.evnevik.customer.data.model.booking.tenant.Booking
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.data.model.booking.tenant.price.Price
import com.evnevik.customer.feature.rides.ui.viewmodel.EditPickupViewModel
import com.evnevik.customer.ui.common.viewmodel.MapsViewModel
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.FragmentEditPickupBinding
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import com.google.android.gms.maps.OnMapReadyCallback
import app.rides.editflow.EditPickupClickListener
import app.rides.editflow.collectEditPickupStarted
import marker.MapIdleListener

@AndroidEntryPoint
class EditPickupFragment : HiltFragment(9), MapMoveListener, GoogleMap.OnCameraMoveStartedListener, OnMapReadyCallback {

    private val editPickupViewModel by viewModels<EditPickupViewModel>()
    /**
     * Public getter over the private delegate; both names refer to the same view model instance.
     */
    val viewModel: EditPickupViewModel get() = editPickupViewModel
    val mapsViewModel by viewModels<MapsViewModel>()

    private var _binding: FragmentEditPickupBinding? = null
    /**
     * Throws NullPointerException whenever _binding is null, which is why several callbacks below
     * use _binding?. instead.
     */
    val binding get() = _binding!!
    private lateinit var googleMap: GoogleMap
    /**
     * Must be non-null when showFetchedAddressOnMarker runs, because it is passed on with !!.
     */
    var wayPoint: WayPoint? = null
    var price: Price? = null
    /**
     * Read lazily from the navigation arguments; the first access is in onMapReady.
     */
    val booking by lazy { navArgs<EditPickupFragmentArgs>().value.booking }

    private lateinit var circle: Circle
    /**
     * A Lazy object rather than a delegated property, so callers read tenant.value.
     */
    val tenant = lazy { navArgs<EditPickupFragmentArgs>().value.tenant }

    /**
     * True from a drag start until the camera goes idle, so the lift animation plays once per drag
     * even if several move-start events arrive.
     */
    private var searching = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        t1_2.C("Fragment: Edit Pickup")

        _binding = FragmentEditPickupBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding?.apply {
            // The bottom sheet's margin follows the keyboard while it is shown and the system bar
            // otherwise; returning CONSUMED stops these insets from reaching child views.
            ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
                val isKeyboardVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val keyboard = insets.getInsets(WindowInsetsCompat.Type.ime())

                editPickupBottomSheet.updateLayoutParams<MarginLayoutParams> {
                    bottomMargin = if (isKeyboardVisible) keyboard.bottom else systemBars.bottom
                }
                WindowInsetsCompat.CONSUMED
            }

            // Frame 22 is the boundary between the lift range (8–22) and the drop range (22–89)
            // used below, so the marker starts at rest.
            editPickupLottieMarker.setFrame(22)
            editPickupTxtNewPrice.text = getString(R.string.edit_pickup_calculating)

            btnBack.setOnClickListener(EditPickupClickListener(this@EditPickupFragment, 0))
            btnConfirm.setOnClickListener(EditPickupClickListener(this@EditPickupFragment, 1))
            // MapView.onCreate must receive the saved state before getMapAsync is called.
            mapView.onCreate(savedInstanceState)
            mapView.getMapAsync(this@EditPickupFragment)
        }
    }

    /**
     * The map shows the pickup with the circle it may move in; its drags report to this screen, whose
     * collectors then run while the view is started.
     */
    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        binding.mapView.attachToMap(map)
        // Only REASON_GESTURE calls onMapMoveStarted, so the fragment's own animateCamera moves,
        // such as snapping back, neither disable confirm nor play the lift frames.
        map.setOnCameraMoveStartedListener { reason ->
            onCameraMoveStarted(reason)
            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) onMapMoveStarted()
        }
        binding.mapView.onCameraIdleListener = MapIdleListener { onCameraIdle(it) }
        // Assigns circle, which onCameraIdle reads.
        updateBooking(booking)
        // Runs in the view lifecycle scope, so it is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { collectEditPickupStarted() }
    }

    private fun updateBooking(booking: Booking) {
        // Camera is north-up and flat at zoom 17 on the first waypoint; waypoints.first() throws
        // if the booking has no waypoints.
        val bookingCameraPosition = CameraPosition.Builder().let { builder ->
            builder.bearing(0f)
            builder.tilt(0f)
            builder.target(booking.waypoints.first().latLng)
            builder.zoom(17f)
            builder.build()
        }
        animateCamera(CameraUpdateFactory.newCameraPosition(bookingCameraPosition))
        // The circle's radius is in metres and comes from the first waypoint's circleRadius;
        // onCameraIdle uses it as the allowed pickup area.
        circle = googleMap.addCircle(CircleOptions().apply {
            center(booking.waypoints.first().latLng)
            radius(booking.waypoints.first().circleRadius)
            strokeColor(Color.BLACK)
            strokeWidth(2f)
            fillColor(Color.RED)
        })
    }

    private fun showFetchedAddressOnMarker(address: String?) {
        searching = false
        binding.editPickupLottieMarker.setMinAndMaxFrame(22, 89)
        binding.editPickupLottieMarker.playAnimation()
        // A null address falls back to the unavailable text, and the price text shows calculating
        // until the view model recomputes it for the booking and wayPoint.
        binding.editPickupTxtAddress.text = getString(R.string.edit_pickup_address, address ?: getString(R.string.edit_pickup_unavailable))
        binding.editPickupTxtNewPrice.text = getString(R.string.edit_pickup_calculating_price)
        editPickupViewModel.onUserValuesChanged(booking, wayPoint!!)
    }

    override fun onMapMoveStarted() {
        if (!searching) {
            _binding?.editPickupLottieMarker?.setMinAndMaxFrame(8, 22)
            _binding?.editPickupLottieMarker?.playAnimation()
        }
        searching = true
        // Confirm is turned off as soon as a drag begins, so a half-moved pickup cannot be
        // confirmed.
        binding.btnConfirm.isEnabled = false
    }

    override fun onCameraMoveStarted(reason: Int) = Unit

    override fun onCameraIdle(position: LatLng) {
        searching = false
        // distanceBetween writes the distance in metres to results[0]; a two-element array also
        // receives the initial bearing in results[1].
        val results = FloatArray(2)
        Location.distanceBetween(
            position.latitude,
            position.longitude,
            circle.center.latitude,
            circle.center.longitude,
            results
        )
        val firstWaypoint = booking.waypoints.first()
        // Outside the allowed pickup area the camera is moved back to the original pickup
        if (results[0] > circle.radius) {
            animateCamera(CameraUpdateFactory.newLatLngZoom(firstWaypoint.latLng, 16.3f))
        } else {
            _binding?.editPickupLottieMarker?.setMinAndMaxFrame(22, 89)
            _binding?.editPickupLottieMarker?.playAnimation()
            _binding?.editPickupTxtAddress?.text = getString(R.string.edit_pickup_searching)
            mapsViewModel.updateLocation(position)
        }
    }

    /**
     * true shows loading, disables back and scrolling and swallows back presses with an empty
     * callback; false undoes this and makes back finish the activity with result code 0. Each call
     * adds a new callback, and the dispatcher uses the most recently added enabled one, so the
     * latest call decides what back does.
     */
    fun setConfirmState(confirm: Boolean) {
        if (confirm) {
            _binding?.btnConfirm?.startLoading()
            _binding?.btnBack?.isEnabled = false
            googleMap.uiSettings.setScrollGesturesEnabled(false)

            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { }
        } else {
            _binding?.btnConfirm?.stopLoading()
            _binding?.btnBack?.isEnabled = true
            googleMap.uiSettings.setScrollGesturesEnabled(true)

            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
                requireActivity().setResult(0)
                requireActivity().finish()
            }
        }
    }

    fun animateCamera(update: CameraUpdate) {
        // Fixed 600 ms animation with no completion callback.
        googleMap.animateCamera(update, 600, null)
    }

    override fun onMapMoveFinished() = Unit
}
