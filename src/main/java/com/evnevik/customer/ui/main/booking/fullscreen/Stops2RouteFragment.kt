/*
 * Builds or edits the ordered list of stops for a booking route, where a null entry is an empty
 * slot. The fragment's stops list and the adapter's own stops list are kept index-aligned: every
 * add, remove and swap is applied to both, and refreshStops rebuilds the adapter from stops.
 * Tapping a slot records its index in editPosition and opens the select-location screen, whose
 * pair comes back under "result_key_location" and fills that slot. After each change updateStopsUi
 * enables Done and picks a route image from the number of filled stops.
 */
package com.evnevik.customer.ui.main.booking.fullscreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.t1_2
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.booking.ui.StopsAdapter
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.data.model.tenant.Tenant
import com.evnevik.customer.ui.main.MainViewModel
import com.evnevik.customer.ui.main.booking.overlay.args.SpotType
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.FragmentStops2RouteBinding
import kotlinx.coroutines.launch
import app.stops.StopsRouteFragmentArgs
import app.stops.ActionStopsRouteToSelectLocation
import app.stops.StopsRouteClickListener
import java.util.ArrayList
import java.util.Collections

class Stops2RouteFragment: Fragment() {

    /**
     * Holds the lazy navigation arguments; .value gives StopsRouteFragmentArgs, whose location
     * fills an empty first slot.
     */
    val routeViewModel = navArgs<StopsRouteFragmentArgs>()
    val mainViewModel = activityViewModels<MainViewModel>()

    /**
     * Route order, pickup first; null marks a slot not yet chosen.
     */
    val stops: ArrayList<WayPoint?> = ArrayList()

    lateinit var stopsAdapter: StopsAdapter
    private var editMode = false
    var tenant: Tenant? = null
    /**
     * Index of the slot last sent to the select-location screen, read when its result returns.
     */
    private var editPosition = 0

