/*
 * Lets the user pick the location for one waypoint of a route, either from a saved places list or
 * from search suggestions that follow the address field, and hands the choice back to the screen
 * below. A tapped or confirmed saved place becomes a WayPoint in onPlaceClick, and returnLocation
 * stores a SpotType and WayPoint pair under "result_key_location" in the previous back stack entry
 * before popping. The toolbar's back icon and "choose on map" return SET_STOP with no waypoint.
 * While the view exists the window's keyboard is forced visible, and onDestroyView gives back the
 * mode saved in onViewCreated.
 */
package com.evnevik.customer.ui.main.booking.fullscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.t1_2
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.data.model.response.PredictionResult
import com.evnevik.customer.data.model.table.SavedPlace
import com.evnevik.customer.ui.main.booking.overlay.args.SpotType
import com.evnevik.customer.ui.common.viewmodel.MapsViewModel
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.FragmentSelectLocationBinding
import com.google.android.material.transition.MaterialSharedAxis
import kotlinx.coroutines.launch
import app.airport.AirportLocation
import app.fenvirio.SavedPlacesCallbacks
import app.savedplaces.SavedPlacesListener
import app.stops.SelectLocationFragmentArgs
import app.stops.MapStateCollector
import app.stops.BaseStopsFragment
import app.database.hide
import app.database.show

class SelectLocationFragment: BaseStopsFragment(), SavedPlacesListener, SavedPlacesCallbacks {

    val args: SelectLocationFragmentArgs by navArgs()
    val mapsViewModel: MapsViewModel by viewModels()

    /**
     * Set in onCreateView and cleared in onDestroyView, so the delayed setup goes through
     * binding?.let and does nothing if the view is gone within 300 ms.
     */
    var binding: FragmentSelectLocationBinding? = null

    /** The window's keyboard mode before this screen set its own, given back when its view goes. */
    private var previousSoftInputMode = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Forward navigation slides along the X axis one way; return and reenter slide the other
        // way.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        t1_2.C("Fragment: Select Location")
        binding = FragmentSelectLocationBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        binding = null
        // Restores the mode captured before SOFT_INPUT_STATE_ALWAYS_VISIBLE was set, so screens
        // shown after this one do not keep the keyboard forced open.
        requireActivity().window.setSoftInputMode(previousSoftInputMode)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Like "choose on map", backing out still sends a result: SET_STOP with a null waypoint,
        // which the caller can tell apart from a real choice.
        binding?.toolbar?.toolbar?.setNavigationOnClickListener {
            returnLocation(SpotType.SET_STOP to null)
        }

        // Any SavedPlace written to this entry's saved state under "result_key_confirmed_waypoint"
        // is handled exactly as if it had been tapped in the list.
        findNavController().currentBackStackEntry?.savedStateHandle?.let { savedStateHandle ->
            savedStateHandle.getLiveData<SavedPlace>("result_key_confirmed_waypoint")
                .observe(viewLifecycleOwner) { savedPlace ->
                    onPlaceClick(savedPlace)
                }
        }

        // 1 is pickup, 2 an intermediate stop, 3 the dropoff; any other value keeps the layout's
        // own title.
        when (args.waypointOrder) {
            1 -> {
                binding?.toolbar?.toolbar?.title = getString(R.string.booking_address_title_pickup)
            }
            2 -> {
                binding?.toolbar?.toolbar?.title = getString(R.string.select_location_title_stop)
            }
            3 -> {
                binding?.toolbar?.toolbar?.title =
                    getString(R.string.booking_address_title_dropoff)
            }
        }

        binding?.savedPlacesView?.let {
            // Runs 300 ms after view creation, once the saved places view is laid out: both lists
            // report to this screen, and the suggestions follow the search field.
            it.postDelayed({
                onAddClick()
                binding?.let { binding ->
                    binding.savedPlacesView.savedPlacesListener = this
                    binding.placePredictionsView.setPredictionsListener(this)
                    binding.placePredictionsView.bindEditText(binding.editAddressSearch, null)
                }
            }, 300L)
        }

        // Pads the root by the window's bottom inset so the bottom content is not drawn under the
        // system bar or keyboard.
        requireActivity().window.decorView.setOnApplyWindowInsetsListener { _, insets ->
            view.updatePadding(bottom = insets.systemWindowInsetBottom)
            insets
        }

        binding!!.btnChooseOnMap.setOnClickListener {
            returnLocation(SpotType.SET_STOP to null)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            onHomeClick()
        }
        // A chosen suggestion's place comes back as a map event and is returned as the location
        viewLifecycleOwner.lifecycleScope.launch { MapStateCollector(this@SelectLocationFragment).collectMapState() }

        binding!!.editAddressSearch.requestFocus()
        val inputMethodManager =
            ContextCompat.getSystemService(
                requireContext(),
                InputMethodManager::class.java
            )
        inputMethodManager?.showSoftInput(binding?.editAddressSearch, 0)
        // Read after the keyboard is shown but before the mode is changed, so the saved value is
        // the window's earlier mode.
        previousSoftInputMode = requireActivity().window.attributes.softInputMode
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        t1_2.D0(requireContext(), "stops_add", null)
        t1_2.d1(requireContext(), "StopsAddScreen")
    }

    /**
     * Hides the suggestions list; onHomeClick shows it again.
     */
    override fun onDismiss() {
        binding!!.placePredictionsView.hide()
    }

    override fun onHomeClick() {
        binding!!.placePredictionsView.show()
    }

    override fun onWorkClick() = Unit

    override fun onPlaceClick(savedPlace: SavedPlace) {
        // Airport places take their coordinates from AirportLocation.latLng and ignore the saved
        // latitude and longitude; every other type keeps its own.
        val wayPoint = savedPlace.toWayPoint(requireContext())
        if (savedPlace.type == SavedPlace.TYPE.AIRPORT) {
            val position = AirportLocation.latLng
            wayPoint.latitude = position.latitude
            wayPoint.longitude = position.longitude
        } else {
            wayPoint.latitude = savedPlace.latitude
            wayPoint.longitude = savedPlace.longitude
        }
        // Only waypointOrder 1 returns SET_PICKUP; 2 and 3 both return SET_STOP.
        val type = if (args.waypointOrder == 1) SpotType.SET_PICKUP else SpotType.SET_STOP
        returnLocation(type to wayPoint)
    }

    override fun onPlaceSelected(prediction: PredictionResult) {
        mapsViewModel.selectPrediction(prediction)
    }

    override fun onAddClick() = Unit

    /**
     * The result is stored before popping so the screen below finds it when it becomes current
     * again; with no previous entry the result is dropped but the pop still happens.
     */
    fun returnLocation(pair: Pair<SpotType, WayPoint?>) {
        findNavController().previousBackStackEntry?.savedStateHandle?.set("result_key_location", pair)
        findNavController().popBackStack()
    }
}
