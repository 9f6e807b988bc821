/*
 * Full-screen error screen for when vehicle data could not be loaded. It blocks system back and
 * keeps its view binding only between onCreateView and onDestroyView. The retry button asks the
 * activity-scoped MainViewModel to reload the assumed vehicle. When a MainUiState is passed to
 * observeUiState, the screen stops the progress button and then either pops itself or shows an
 * error banner.
 */
package com.evnevik.customer.ui.main.booking.fullscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.t1_2
import androidx.navigation.fragment.findNavController
import com.evnevik.customer.ui.main.MainViewModel
import com.ecabsmobileapplication.databinding.FragmentVehicleErrorBinding
import com.ecabsmobileapplication.R
import com.evnevik.customer.core.ui.view.ProgressButton
import com.google.android.material.transition.MaterialSharedAxis
import dagger.hilt.android.AndroidEntryPoint
import ui.banner.BannerError
import ui.banner.BannerPopup
import ui.main.MainUiState

@AndroidEntryPoint
class VehicleErrorFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so each !! below assumes the view
     * currently exists.
     */
    var binding: FragmentVehicleErrorBinding? = null

    // Shared with the host activity
    val viewModel: MainViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Entering slides forward along the X axis, and returning plays the backward variant of
        // the same axis.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        t1_2.C("Fragment: Vehicle Error")

        binding = FragmentVehicleErrorBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment keeps no reference to the destroyed view hierarchy.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Disable back button
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {}

        // Handlers
        binding!!.btnTryAgain.setOnClickListener {
            // The reload result is not handled here; this screen reacts only when a state reaches
            // observeUiState.
            viewModel.loadAssumedVehicle()
        }
    }

    /**
     * Once vehicle types are back the screen closes; otherwise the error is shown again.
     */
    fun observeUiState(state: MainUiState) {
        (binding?.progressButton as ProgressButton?)?.stopLoading()
        // A null list and an empty list both count as failure, so only at least one vehicle type
        // closes the screen.
        if (!state.vehicleTypes.isNullOrEmpty()) {
            findNavController().popBackStack()
        } else {
            BannerPopup(requireContext(), BannerError(getString(R.string.vehicle_error_description))).show(binding!!.root)
        }
    }
}
