/*
 * Hosts the map view inside MainActivity and wires it to the rest of the screen once the map is
 * ready. Injection state is built lazily: the context wrapper on first attach, the component under
 * a lock on first request, and injection guarded so it happens once across both onAttach
 * overloads. Lifecycle callbacks then flow to the map view in step with the fragment. When
 * getMapAsync delivers the map, the fragment hands the view and map to the activity, runs any map
 * action queued earlier, and adds the navigation host to the overlay container.
 */
package com.evnevik.customer.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import com.evnevik.customer.core.ui.view.CustomMapView
import com.evnevik.customer.feature.main.MainActivity
import com.ecabsmobileapplication.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions
import mapstyle.MapStyles
import dagger.hilt.android.internal.managers.FragmentComponentManager
import map.CustomMapFragmentInjector
import map.MainActivityRunnable
import map.OnMapReadyListener
import marker.MapIdleListener
import app.base.BaseFragment

/**
 * Map fragment that handles Hilt injection by hand and forwards lifecycle calls to the map view.
 */
internal class CustomMapFragment : Fragment(), GeneratedComponentManager<Any>, OnMapReadyCallback {

    /**
     * Read outside the lock in generatedComponent, so volatile makes a manager assigned by one
     * thread visible to the others.
     */
    @Volatile
    private var generatedComponentManager: FragmentComponentManager? = null

    /**
     * The Hilt context wrapper around the host context, which getContext returns instead of the
     * host's context once it exists.
     */
    private var fragmentComponentManager: ContextWrapper? = null
    private val componentLock = Any()
    /**
     * Set on the first inject call so that the two onAttach overloads, which both call inject, do
     * the work only once.
     */
    private var injectionDone = false
    private var contextFixDisabled = false

    private lateinit var listener: OnMapReadyListener

    private lateinit var mapView: CustomMapView

    private fun ensureComponentManager() {
        if (fragmentComponentManager == null) {
            fragmentComponentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            contextFixDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * Before attach the plain context is null and null is returned; after attach callers get the
     * wrapper rather than the host's own context.
     */
    override fun getContext(): Context? {
        return if (super.getContext() == null && !contextFixDisabled) {
            null
        } else {
            ensureComponentManager()
            fragmentComponentManager
        }
    }

    /**
     * Wraps the default factory with Hilt's, so view models requested through this fragment can be
     * injected.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Double-checked locking: the null test outside the lock skips locking once the manager
     * exists, and the repeat inside keeps two threads from creating two managers.
     */
    override fun generatedComponent(): Any {
        if (generatedComponentManager == null) {
            synchronized(componentLock) {
                if (generatedComponentManager == null) {
                    generatedComponentManager = FragmentComponentManager(this)
                }
            }
        }
        return generatedComponentManager!!.generatedComponent()
    }

    protected fun inject() {
        if (!injectionDone) {
            injectionDone = true
            generatedComponent() as CustomMapFragmentInjector
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureComponentManager()
        inject()
        try {
            // The host must implement OnMapReadyListener; onMapReady later casts it to MainActivity, so in
            // practice the host must be MainActivity.
            listener = context as OnMapReadyListener
        } catch (ex: ClassCastException) {
            throw ClassCastException("$context must implement OnMapReadyListener");
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        fragmentComponentManager.let {
            // Throws if a wrapper already exists for a different activity, as happens when a
            // retained fragment is reattached elsewhere.
            Preconditions.checkState(
                it == null || FragmentComponentManager.findActivity(it) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
            )
            ensureComponentManager()
            inject()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_map, container, false)
        // The layout's root must be a CustomMapView or the cast throws; onCreate gets null, so the
        // map view starts without a restored bundle.
        mapView = (view as CustomMapView).apply {
            onCreate(null)
        }

        return mapView
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val getLayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // Inflaters handed to this fragment carry the Hilt wrapper as their context, so views
        // inflated here see the wrapper rather than the host.
        val localInflater = FragmentComponentManager.createContextWrapper(getLayoutInflater, this)
        return getLayoutInflater.cloneInContext(localInflater)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView.onLowMemory()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        mapView.onStart()
    }

    override fun onStop() {
        super.onStop()
        mapView.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this fragment as the ready callback; onMapReady runs when the map becomes available.
        mapView.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mapView.attachToMap(googleMap)
        val activity: MainActivity = listener as MainActivity

        activity.apply {
            this.mapView = this@CustomMapFragment.mapView // CustomMapView
            this.googleMap = googleMap // Google Map object
            googleMap.uiSettings.isMyLocationButtonEnabled = false
            googleMap.setMapStyle(MapStyles.load(baseContext))
            // A map action queued before the map existed runs now, then is cleared so it never
            // runs twice.
            pendingMapAction?.apply {
                execute()
            }
            pendingMapAction = null
            // The camera at rest is told to the overlay on top of the navigation host.
            this@CustomMapFragment.mapView.onCameraIdleListener = MapIdleListener { target ->
                (navHostFragment.value.childFragmentManager.primaryNavigationFragment as? BaseFragment)?.onMapPositionChanged(target)
            }

            // Add the overlayContainer fragment to map activity
            supportFragmentManager.commit(allowStateLoss = true) {
                // allowStateLoss lets the commit go through even after the activity has saved its
                // state, at the cost of the change not being restored.
                add(R.id.overlayContainer, navHostFragment.value, null)
                // Making the navigation host primary lets it take back presses for its own child
                // fragments.
                navHostFragment.value.also { navHost ->
                    setPrimaryNavigationFragment(navHost)
                }
                // The runnable is queued to run only after this transaction has been committed.
                runOnCommit(MainActivityRunnable(activity, 1))
            }
        }
    }
}
