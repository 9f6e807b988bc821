/*
 * Hosts a map on which the user pans to choose the location of a saved place; the marker stays
 * fixed while the map moves under it. onCreateView checks for every required child view, binds the
 * layout, creates the map view and asks for the map asynchronously. onMapReady then sets up the
 * map, fits the camera to the tenant bounds and registers this fragment for camera events. While
 * the camera moves, the marker animation plays, the address button shows a searching title and
 * saving is disabled. When the camera stops, its target is stored and sent to mapsViewModel, and
 * the Fragment lifecycle callbacks are forwarded to the map view for as long as the binding
 * exists.
 */
package com.evnevik.customer.feature.savedplaces.ui

import android.os.Bundle
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.t1_2
import androidx.viewbinding.ViewBindings
import com.google.android.gms.maps.CameraUpdateFactory
import about.navigation.HiltFragment
import com.airbnb.lottie.LottieAnimationView
import com.evnevik.customer.core.arch.LocationObserver
import com.evnevik.customer.core.ui.view.CustomMapView
import com.evnevik.customer.core.ui.view.ProgressButton
import com.evnevik.customer.data.model.table.SavedPlace
import com.evnevik.customer.data.model.tenant.Tenant
import com.evnevik.customer.data.model.tenant.TenantGeometry
import com.evnevik.customer.ui.view.ListActionButton
import com.evnevik.customer.ui.common.viewmodel.MapsViewModel
import com.ecabsmobileapplication.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.google.android.material.floatingactionbutton.FloatingActionButton
import androidx.core.view.ViewCompat
import com.ecabsmobileapplication.databinding.FragmentSavedPlacesMapBinding
import insets.InsetsHandler
import kotlinx.coroutines.launch
import app.marker.GlobalLayoutHandler
import mapstyle.MapStyles
import app.savedplaces.internal.SavedPlacesLocationCallback
import app.savedplaces.internal.SavedPlacesMapClickListener
import app.savedplaces.internal.SavedPlacesMapFragmentArgs
import app.savedplaces.internal.savedPlacesLifecycleCollector
import com.google.android.material.transition.MaterialSharedAxis
import app.database.dpToPx

/**
 * Implements the map-ready and camera listener interfaces so that this instance gets the callbacks
 * that onCreateView and onMapReady register.
 */
