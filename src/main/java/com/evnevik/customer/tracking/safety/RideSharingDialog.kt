/*
 * Shows a Compose ride-sharing screen for the booking passed in the navigation arguments. Each
 * time its view is created, it passes the booking id and the customer id to t1_2.D0 and to
 * EventTracker. The customer id is read from the TrackingViewModel it shares with the
 * ride-tracking screen, so that screen must be on the back stack.
 */
package com.evnevik.customer.tracking.safety

import androidx.lifecycle.t1_2
import androidx.core.os.bundleOf
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ecabsmobileapplication.R
import events.EventTracker
import safety.BaseSafetyDialog
import safety.RideSharingDialogArgs
import safety.RideSharingScreen
import com.evnevik.customer.tracking.TrackingViewModel

class RideSharingDialog : BaseSafetyDialog(0) {

    /**
     * Scoped to the rideTrackingFragment back stack entry so this dialog shares that screen's
     * TrackingViewModel; it fails if that destination is not on the back stack. The entry's own
     * factory can't inject it, so the activity's (Hilt's) builds it.
     */
    private val trackingViewModel: TrackingViewModel
            by viewModels(ownerProducer = { findNavController().getBackStackEntry(R.id.rideTrackingFragment) },
                factoryProducer = { requireActivity().defaultViewModelProviderFactory })

    /**
     * Read lazily from the fragment's arguments; the first access throws if the dialog was opened
     * without them.
     */
    private val sharingViewModel: RideSharingDialogArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Tapping the navigation icon calls dismiss, which closes this dialog.
        setContent {
            RideSharingScreen(
                booking = sharingViewModel.booking,
                onNavigationIconClick = ::dismiss
            )
        }
        // This runs on every onCreateView, so a recreated view repeats both calls. uiState is read
        // once here, as a snapshot. In this bundle a missing id stays null.
        t1_2.D0(
            requireContext(),
            "track_cab_screenshot",
            bundleOf(
                Pair("booking_id", sharingViewModel.booking?.bookingId),
                Pair("customer_id", trackingViewModel.uiState.value.customer?.id)
            )
        )
        // Here toString turns a missing id into the text "null", so this map never holds null
        // values.
        EventTracker.trackEvent(
            "zdyucx",
            mapOf(
                Pair("booking_id", sharingViewModel.booking?.bookingId.toString()),
                Pair("customer_id", trackingViewModel.uiState.value.customer?.id.toString())
            )
        )
    }

}
