/*
 * Asks the user to allow location access, then routes the booking flow onward. The
 * notifications-permission overlay comes next when notifications are off; otherwise the flow goes
 * to action_global_overlay1. LocationPermissionHelper is built in onCreate with a lambda that
 * calls checkLocationPermissionAndNavigate, and the turn-on button asks it to check and request
 * the permission. The skip button calls the same routing method directly, and onResume calls it
 * when location is both permitted and switched on, so a visit with location already available
 * moves forward at once. The binding lives from onCreateView to onDestroyView, and overlayHeight
 * reports its root height or 0.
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
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.ecabsmobileapplication.R
import em.AnalyticsLogger
import et.PermissionChecker
import gm.NavigationHelper
import gm.ViewBindingUtils
import hq.CrashLogger
import ig.BookingViewModel
import kotlinx.coroutines.launch
import lv.OverlayBinding
import n7.NavigationAction
import ng.PermissionOverlayBase
import vi.LocationPermissionHelper

class OverlayPermissionLocationFragment : PermissionOverlayBase() {

    private var binding: OverlayBinding? = null

    private lateinit var locationPermissionHelper: LocationPermissionHelper

    private val viewModel: BookingViewModel by activityViewModels()

    /**
     * Routes by notification state only, since location is not checked here. When notifications
     * are disabled it navigates to the notifications overlay and returns; otherwise it navigates
     * to action_global_overlay1. The skip button, the helper's lambda and onResume all end here.
     */
    private fun checkLocationPermissionAndNavigate() {
        if (!PermissionChecker.areNotificationsEnabled(requireActivity())) {
            NavigationHelper.findNavController(this)
                .navigate(NavigationAction(R.id.action_global_overlay_permission_notifications))
            return
        }
        NavigationHelper.findNavController(this).navigate(R.id.action_global_overlay1, null, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built once per fragment instance in onCreate, so it survives view recreation and is
        // ready before the turn-on button can be clicked. The lambda passed here runs
        // checkLocationPermissionAndNavigate.
        locationPermissionHelper = LocationPermissionHelper(
            this,
            { checkLocationPermissionAndNavigate() },
            null
        )
    }

    override fun onDestroyView() {
        // Cleared so the fragment, which can outlive its view, does not hold on to destroyed
        // views.
        binding = null
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        CrashLogger.log("Fragment: Overlay Permission Location")
        val view = inflater.inflate(R.layout.fragment_overlay_permission_location, container, false)
        // Id of the first required child view that is missing from the layout
        var missingId = R.id.btnSkip
        // Checks run in the order btnSkip, btn_turn_on_location, imgIcon, txtSubtitle, txtTitle.
        // For example, with the first three present and txtSubtitle absent, missingId ends as
        // txtSubtitle and the exception names it.
        val btnSkip = ViewBindingUtils.findChildViewById<Button>(R.id.btnSkip, view)
        if (btnSkip != null) {
            missingId = R.id.btn_turn_on_location
            val btnTurnOnLocation = ViewBindingUtils.findChildViewById<Button>(R.id.btn_turn_on_location, view)
            if (btnTurnOnLocation != null) {
                missingId = R.id.imgIcon
                if (ViewBindingUtils.findChildViewById<ImageView>(R.id.imgIcon, view) != null) {
                    missingId = R.id.txtSubtitle
                    if (ViewBindingUtils.findChildViewById<TextView>(R.id.txtSubtitle, view) != null) {
                        missingId = R.id.txtTitle
                        if (ViewBindingUtils.findChildViewById<TextView>(R.id.txtTitle, view) != null) {
                            val root = view as ConstraintLayout
                            // Only the two buttons are kept: btnSkip as firstView and
                            // btnTurnOnLocation as secondView. onViewCreated casts them back in
                            // that order.
                            binding = OverlayBinding(12, root, btnSkip, btnTurnOnLocation, false)
                            return root
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onResume() {
        super.onResume()

        // Both conditions must hold, so with permission granted but location services off the
        // overlay stays visible.
        if (PermissionChecker.hasLocationPermission(requireContext()) &&
            PermissionChecker.isLocationServiceEnabled(requireContext())
        ) {
            // Location is permitted and enabled, move on
            checkLocationPermissionAndNavigate()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // binding?.apply skips the wiring when the binding is null, though onCreateView either
        // sets it or throws.
        binding?.apply {

            (secondView as Button).setOnClickListener {
                locationPermissionHelper.checkAndRequestPermission()
            }

            (firstView as Button).setOnClickListener {
                checkLocationPermissionAndNavigate()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
        }
        // The booking view model is scoped to the activity, so this update is visible to other
        // fragments that share it.
        viewModel.updateLocation(null)
        AnalyticsLogger.logEvent(requireContext(), "location_permission", null)
        AnalyticsLogger.logScreen(requireActivity(), "LocationPermissionScreen")
    }

    override val overlayHeight: Int
        get() {
            val root = binding?.root as ConstraintLayout?
            return root?.height ?: 0
        }

    override fun showOverlay() {
        // Unlike the distance preview, the map stays interactive behind this overlay.
        mapController().isInteractive = true
    }
}