class SavedPlacesMapFragment :
    HiltFragment(13),
    OnMapReadyCallback,
    GoogleMap.OnCameraMoveListener,
    GoogleMap.OnCameraIdleListener {

    /**
     * Non-null from the end of onCreateView until onDestroyView clears it; the lifecycle forwards
     * use safe calls, so they do nothing outside that window.
     */
    var binding: FragmentSavedPlacesMapBinding? = null

    val savedPlacesViewModel: SavedPlacesViewModel by activityViewModels()
    val mapsViewModel: MapsViewModel by activityViewModels()
    /**
     * Assigned in onViewCreated from the navigation arguments; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var savedPlaceType: SavedPlace.TYPE
    lateinit var locationObserver: LocationObserver
    /**
     * Assigned in onMapReady before the camera listeners are registered, so onCameraIdle can read
     * it without hitting an uninitialised property.
     */
    lateinit var googleMap: GoogleMap
    /**
     * onMapReady requests a location only while this is null.
     */
    var currentLocation: LatLng? = null
    var address: String? = null
    var locality: String? = null
    /**
     * Overwritten on every camera idle with the map's current target.
     */
    var cameraTarget: LatLng? = null

    // Set while the camera moves, cleared again once it is idle
    var loading: Boolean = false
    /**
     * Passed to the LocationObserver built in onViewCreated.
     */
    val locationCallback = SavedPlacesLocationCallback(this, 0)

    // Frames 8-22 of the marker animation play when a move starts, 22-89 when the camera settles
    override fun onCameraMove() {
        // Only the first move event after an idle starts the opening segment; a drag that fires
        // five move events starts it once, because loading is already true for the other four.
        if (!loading) {
            binding?.lottieMarker?.let { it.setMinAndMaxFrame(8, 22) }
            binding?.lottieMarker?.playAnimation()
        }
        loading = true
        binding?.btnAddress?.setTitle(getString(R.string.edit_pickup_searching))
        binding?.btnSavePlace?.isEnabled = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every transition slides on the X axis; forward is true for enter and exit and false for
        // return and reenter, so going back reverses the direction.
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
        t1_2.C("Fragment: Saved Places Map")
        val view = inflater.inflate(R.layout.fragment_saved_places_map, container, false)
        // id is reassigned before each lookup, so if a view is missing the exception below names
        // that view. For example, if txtTitle is absent, id still holds R.id.txtTitle.
        var id = R.id.bottomSheetSavedPlace
        val bottomSheetSavedPlace = ViewBindings.findChildViewById(view, id) as ConstraintLayout?
        if (bottomSheetSavedPlace != null) {
            id = R.id.btnAddress
            val btnAddress = ViewBindings.findChildViewById(view, id) as ListActionButton?
            if (btnAddress != null) {
                id = R.id.btnBack
                val btnBack = ViewBindings.findChildViewById(view, id) as FloatingActionButton?
                if (btnBack != null) {
                    id = R.id.btnMyLocation
                    val btnMyLocation = ViewBindings.findChildViewById(view, id) as FloatingActionButton?
                    if (btnMyLocation != null) {
                        id = R.id.btnSavePlace
                        val btnSavePlace = ViewBindings.findChildViewById(view, id) as ProgressButton?
                        if (btnSavePlace != null) {
                            id = R.id.groupUnavailable
                            val groupUnavailable = ViewBindings.findChildViewById(view, id) as Group?
                            if (groupUnavailable != null) {
                                id = R.id.imgUnavailable
                                val imgUnavailable = ViewBindings.findChildViewById(view, id) as ImageView?
                                if (imgUnavailable != null) {
                                    id = R.id.lottieMarker
                                    val lottieMarker = ViewBindings.findChildViewById(view, id) as LottieAnimationView?
                                    if (lottieMarker != null) {
                                        id = R.id.mapViewSavedPlaces
                                        val mapViewSavedPlaces = ViewBindings.findChildViewById(view, id) as CustomMapView?
                                        if (mapViewSavedPlaces != null) {
                                            id = R.id.txtSubtitle
                                            val txtSubtitle = ViewBindings.findChildViewById(view, id) as TextView?
                                            if (txtSubtitle != null) {
                                                id = R.id.txtTitle
                                                val txtTitle = ViewBindings.findChildViewById(view, id) as TextView?
                                                if (txtTitle != null) {
                                                    id = R.id.txtUnavailable
                                                    val txtUnavailable = ViewBindings.findChildViewById(view, id) as TextView?
                                                    if (txtUnavailable != null) {
                                                        val binding = FragmentSavedPlacesMapBinding.bind(view)
                                                        this.binding = binding
                                                        // A MapView must get onCreate before getMapAsync;
                                                        // passing null means no saved map state is restored.
                                                        mapViewSavedPlaces.onCreate(null)
                                                        // onMapReady is called later, on the main thread,
                                                        // once the map is available.
                                                        mapViewSavedPlaces.getMapAsync(this)
                                                        return this.binding!!.root
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val binding_ = binding
        // The map view is destroyed before the binding is cleared, because afterwards it can no
        // longer be reached.
        binding_?.mapViewSavedPlaces?.onDestroy()
        binding = null
    }

    /**
     * This and the overrides below forward each Fragment lifecycle event to the MapView, which
     * needs these calls to manage its own resources.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        val binding_ = binding
        binding_?.mapViewSavedPlaces?.onLowMemory()
    }

    override fun onPause() {
        super.onPause()
        val binding_ = binding
        binding_?.mapViewSavedPlaces?.onPause()
    }

    override fun onResume() {
        super.onResume()
        val binding_ = binding
        binding_?.mapViewSavedPlaces?.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val binding_ = binding
        binding_?.mapViewSavedPlaces?.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        val binding_ = binding
        binding_?.mapViewSavedPlaces?.onStart()
    }

    override fun onStop() {
        super.onStop()
        val binding_ = binding
        binding_?.mapViewSavedPlaces?.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The non-null assertion holds because onCreateView returns only after assigning the
        // binding.
        val root = binding!!.root
        ViewCompat.setOnApplyWindowInsetsListener(root, InsetsHandler(this, 3))
        val savedPlaceType_ = SavedPlacesMapFragmentArgs
            .fromBundle(
                requireArguments()
            )
            .type
        savedPlaceType = savedPlaceType_
        // The else branch catches any other type, which then gets the generic address title.
        binding?.txtTitle?.text = when (savedPlaceType) {
            SavedPlace.TYPE.CUSTOM -> getString(R.string.saved_places_set_address_title)
            SavedPlace.TYPE.WORK -> getString(R.string.saved_places_set_work_title)
            SavedPlace.TYPE.HOME -> getString(R.string.saved_places_set_home_title)
            else -> getString(R.string.saved_places_set_address_title)
        }
        binding?.btnSavePlace?.setText(
            when (savedPlaceType) {
                SavedPlace.TYPE.CUSTOM -> getString(R.string.confirm)
                SavedPlace.TYPE.WORK -> getString(R.string.saved_places_set_address_submit_save_work)
                SavedPlace.TYPE.HOME -> getString(R.string.saved_places_set_address_submit_save_home)
                else -> getString(R.string.confirm)
            }
        )
        // One listener class serves all four buttons, told apart by the index passed with the
        // fragment.
        binding?.btnMyLocation?.setOnClickListener(
            SavedPlacesMapClickListener(this, 0)
        )
        binding?.btnAddress?.setOnClickListener(
            SavedPlacesMapClickListener(this, 1)
        )
        binding?.btnBack?.setOnClickListener(
            SavedPlacesMapClickListener(this, 2)
        )
        binding?.btnSavePlace?.setOnClickListener(
            SavedPlacesMapClickListener(this, 3)
        )
        // Launched in the view lifecycle scope, so collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { savedPlacesLifecycleCollector() }
        val activity = requireActivity()
        // onMapReady calls requestLocation on this observer, so it has to exist before the map
        // callback runs.
        locationObserver = LocationObserver(activity, this, locationCallback)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        binding?.mapViewSavedPlaces?.attachToMap(googleMap)
        googleMap.setMapStyle(MapStyles.load(requireActivity()))
        // Stops the user from zooming out beyond level 10.7.
        googleMap.setMinZoomPreference(10.7f)
        // The 12dp bottom padding shifts the map's centre and controls up.
        googleMap.setPadding(0, 0, 0, dpToPx(12))
        googleMap.setOnCameraMoveListener(this)
        googleMap.setOnCameraIdleListener(this)
        // The camera is fitted to the tenant bounds, with 72dp padding, only when the tenant, its
        // geometry and its bounds are all non-null; otherwise the map keeps its default camera.
        val tenant: Tenant? = savedPlacesViewModel.tenantRepository.tenant
        if (tenant != null) {
            val geometry: TenantGeometry? = tenant.geo
            if (geometry != null) {
                val boundingBox: LatLngBounds? = geometry.bounds
                if (boundingBox != null) {
                    this.googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundingBox, dpToPx(72)))
                }
            }
        }

        val ctx = requireContext()
        // When the check passes, the my-location layer is shown but its built-in button is hidden,
        // since the layout has its own btnMyLocation.
        if (t1_2.A0(ctx)) {
            if (currentLocation == null) {
                locationObserver.requestLocation()
            }
            this.googleMap.isMyLocationEnabled = true
            this.googleMap.uiSettings.isMyLocationButtonEnabled = false
        } else {
            this.googleMap.isMyLocationEnabled = false
        }

        // All gestures are enabled first and rotate and tilt are turned off afterwards; in the
        // reverse order, this call would turn them back on.
        this.googleMap.uiSettings.setAllGesturesEnabled(true)
        this.googleMap.uiSettings.isMapToolbarEnabled = false

        // Both blocks below send a disabled (0) flag straight to the UI settings delegate
        val uiSettings = this.googleMap.uiSettings
        // The checked RemoteException is rethrown wrapped as the unchecked RuntimeRemoteException.
        try {
            uiSettings.isRotateGesturesEnabled = false
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }
        val uiSettings2 = this.googleMap.uiSettings
        try {
            uiSettings2.isTiltGesturesEnabled = false
        } catch (e: RemoteException) {
            throw RuntimeRemoteException(e)
        }

        // Registered on the root only after the map is configured, and given both the map and this
        // fragment.
        binding?.root?.viewTreeObserver?.addOnGlobalLayoutListener(
            GlobalLayoutHandler(
                1,
                googleMap,
                this
            )
        )
    }

    override fun onCameraIdle() {
        // Clearing the flag lets the next move play the opening marker segment again.
        loading = false
        binding?.lottieMarker?.let { it.setMinAndMaxFrame(22, 89) }
        binding?.lottieMarker?.playAnimation()
        // The settled target is stored and sent to mapsViewModel once per idle, not on every move
        // frame.
        cameraTarget = googleMap.cameraPosition.target
        mapsViewModel.updateLocation(cameraTarget!!)
    }

}
