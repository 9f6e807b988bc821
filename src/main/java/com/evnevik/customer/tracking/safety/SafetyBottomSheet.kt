/*
 * Shows the safety screen in a Compose view, backed by a SafetyViewModel shared across the
 * activity, and dismisses itself from the screen's navigation icon. It also resolves a
 * TrackingViewModel scoped to the ride tracking fragment, along with its navigation arguments.
 */
package com.evnevik.customer.tracking.safety

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ecabsmobileapplication.R
import safety.BaseSafetyDialog
import safety.SafetyBottomSheetArgs
import safety.SafetyScreen
import tracking.SafetyViewModel
import com.evnevik.customer.tracking.TrackingViewModel

class SafetyBottomSheet : BaseSafetyDialog(1) {

    /**
     * Activity scope lets this sheet and other fragments in the same activity share one
     * SafetyViewModel instance.
     */
    private val safetyViewModel: SafetyViewModel by activityViewModels()

    private val trackingViewModel: TrackingViewModel
            by viewModels(ownerProducer = { findNavController().getBackStackEntry(R.id.rideTrackingFragment) })

    private val args: SafetyBottomSheetArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            SafetyScreen(
                safetyViewModel = safetyViewModel,
                onNavigationIconClick = ::dismiss,
            )
        }
    }
}