    /**
     * Created on first use when attached to the list; rows can be dragged up or down, and swiping
     * is turned off by passing 0 swipe directions.
     */
    private val itemTouchHelper by lazy {
        ItemTouchHelper(
            object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    val from = viewHolder.bindingAdapterPosition
                    val to = target.bindingAdapterPosition
                    // A holder being removed or not yet bound has no position; returning false
                    // skips this move step.
                    if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return false
                    // Both lists are swapped so they stay aligned; dragging row 0 onto row 1 swaps
                    // entries 0 and 1 in each.
                    Collections.swap(stops, from, to)
                    Collections.swap(stopsAdapter.stops, from, to)
                    stopsAdapter.notifyItemMoved(from, to)
                    updateStopsUi()
                    return true
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit
            }
        )
    }

    var binding: FragmentStops2RouteBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        t1_2.C("Fragment: Stops Route")
        binding = FragmentStops2RouteBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.toolbar?.setNavigationOnClickListener {
            findNavController().popBackStack()
        }

        requireActivity().window.decorView.setOnApplyWindowInsetsListener { _, insets ->
            view.updatePadding(bottom = insets.systemWindowInsetBottom)
            insets
        }

        val pickup = routeViewModel.value.location
        stopsAdapter = StopsAdapter({ position ->
            val wayPoint = stopsAdapter.stops.getOrNull(position)
            if (wayPoint != null) {
                // Removal is by equality, so the first matching entry in each list is removed.
                stops.remove(wayPoint)
                stopsAdapter.stops.remove(wayPoint)
            }
            updateStopsUi()
        }, {
            // Removes the first null slot from both stops and the adapter.
            stops.remove(null)
            stopsAdapter.stops.remove(null)
            updateStopsUi()
        }, { position, kind ->
            editPosition = position
            // Tapping an empty first slot fills it with the pickup from the arguments instead of
            // opening the picker; any other slot opens it with its current waypoint, or null when
            // the index is out of range.
            if (position == 0 && stops.firstOrNull() == null) {
                stops[0] = pickup
                refreshStops()
            } else findNavController().navigate(ActionStopsRouteToSelectLocation(kind, null, stops.getOrNull(position)))
        }, {
            // Adds an empty slot at the end of both lists.
            stops.add(null)
            stopsAdapter.addStop(null)
            updateStopsUi()
        },
            { viewHolder ->
                itemTouchHelper.startDrag(viewHolder)
            }, requireContext())
        binding!!.rvLayoutStops.adapter = stopsAdapter
        itemTouchHelper.attachToRecyclerView(binding!!.rvLayoutStops)

        findNavController().currentBackStackEntry?.savedStateHandle?.let { savedStateHandle ->
            savedStateHandle.getLiveData<Pair<SpotType, WayPoint?>>("result_key_location")
                .observe(viewLifecycleOwner) { result ->
                    savedStateHandle.remove<Pair<SpotType, WayPoint?>>("result_key_location")
                    val wayPoint = result.second
                    // A null waypoint from back or "choose on map" leaves the slot unchanged, and
                    // the returned SpotType is not used.
                    if (wayPoint != null && editPosition in stops.indices) {
                        stops[editPosition] = wayPoint
                        refreshStops()
                    }
                }
        }

        // Clearing the arguments stops these waypoints from being added again if the view is
        // recreated. When the last one is a DROPOFF, two empty slots go in front of stops only:
        // [A, B] becomes [null, null, A, B], which refreshStops then copies into the adapter.
        StopsRouteFragmentArgs.fromBundle(requireArguments()).waypoints?.asList()?.let { prevStops ->
            stops.addAll(prevStops)
            if (stops.lastOrNull()?.type == WayPoint.TYPE.DROPOFF) {
                stops.add(0, null)
                stops.add(1, null)
            }
            stopsAdapter.addStops(prevStops)
            requireArguments().clear()
            editMode = prevStops.size > 1
        }
        if (editMode) {
            binding?.toolbar?.title = getString(R.string.booking_stops_route_title_edit)
            // The empty callback consumes system back while editing, so only the toolbar icon
            // leaves the screen.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            }
        } else {
            binding?.toolbar?.title = getString(R.string.booking_stops_route_title_create)
        }

        refreshStops()

        viewLifecycleOwner.lifecycleScope.launch {
            updateStopsUi()
        }

        t1_2.D0(requireContext(), "stops_route", null)
    }

    /**
     * Example: with stops empty, one null slot is added; the last entry is null, so tenant is
     * cleared and no prices load. The adapter gets [null], and since the size is below 2, two more
     * nulls go to both lists, giving three empty slots.
     */
    fun refreshStops() {
        stopsAdapter.stops.clear()
        stopsAdapter.notifyDataSetChanged()
        if (stops.isEmpty()) stops.add(null)
        stops.lastOrNull()?.let {
            mainViewModel.value.loadPricesAt(it.latLng)
        } ?: run {
            tenant = null
        }
        stops.forEach(stopsAdapter::addStop)
        if (stops.size < 2) {
            stops.addAll(listOf(null, null))
            stopsAdapter.addStops(listOf<WayPoint?>(null, null))
        }
        updateStopsUi()
        // The Done listener is set again on every refresh.
        binding!!.btnDone.setOnClickListener(StopsRouteClickListener(this, 1))
    }

    fun updateStopsUi() {
        // Example: [null, A, B] enables Done, since the last slot is set and two stops are filled;
        // [A, B, null] keeps it disabled.
        val isDropoffAssigned = stops.lastOrNull() != null
        val isEnoughStops = stops.filterNotNull().size >= 2

        if (isDropoffAssigned && isEnoughStops) {
            binding!!.btnDone.isEnabled = true
            binding!!.btnDone.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            binding!!.btnDone.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorSecondary))
        } else {
            binding!!.btnDone.isEnabled = false
            binding!!.btnDone.setTextColor(ContextCompat.getColor(requireContext(), R.color.mono_500))
            binding!!.btnDone.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.mono_200))
        }

        // Two to five filled stops pick their matching image; zero, one or more than five fall
        // back to ic_stops_map_1.
        val stopsImageRes = when (stops.filterNotNull().size) {
            2 -> R.drawable.ic_stops_map_2
            3 -> R.drawable.ic_stops_map_3
            4 -> R.drawable.ic_stops_map_4
            5 -> R.drawable.ic_stops_map_5
            else -> R.drawable.ic_stops_map_1
        }

        binding!!.imgStops.setImageResource(stopsImageRes)
    }
}
