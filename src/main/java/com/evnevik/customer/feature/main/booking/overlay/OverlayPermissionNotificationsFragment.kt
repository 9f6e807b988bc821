/*
 * Asks for permission to post notifications, then moves the booking flow on to
 * action_global_overlay1. The turn-on button launches a request through permissionLauncher, whose
 * result callback navigates only when the permission is granted; a refusal leaves the overlay
 * showing. The skip button navigates unconditionally. onResume navigates as soon as notifications
 * are already enabled, so the overlay is passed over when there is nothing to ask. The binding
 * holds the two buttons from onCreateView until onDestroyView, and overlayHeight reads its root
 * height or 0.
 */
package com.evnevik.customer.feature.main.booking.overlay

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.i1_2
import com.ecabsmobileapplication.R
import em.AnalyticsLogger
import et.PermissionChecker
import gm.NavigationHelper
import gm.ViewBindingUtils
import hq.CrashLogger
import m4.DriverNoteBinding
import ng.NotificationsOverlayBase

class OverlayPermissionNotificationsFragment : NotificationsOverlayBase() {

    private var binding: DriverNoteBinding? = null

    /**
     * Registered in a property initializer, so it exists from construction. The activity result
     * API requires registration before the fragment is created, and launching later from a click
     * is then allowed.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(i1_2(1)) { isGranted ->
            if (isGranted) {
                // Runs only on a grant. A denial does nothing, leaving the user here to skip or
                // try again.
                NavigationHelper.findNavController(this).navigate(R.id.action_global_overlay1, null, null)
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
        CrashLogger.log("Fragment: Overlay Permission Location")
        val view = inflater.inflate(R.layout.fragment_overlay_permission_notifications, container, false)
        // Id of the first required child view that is missing from the layout
        var missingId = R.id.buttonNotificationsSkip
        // Order checked: buttonNotificationsSkip, buttonNotificationsTurnOn,
        // imageViewNotificationsBanner, textViewNotificationsSubtitle, textViewNotificationsTitle.
        // If only the title is missing, the four earlier checks pass, missingId ends as
        // textViewNotificationsTitle, and its name goes into the exception.
        val buttonSkip = ViewBindingUtils.findChildViewById<Button>(R.id.buttonNotificationsSkip, view)
        if (buttonSkip != null) {
            missingId = R.id.buttonNotificationsTurnOn
            val buttonTurnOn = ViewBindingUtils.findChildViewById<Button>(R.id.buttonNotificationsTurnOn, view)
            if (buttonTurnOn != null) {
                missingId = R.id.imageViewNotificationsBanner
                if (ViewBindingUtils.findChildViewById<ImageView>(R.id.imageViewNotificationsBanner, view) != null) {
                    missingId = R.id.textViewNotificationsSubtitle
                    if (ViewBindingUtils.findChildViewById<TextView>(R.id.textViewNotificationsSubtitle, view) != null) {
                        missingId = R.id.textViewNotificationsTitle
                        if (ViewBindingUtils.findChildViewById<TextView>(R.id.textViewNotificationsTitle, view) != null) {
                            val root = view as ConstraintLayout
                            // firstView holds the skip button and secondView the turn-on button,
                            // and onViewCreated casts them back in that order.
                            binding = DriverNoteBinding(10, root, buttonSkip, buttonTurnOn, false)
                            return root
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override val overlayHeight: Int
        get() {
            val root = binding?.root as ConstraintLayout?
            return root?.height ?: 0
        }

    override fun showOverlay() {
        mapController().isInteractive = true
    }

    override fun onResume() {
        super.onResume()

        // Checked on every resume, so coming back with notifications already enabled leaves this
        // overlay without a click.
        if (PermissionChecker.areNotificationsEnabled(requireContext())) {
            NavigationHelper.findNavController(this).navigate(R.id.action_global_overlay1, null, null)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding!!.secondView as Button).setOnClickListener {
            // The request names the POST_NOTIFICATIONS permission, and the result arrives in
            // permissionLauncher's callback.
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }

        (binding!!.firstView as Button).setOnClickListener {
            NavigationHelper.findNavController(this).navigate(R.id.action_global_overlay1, null, null)
        }

        AnalyticsLogger.logEvent(requireContext(), "notifications_permission", null)
        AnalyticsLogger.logScreen(requireActivity(), "NotificationsPermissionScreen")
    }
}
