/*
 * Shows the route's stops as an editable list of slots and lets the user confirm them with the
 * Done button. onCreateView inflates the layout and checks that the required child views exist.
 * onViewCreated connects the adapter, the item-touch helper, the back-stack location result and
 * the stops passed in the arguments, then calls refreshStops. The `stops` field is the source of
 * truth: refreshStops rebuilds the adapter from it, and updateButtonAndIcon derives the button
 * state and route icon from it. `binding` exists only between onCreateView and onDestroyView, so
 * the `binding!!` calls need a live view.
 */
package com.evnevik.customer.feature.main.booking.fullscreen

import analytics.AnalyticsLogger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import adapters.StopsAdapter
import backstack.BackStackEntry
import binding.SelectLocationBinding
import callback.WayPointCallback
import colors.ColorUtils
import com.evnevik.customer.data.model.booking.tenant.WayPoint
import com.evnevik.customer.data.model.tenant.Tenant
import com.ecabsmobileapplication.R
import com.google.android.material.button.MaterialButton
import factory.FactoryProducer
import insets.InsetsListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import lazyutil.LazyFactory
import logging.CrashLogger
import map.MapViewModel
import navargs.ArgumentsLazy
import owner.OwnerProvider
import prebook.PrebookViewModel
import producers.LazyOwnerProducer
import producers.LiveDataObserver
import route.ArgumentProvider
import route.BaseRouteFragment
import route.OwnerProducer
import route.RouteArgs
import route.StopsRouteAction
import route.StopsRouteCallback
import route.StopsRouteClickListener
import route.StopsRouteCollector
import route.StopsRouteProvider
import search.SearchViewModel
import toolbar.ToolbarBinding
import uiutil.NavigationHelper
import uiutil.ViewBindingUtils

/**
 * The Stops 2 Route [Fragment].
 */
class Stops2RouteFragment : BaseRouteFragment() {

    /**
     * Assigned in onViewCreated, so refreshStops reads it only after that call.
     */
    lateinit var stopsAdapter: StopsAdapter

    var pendingIndex: Int = 0

    /**
     * Set at the end of onCreateView and cleared in onDestroyView, so the fragment holds no views
     * once its view is gone.
     */
    var binding: SelectLocationBinding? = null

    var tenant: Tenant? = null

    /**
     * True when the arguments carried more than one stop; it selects the edit title and adds the
     * back-press callback.
     */
    var isEditing = false

    val routeViewModel = ArgumentsLazy(RouteArgs::class, OwnerProvider(this, 25))

    val mapViewModel = SelectLocationBinding(
        MapViewModel::class,
        StopsRouteProvider(this, 0),
        StopsRouteProvider(this, 2),
        StopsRouteProvider(this, 1)
    )

    val bookingViewModel = SelectLocationBinding(
        PrebookViewModel::class,
        StopsRouteProvider(this, 3),
        StopsRouteProvider(this, 5),
        StopsRouteProvider(this, 4)
    )

    val stopsViewModel: SelectLocationBinding

    init {
        val ownerLazy = lazy(LazyThreadSafetyMode.NONE, OwnerProducer(StopsRouteProvider(this, 6), 2))
        stopsViewModel = SelectLocationBinding(
            SearchViewModel::class,
            LazyOwnerProducer(ownerLazy, 26),
            FactoryProducer(14, this, ownerLazy),
            LazyOwnerProducer(ownerLazy, 27)
        )
    }

    /**
     * Holds one entry per visible slot, where null marks an empty slot; refreshStops keeps it at
     * least three entries long.
     */
    val stops: ArrayList<WayPoint?> = arrayListOf()

