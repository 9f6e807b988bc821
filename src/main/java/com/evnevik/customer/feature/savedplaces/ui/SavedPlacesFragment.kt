package com.evnevik.customer.feature.savedplaces.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import about.navigation.HiltFragment
import about.navigation.MultiClickListener
import app.fenvirio.SavedPlacesCallbacks
import app.maps.state.resolvePlaceLocation
import app.savedplaces.internal.SavedPlacesInsetsListener
import app.savedplaces.internal.collectWhileStarted
import com.ecabsmobileapplication.databinding.FragmentSavedPlacesBinding
import com.evnevik.customer.data.model.response.PredictionResult
import com.evnevik.customer.data.model.table.SavedPlace
import com.evnevik.customer.feature.savedplaces.ui.view.PlacePredictionsView
import com.evnevik.customer.ui.common.viewmodel.MapsViewModel
import kotlinx.coroutines.launch

/**
 * First screen of the saved places flow: the user searches the address of the place to add, or
 * goes to the map to pick it. A picked prediction is resolved to coordinates by the maps view
 * model; home and work are then saved at once, a custom place goes on to be named.
 */
class SavedPlacesFragment : HiltFragment(12), SavedPlacesCallbacks {

    var binding: FragmentSavedPlacesBinding? = null
    val savedPlacesViewModel: Lazy<SavedPlacesViewModel> = activityViewModels()
    val mapsViewModel: Lazy<MapsViewModel> = activityViewModels()

    /**
     * The type of place being added, as the activity was started with it; custom when the extra
     * is missing.
     */
    val savedPlaceType: SavedPlace.TYPE
        get() = requireActivity().intent.getSerializableExtra("extra_place_type") as SavedPlace.TYPE?
            ?: SavedPlace.TYPE.CUSTOM

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentSavedPlacesBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        view.setOnApplyWindowInsetsListener(SavedPlacesInsetsListener(view, this, 0))
        val predictionsView = binding.placePredictionsView as PlacePredictionsView
        predictionsView.setPredictionsListener(this)
        predictionsView.bindEditText(binding.editAddressSearch, null)
        binding.btnChooseOnMap.setOnClickListener(MultiClickListener(this, 19))
        binding.editAddressSearch.requestFocus()
        // Saved place results and resolved locations are collected while the screen is started.
        viewLifecycleOwner.lifecycleScope.launch { collectWhileStarted(this@SavedPlacesFragment) }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onHomeClick() {
    }

    override fun onWorkClick() {
    }

    override fun onDismiss() {
    }

    /**
     * Resolves the coordinates of the picked prediction; the result comes back as a
     * ShowPlaceLocation map event.
     */
    override fun onPlaceSelected(place: PredictionResult) {
        val viewModel = mapsViewModel.value
        viewModel.viewModelScope.launch { viewModel.resolvePlaceLocation(place) }
    }
}
