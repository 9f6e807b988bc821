package com.evnevik.customer.ui.main.booking.overlay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.t1_2
import androidx.viewbinding.ViewBindings
import androidx.navigation.fragment.findNavController
import bindings.PermissionOverlayBinding
import app.booking.nav.HiltOverlayPermissionNotificationsFragment
import app.booking.nav.NotificationsPermissionClickListener
import callbacks.PermissionResultHandler
import com.ecabsmobileapplication.R
import contracts.PermissionContract

class OverlayPermissionNotificationsFragment : HiltOverlayPermissionNotificationsFragment() {

    var binding: PermissionOverlayBinding? = null
    /**
     * Registered at construction, before the fragment starts, as result registration requires.
     */
    val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(PermissionContract(), PermissionResultHandler(this, 23))

    /**
     * Returns 0 whenever there is no bound view.
     */
    override fun getContentHeight(): Int {
        return  binding?.root?.height ?: 0
    }

    // Requests the notification permission, or moves on when notifications are already enabled
    fun requestNotificationsOrContinue() {
        if (!t1_2.C0(requireContext())) {
            // The permission is requested by its string name, so this compiles without referencing
            // the newer SDK constant.
            permissionLauncher.launch(arrayOf("android.permission.POST_NOTIFICATIONS"))
        } else {
            // When notifications are already on, no prompt is shown and flow goes straight to
            // overlay1.
            findNavController().navigate(R.id.action_global_overlay1, null, null)
        }
    }

    override fun setupMap() {
        mapActivity().setMapGesturesAllowed(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        t1_2.C("Fragment: Overlay Permission Location")

        val view = inflater.inflate(R.layout.fragment_overlay_permission_notifications, container, false)

        // missingId always names the first required view not found, for the exception message
        // below.
        var missingId = R.id.buttonNotificationsSkip
        val btnSkip = ViewBindings.findChildViewById<Button>(view, R.id.buttonNotificationsSkip)
        if (btnSkip != null) {
            missingId = R.id.buttonNotificationsTurnOn
            val btnTurnOn = ViewBindings.findChildViewById<Button>(view, R.id.buttonNotificationsTurnOn)
            if (btnTurnOn != null) {
                missingId = R.id.imageViewNotificationsBanner
                val imgBanner = ViewBindings.findChildViewById<ImageView>(view, R.id.imageViewNotificationsBanner)
                if (imgBanner != null) {
                    missingId = R.id.textViewNotificationsSubtitle
                    val subtitle = ViewBindings.findChildViewById<TextView>(view, R.id.textViewNotificationsSubtitle)
                    if (subtitle != null) {
                        missingId = R.id.textViewNotificationsTitle
                        val title = ViewBindings.findChildViewById<TextView>(view, R.id.textViewNotificationsTitle)
                        if (title != null) {
                            // The two buttons are kept; the banner and text views are only checked
                            // for presence.
                            binding = PermissionOverlayBinding(view as ConstraintLayout, btnSkip,btnTurnOn, 1)
                            return  binding!!.root
                        }
                    }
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

    override fun onResume() {
        super.onResume()

        // Also moves on when notifications become enabled while away, for instance in system
        // settings.
        if (t1_2.C0(requireContext())) {
            findNavController().navigate(R.id.action_global_overlay1, null, null)
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Index 0 is set on the turn-on button and 1 on the skip button; the listener acts on that
        // index.
        binding!!.turnOnButton.setOnClickListener(NotificationsPermissionClickListener(this, 0))
        binding!!.skipButton.setOnClickListener(NotificationsPermissionClickListener(this, 1))
        t1_2.D0(requireContext(), "notifications_permission", null)

        t1_2.d1(requireActivity(), "NotificationsPermissionScreen")
    }

}
