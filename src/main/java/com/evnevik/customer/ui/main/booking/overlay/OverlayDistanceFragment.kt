package com.evnevik.customer.ui.main.booking.overlay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.t1_2
import androidx.viewbinding.ViewBindings
import com.google.android.gms.maps.CameraUpdateFactory
import androidx.navigation.fragment.navArgs
import bindings.DistanceOverlayBinding
import app.booking.nav.HiltOverlayDistanceFragment
import app.booking.nav.OverlayDistanceFragmentArgs
import com.ecabsmobileapplication.R
import app.stops.ClickHandler
import maputils.boundsPadding
import routes.RouteOptions
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions

class OverlayDistanceFragment : HiltOverlayDistanceFragment(){

    private val viewModel: OverlayDistanceFragmentArgs by navArgs()


    override fun getContentHeight(): Int {
        // Reports 0 while no view is bound, so callers asking before onCreateView or after
        // onDestroyView get a height rather than a crash.
        return  binding?.root?.height ?: 0
    }

    override fun setupMap() {
        val pickup = viewModel.pickupWaypoint.latLng
        val dropoff = viewModel.dropoffWaypoint.latLng
        val map = mapActivity()
        map.apply {
            // Gestures and the location dot are turned off so the camera framing below stays on
            // the two waypoints.
            setMapGesturesAllowed(false)
            setLocationEnabled(false)
            refreshCabs()
            // Overlays left by an earlier screen are cleared before this screen's markers and
            // route are added.
            clearMapOverlays()
        }

        val pickupMarker = MarkerOptions().apply {
            icon(t1_2.k(requireContext(), R.drawable.marker_waypoint_pickup))
            position(pickup)
            // An anchor of 0.5 on both axes puts the centre of each marker image on its waypoint
            // rather than its bottom edge.
            anchor(0.5f, 0.5f)
            zIndex(11f)
        }

        val dropoffMarker = MarkerOptions().apply {
            icon(t1_2.k(requireContext(), R.drawable.marker_waypoint_dropoff))
            position(dropoff)
            anchor(0.5f, 0.5f)
            zIndex(11f)
        }


        map.addMarker(pickupMarker)
        map.addMarker(dropoffMarker)

        mapActivity().addPolyline(RouteOptions.buildPolylineOptions(requireContext(), pickup , dropoff))

        // Zoom to fit both waypoints
        val bounds = LatLngBounds.Builder().apply {
            include(pickup)
            include(dropoff)
        }.build()
        // The bounds take in both points, so the camera frames pickup and dropoff with the
        // computed padding and eases over 500 ms.
        map.moveCamera(
            CameraUpdateFactory.newLatLngBounds(bounds, boundsPadding(map, 72)),
            animateDuration = 500
        )
    }

    var binding: DistanceOverlayBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        t1_2.C("Fragment: Overlay Distance")
        val view = inflater.inflate(R.layout.fragment_overlay_distance, container, false)

        // missingId always names the first view not found, so the exception reports which ID the
        // layout lacks.
        var missingId = R.id.btnAction
        val btnAction = ViewBindings.findChildViewById<Button>(view, R.id.btnAction)
        if (btnAction != null) {
            missingId = R.id.imgUnavailable
            val imgUnavailable = ViewBindings.findChildViewById<ImageView>(view, R.id.imgUnavailable)
            if (imgUnavailable != null) {
                missingId = R.id.txtTitle
                val txtTitle = ViewBindings.findChildViewById<TextView>(view, R.id.txtTitle)
                if (txtTitle != null) {
                    binding = DistanceOverlayBinding(view as ConstraintLayout, btnAction, 1)

                    return binding!!.root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        // The route and markers added in setupMap are removed here so they do not outlive this
        // overlay.
        mapActivity().clearMapOverlays()
        // The binding is released because the view is gone; getContentHeight then falls back to 0.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The non-null assertion holds because onCreateView either sets binding or throws.
        binding!!.button.setOnClickListener(ClickHandler(this, 1))

    }
}
