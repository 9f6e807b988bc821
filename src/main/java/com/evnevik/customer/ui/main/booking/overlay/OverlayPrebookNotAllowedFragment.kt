package com.evnevik.customer.ui.main.booking.overlay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.t1_2
import androidx.viewbinding.ViewBindings
import app.booking.nav.HiltOverlayPrebookNotAllowedFragment
import com.evnevik.customer.ui.main.MainViewModel
import com.ecabsmobileapplication.R
import com.google.firebase.messaging.s_2
import app.stops.ClickHandler
import navargs.parseRegionArgs

class OverlayPrebookNotAllowedFragment : HiltOverlayPrebookNotAllowedFragment() {

    var binding: s_2? = null

    /**
     * Activity scope shares this view model with the other screens of the same activity.
     */
    private val viewModel: MainViewModel by activityViewModels()  // Use activity scope

    override fun getContentHeight(): Int {
        // The root is read as a LinearLayout, matching the cast in onCreateView; with no binding
        // the height is 0.
        return binding?.let { (it.b as LinearLayout).height } ?: 0
    }


    override fun setupMap() {
        mapActivity().apply {
            setMapGesturesAllowed(false)
            setLocationEnabled(false)
            refreshCabs()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        t1_2.C("Fragment: Overlay Prebook Not Allowed")
        val view = inflater.inflate(R.layout.fragment_overlay_prebook_not_allowed, container, false)

        // Each lookup moves missingId forward, so the exception names the first missing view.
        var missingId = R.id.btnSubmit
        val btnSubmit = ViewBindings.findChildViewById<Button>(view, R.id.btnSubmit)
        if (btnSubmit != null) {
            missingId = R.id.txtSubTitle
            val txtSubTitle = ViewBindings.findChildViewById<TextView>(view, R.id.txtSubTitle)
            if (txtSubTitle != null) {
                missingId = R.id.txtTitle
                val txtTitle = ViewBindings.findChildViewById<TextView>(view, R.id.txtTitle)
                if (txtTitle != null) {
                    // The binding's root is expected to be a LinearLayout; any other root type
                    // fails the cast here.
                    binding = s_2(view as LinearLayout,
                        btnSubmit,
                        txtSubTitle,
                        txtTitle,
                        18
                    )

                    return view
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        t1_2.d1(requireActivity(), "PrebookNotAllowedScreen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Region arguments are parsed from the fragment arguments; the result is not used here.
        requireArguments().parseRegionArgs()
        mapActivity().onRefreshRequested()

        // Marker click listeners are cleared so tapping pickup or dropoff does nothing while this
        // overlay is shown.
        mapActivity().mapView.pickupMarkerView?.setOnClickListener(null)
        mapActivity().mapView.dropoffMarkerView?.setOnClickListener(null)

        (binding!!.e as TextView).text = getString(R.string.overlay_prebook_not_allowed_title)
        (binding!!.c as Button).setOnClickListener(ClickHandler(this, 2))
        // Logged once each time the view is created, while the screen name in onStart is sent on
        // every start.
        t1_2.D0(requireContext(), "booking_failed_prebook_not_allowed", null)
    }
}
