/*
 * Tells the user a prebooking cannot be made and clears the map behind the message. onViewCreated
 * first reads the navigation arguments. It then resets the map controller's state, detaches click
 * listeners from the pickup and drop-off marker views, sets the title text and logs a
 * failed-booking analytics event. showOverlay makes the map non-interactive and removes the
 * markers and route. The binding is created in onCreateView, requires a LinearLayout root and is
 * released in onDestroyView; overlayHeight returns 0 whenever the binding is absent.
 */
package com.evnevik.customer.feature.main.booking.overlay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.ecabsmobileapplication.R
import em.AnalyticsLogger
import gm.ViewBindingUtils
import hq.CrashLogger
import jg.PrebookViewModel
import lv.OverlayBinding
import ng.MapHelper
import ng.PrebookNotAllowedArgs

/**
 * Overlay that displays the prebook not allowed message.
 */
class OverlayPrebookNotAllowedFragment : MapHelper() {

    /** The fragment view binding */
    private var binding: OverlayBinding? = null

    private val viewModel: PrebookViewModel by activityViewModels()

    /**
     * Casts the root to LinearLayout, matching onCreateView; the other overlays use
     * ConstraintLayout roots.
     */
    override val overlayHeight: Int
        get() = binding?.let { (it.root as LinearLayout).height } ?: 0

    override fun showOverlay() {
        mapController().apply {
            isInteractive = false

            clearMarkers()
            clearRoute()
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        CrashLogger.log("Fragment: Overlay Prebook Not Allowed")
        val view = inflater.inflate(R.layout.fragment_overlay_prebook_not_allowed, container, false)
        // Id of the first required child view that is missing from the layout
        var missingId = R.id.btnSubmit
        // Checked in the order btnSubmit, txtSubTitle, txtTitle. If the first two exist but
        // txtTitle does not, missingId is txtTitle when the throw is reached.
        val btnSubmit = ViewBindingUtils.findChildViewById<Button>(R.id.btnSubmit, view)
        if (btnSubmit != null) {
            missingId = R.id.txtSubTitle
            if (ViewBindingUtils.findChildViewById<TextView>(R.id.txtSubTitle, view) != null) {
                missingId = R.id.txtTitle
                val txtTitle = ViewBindingUtils.findChildViewById<TextView>(R.id.txtTitle, view)
                if (txtTitle != null) {
                    val root = view as LinearLayout
                    // Keeps btnSubmit as firstView and txtTitle as secondView; txtSubTitle is
                    // checked but not stored.
                    binding = OverlayBinding(13, root, btnSubmit, txtTitle, false)
                    return root
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onStart() {
        super.onStart()
        // Logged in onStart, so the screen view is recorded each time the fragment becomes visible
        // again. The failure event in onViewCreated fires once per view creation.
        AnalyticsLogger.logScreen(requireActivity(), "PrebookNotAllowedScreen")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fails early when the required navigation arguments are missing
        PrebookNotAllowedArgs.fromBundle(requireArguments())

        mapController().apply {
            resetState()
            // Marker taps do nothing while this message shows, and the ?. calls skip marker views
            // that are null.
            mapView.pickupMarkerView?.setOnClickListener(null)
            mapView.dropOffMarkerView?.setOnClickListener(null)
        }

        (binding!!.secondView as TextView).text = getString(R.string.overlay_prebook_not_allowed_title)
        (binding!!.firstView as Button).setOnClickListener {
        }

        AnalyticsLogger.logEvent(
            requireContext(),
            "booking_failed_prebook_not_allowed",
            null,
        )
    }
}
