package com.evnevik.customer.ui.main.booking.fullscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.evnevik.customer.ui.main.MainViewModel
import com.ecabsmobileapplication.databinding.FragmentVehicleErrorBinding
import dagger.hilt.android.AndroidEntryPoint
import tracking.trackScreen
import transition.ScreenTransition

/**
 * Full-screen error shown when the assumed vehicle cannot be loaded; the user can only retry,
 * since back is swallowed.
 */
@AndroidEntryPoint
class VehicleErrorFragment : Fragment() {

    /**
     * Held only between onCreateView and onDestroyView; null outside that window.
     */
    private var binding: FragmentVehicleErrorBinding? = null

    // Shared with the host activity
    private val viewModel: MainViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = ScreenTransition(0, true)
        returnTransition = ScreenTransition(0, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        trackScreen("Fragment: Vehicle Error")

        binding = FragmentVehicleErrorBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onDestroyView() {
        // Cleared before super so the destroyed view hierarchy is not retained while the fragment
        // lives on the back stack.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Disable back button
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {}

        // Handlers
        binding!!.btnTryAgain.setOnClickListener {
            // The retry goes through the activity-scoped model, so the result reaches whichever
            // screen observes it, not just this fragment.
            viewModel.loadAssumedVehicle()
        }
    }

}
