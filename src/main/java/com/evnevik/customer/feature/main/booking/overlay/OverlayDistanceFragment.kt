/*
 * Shows a fixed preview of a trip on a shared map. When the overlay is shown, it clears the map's
 * markers and route, adds pickup and dropoff markers with a route line between them, and fits the
 * camera to both points. onCreateView inflates the layout, checks that its required children are
 * present and stores a binding. onViewCreated uses that binding to make the action button navigate
 * up, and overlayHeight reads it. onDestroyView resets the map and drops the binding, so
 * overlayHeight then reports 0.
 */
package com.evnevik.customer.feature.main.booking.overlay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.navArgs
import com.ecabsmobileapplication.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import f9.OverlayDistanceBinding
import gm.MapUtils
import gm.NavigationHelper
import gm.ViewBindingUtils
import hq.CrashLogger
import j0.BitmapDescriptorUtils
import ng.DistanceOverlayBase
import ng.DistanceViewModel
import vi.RoutePolylineFactory

/**
 * Overlay fragment that shows a visual preview of a route based on the distance between the
 * pick up and destination locations
 */
class OverlayDistanceFragment : DistanceOverlayBase() {

    private var binding: OverlayDistanceBinding? = null

    private val viewModel: DistanceViewModel by navArgs()

    /**
     * Uses the measured height of the root layout. It is 0 when there is no view, such as before
     * onCreateView or after onDestroyView, and also before layout has run.
     */
    override val overlayHeight: Int
        get() = binding?.let { (it.root as ConstraintLayout).height } ?: 0

    override fun showOverlay() {
        with(mapController()) {
            val pickupLatLng = viewModel.pickup.latLng
            val destinationLatLng = viewModel.destination.latLng

            // Resetting and clearing first means each call starts from an empty map, so repeated
            // calls don't stack duplicate markers or route lines.
            reset()

            isInteractive = false

            clearMarkers()
            clearRoute()

            // The 0.5 anchor centres each icon on its point, and both markers share z-index 11.
            addMarker(
                MarkerOptions()
                    .icon(BitmapDescriptorUtils.fromDrawable(requireContext(), R.drawable.marker_waypoint_pickup))
                    .position(pickupLatLng)
                    .anchor(0.5f, 0.5f)
                    .zIndex(11.0f)
            )

            addMarker(
                MarkerOptions()
                    .icon(BitmapDescriptorUtils.fromDrawable(requireContext(), R.drawable.marker_waypoint_dropoff))
                    .position(destinationLatLng)
                    .anchor(0.5f, 0.5f)
                    .zIndex(11.0f)
            )

            addRoute(
                RoutePolylineFactory.create(
                    requireContext(),
                    pickupLatLng,
                    destinationLatLng,
                )
            )

            // The bounds cover exactly the two points. If pickup and destination are the same, the
            // bounds collapse to a single point.
            val bounds = LatLngBounds.Builder()
                .include(pickupLatLng)
                .include(destinationLatLng)
                .build()

            // The 72 dp padding keeps the markers away from the map edges. At a density of 3 this
            // is about 216 px.
            moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, MapUtils.dpToPx(this, 72)))
        }
    }

    override fun onDestroyView() {
        // The map controller is returned to its reset state before the binding is released.
        mapController().reset()
        binding = null
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        CrashLogger.log("Fragment: Overlay Distance")
        val view = inflater.inflate(R.layout.fragment_overlay_distance, container, false)
        // Id of the first required child view that is missing from the layout
        var missingId = R.id.btnAction
        // The checks run in order: button, image, then title. missingId moves on only after a
        // check passes, so it names the first view not found. For example, if the image is absent,
        // the error cites imgUnavailable.
        val btnAction = ViewBindingUtils.findChildViewById<Button>(R.id.btnAction, view)
        if (btnAction != null) {
            missingId = R.id.imgUnavailable
            if (ViewBindingUtils.findChildViewById<ImageView>(R.id.imgUnavailable, view) != null) {
                missingId = R.id.txtTitle
                if (ViewBindingUtils.findChildViewById<TextView>(R.id.txtTitle, view) != null) {
                    // The root is cast directly, so the layout's root must be a ConstraintLayout.
                    // Only the button is passed into the binding.
                    val root = view as ConstraintLayout
                    binding = OverlayDistanceBinding(22, root, btnAction)
                    return root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        // Any missing child makes inflation fail with that view's resource name.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding!!.firstView as Button).setOnClickListener {
            // Navigating up returns to the previous destination, which closes this overlay.
            NavigationHelper.findNavController(this).navigateUp()
        }
    }
}