    val itemTouchHelper: Any = LazyFactory.create(StopsRouteAction(this, 1))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        CrashLogger.log("Fragment: Stops Route")
        val containerView = inflater.inflate(R.layout.fragment_stops_2_route, container, false)
        // Moves forward before each lookup, so if the nested checks fail it names the first view
        // that was not found. For example, a layout without imgStops leaves it at R.id.imgStops.
        var missingId = R.id.btnDone
        val btnDone = ViewBindingUtils.findChildViewById(R.id.btnDone, containerView) as MaterialButton?
        if (btnDone != null) {
            missingId = R.id.imgStops
            val imgStops = ViewBindingUtils.findChildViewById(R.id.imgStops, containerView) as ImageView?
            if (imgStops != null) {
                missingId = R.id.rvLayoutStops
                val rvLayoutStops =
                    ViewBindingUtils.findChildViewById(R.id.rvLayoutStops, containerView) as RecyclerView?
                if (rvLayoutStops != null) {
                    missingId = R.id.toolbar
                    val toolbarView = ViewBindingUtils.findChildViewById(R.id.toolbar, containerView)
                    if (toolbarView != null) {
                        val toolbarBinding = ToolbarBinding(toolbarView as Toolbar)
                        missingId = R.id.txtInfo
                        // txtInfo is only checked for presence and is not stored in the binding.
                        if ((ViewBindingUtils.findChildViewById(R.id.txtInfo, containerView) as TextView?) != null) {
                            val root = containerView as ConstraintLayout
                            binding = SelectLocationBinding(root, btnDone, imgStops, rvLayoutStops, toolbarBinding)
                            return root
                        }
                    }
                }
            }
        }
        // Reached only when one of the required lookups returned null.
        val resourceName = containerView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        // Cleared before super so no code after destruction sees stale views.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let {
            (it.toolbarBinding as ToolbarBinding).toolbar.setNavigationOnClickListener(
                StopsRouteClickListener(this, 0)
            )
        }

        ViewCompat.setOnApplyWindowInsetsListener(view, InsetsListener(2, view, this))

        // This wayPoint is passed only to the WayPointCallback given to the adapter below.
        val wayPoint = (routeViewModel.value as RouteArgs).wayPoint

        stopsAdapter = StopsAdapter(
            StopsRouteCallback(this, 0),
            StopsRouteCallback(this, 1),
            WayPointCallback(9, this, wayPoint),
            StopsRouteAction(this, 0),
            StopsRouteCallback(this, 2),
            requireContext()
        )
        (binding!!.rvLayoutStops as RecyclerView).adapter = stopsAdapter
        ((itemTouchHelper as Lazy<*>).value as ItemTouchHelper)
            .attachToRecyclerView(binding!!.rvLayoutStops as RecyclerView)

        // Listens for a location handed back through the current back stack entry.
        val currentEntry: BackStackEntry? = NavigationHelper.findNavController(this).backStack.currentEntry()
        if (currentEntry != null) {
            val savedStateHandle = currentEntry.savedStateHandle()
            if (savedStateHandle != null) {
                // Observed with viewLifecycleOwner, so the observer is removed when the view is
                // destroyed, not when the fragment is destroyed.
                savedStateHandle.getLiveData<Any?>("result_key_location")
                    .observe(viewLifecycleOwner, LiveDataObserver(StopsRouteCallback(this, 3)))
            }
        }

        val stops = ArgumentProvider.fromBundle(requireArguments()).stops?.toList()
        stops?.let {
            this.stops.addAll(it)
            val firstOrNull = this.stops.firstOrNull()
            // A route that starts with a drop-off gets two empty slots in front of it.
            if (firstOrNull?.type == WayPoint.TYPE.DROPOFF) {
                this.stops.add(0, null)
                this.stops.add(1, null)
            }
            // These appended items do not last: refreshStops at the end of onViewCreated clears
            // the adapter and rebuilds it from `stops`.
            val adapter = stopsAdapter
            val items = adapter.items
            val start = items.lastIndex
            items.addAll(it)
            adapter.notifyItemRangeInserted(start, it.size)
            adapter.notifyItemChanged(items.lastIndex)
            // `stops` is a field that outlives the view, so reading the same arguments on a later
            // onViewCreated would add the stops a second time.
            requireArguments().clear()
            // One stop passed in gives the create title; two or more give the edit title and the
            // back callback.
            isEditing = it.size > 1
        }

        if (isEditing) {
            binding?.let {
                (it.toolbarBinding as ToolbarBinding).toolbar.title =
                    getString(R.string.booking_stops_route_title_edit)
            }
            // Registered only in editing mode and tied to the view lifecycle, so it goes away with
            // the view.
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                onBackPressed = StopsRouteCallback(this, 4)
            )
        } else {
            binding?.let {
                (it.toolbarBinding as ToolbarBinding).toolbar.title =
                    getString(R.string.booking_stops_route_title_create)
            }
        }
        refreshStops()

        // Runs in the view's lifecycle scope and is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(
            block = StopsRouteCollector(this, null) as suspend CoroutineScope.() -> Unit
        )

        AnalyticsLogger.log(requireContext(), "stops_route", null)
    }

    /**
     * Rebuilds the adapter from `stops` and then refreshes the button and icon. If the first slot
     * is filled, the map moves to that stop; otherwise tenant is reset to null. For example, [A]
     * becomes [A, null, null], and an empty list becomes [null, null, null].
     */
    fun refreshStops() {
        stopsAdapter.items.clear()
        stopsAdapter.notifyDataSetChanged()
        if (stops.isEmpty()) {
            // Ensures firstOrNull below always reads a slot, even when there are no stops.
            stops.add(null)
        }
        val wayPoint = stops.firstOrNull()
        if (wayPoint != null) {
            (mapViewModel.value as MapViewModel).setLocation(wayPoint.latLng)
        } else {
            tenant = null
        }
        for (stop in stops) {
            stopsAdapter.add(stop)
        }
        // Always show at least three stop slots.
        if (stops.size < 3) {
            // Padding is added to both `stops` and the adapter so the two lists keep the same
            // length and order.
            val max = 3 - stops.size
            for (i in 0 until max) {
                stops.add(null)
                stopsAdapter.add(null)
            }
        }
        updateButtonAndIcon()
        (binding!!.btnDone as MaterialButton).setOnClickListener(StopsRouteClickListener(this, 1))
    }

    /**
     * Done is enabled only when the first slot is filled and at least two slots are filled. For
     * example, [null, A, B] stays disabled even with two stops, while [A, null, B] is enabled.
     */
    fun updateButtonAndIcon() {
        val isFirstFilled = stops.firstOrNull() != null
        val hasEnoughStops = stops.filterNotNull().size >= 2
        with(binding!!.btnDone as MaterialButton) {
            if (isFirstFilled && hasEnoughStops) {
                isEnabled = true
                setTextColor(ColorUtils.getColor(requireContext(), R.color.white))
                setBackgroundColor(ColorUtils.getColor(requireContext(), R.color.colorSecondary))
            } else {
                isEnabled = false
                setTextColor(ColorUtils.getColor(requireContext(), R.color.mono_500))
                setBackgroundColor(ColorUtils.getColor(requireContext(), R.color.mono_200))
            }
        }

        with(binding!!.imgStops as ImageView) {
            // Filled counts from two to five each have their own icon; zero, one, or more than
            // five fall back to ic_stops_map_1.
            when (stops.filterNotNull().size) {
                2 -> {
                    setImageResource(R.drawable.ic_stops_map_2)
                }
                3 -> {
                    setImageResource(R.drawable.ic_stops_map_3)
                }
                4 -> {
                    setImageResource(R.drawable.ic_stops_map_4)
                }
                5 -> {
                    setImageResource(R.drawable.ic_stops_map_5)
                }
                else -> {
                    setImageResource(R.drawable.ic_stops_map_1)
                }
            }

        }

    }
}
