/*
 * Shows a message that a prebooking is not allowed, with a submit button, over a map that is
 * locked against gestures and location. onViewCreated reads the navigation arguments, asks the map
 * host to refresh, clears the pickup and dropoff marker click listeners and sets the title text.
 * onStart records the screen name each time the fragment becomes visible. The binding is present
 * only between onCreateView and onDestroyView.
 */
package com.evnevik.customer.ui.main.booking.overlay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.t1_2
import androidx.viewbinding.ViewBindings
import app.booking.nav.HiltOverlayPrebookNotAllowedFragment
import app.booking.nav.PrebookNotAllowedFragmentArgs
import com.ecabsmobileapplication.databinding.FragmentOverlayPrebookNotAllowedBinding
import com.evnevik.customer.ui.main.MainViewModel
import com.evnevik.customer.ui.main.booking.BookingViewModel
import com.ecabsmobileapplication.R
import app.stops.ClickHandler

class OverlayPrebookNotAllowedFragment : HiltOverlayPrebookNotAllowedFragment() {

    var binding: FragmentOverlayPrebookNotAllowedBinding? = null

    val viewModel: MainViewModel by activityViewModels()  // Use activity scope

    /**
     * Scoped to this fragment, so its state is cleared when the fragment is destroyed.
     */
    val bookingViewModel: BookingViewModel by viewModels()

    override fun getContentHeight(): Int {
        // Returns 0 while no binding exists, otherwise the measured root height.
        return binding?.let { it.root.height } ?: 0
    }


    override fun setupMap() {
        // Unlike the distance overlay, this does not clear existing map overlays.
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

        // Views are checked in the order btnSubmit, txtSubTitle, txtTitle, and the exception names
        // the first one that is absent.
        var missingId = R.id.btnSubmit
        val btnSubmit = ViewBindings.findChildViewById<Button>(view, R.id.btnSubmit)
        if (btnSubmit != null) {
            missingId = R.id.txtSubTitle
            val txtSubTitle = ViewBindings.findChildViewById<TextView>(view, R.id.txtSubTitle)
            if (txtSubTitle != null) {
                missingId = R.id.txtTitle
                val txtTitle = ViewBindings.findChildViewById<TextView>(view, R.id.txtTitle)
                if (txtTitle != null) {
                    binding = FragmentOverlayPrebookNotAllowedBinding.bind(view)

                    // Returns the inflated view, which is the root the binding wraps.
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
        // onStart runs each time the fragment becomes visible again, so the screen name can be
        // recorded more than once.
        t1_2.d1(requireActivity(), "PrebookNotAllowedScreen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws IllegalStateException when the fragment has no arguments bundle.
        PrebookNotAllowedFragmentArgs.fromBundle(requireArguments())
        mapActivity().onRefreshRequested()

        // Removing the listeners makes marker taps do nothing while this overlay is shown; the
        // safe calls skip this when mapView or a marker view is null.
        mapActivity().mapView?.pickupMarkerView?.setOnClickListener(null)
        mapActivity().mapView?.dropoffMarkerView?.setOnClickListener(null)

        binding!!.txtTitle.text = getString(R.string.overlay_prebook_not_allowed_title)
        // The shared ClickHandler gets this fragment and the integer 2.
        binding!!.btnSubmit.setOnClickListener(ClickHandler(this, 2))
        // Logged with the event name booking_failed_prebook_not_allowed and a null second value.
        t1_2.D0(requireContext(), "booking_failed_prebook_not_allowed", null)
    }
}
