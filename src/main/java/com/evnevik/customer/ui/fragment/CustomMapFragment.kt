/*
 * Hosts a CustomMapView in a fragment that uses Hilt, and gives the map to MainActivity once it
 * arrives. On attach, the fragment creates its wrapped context, runs a one-time inject, and checks
 * that the host implements OnMapReadyListener. onCreateView inflates the map view, and each
 * lifecycle callback is then passed to the helper held in mapView.a. onViewCreated registers this
 * fragment with the map view. r() then gives the map to the activity, runs any pending map action
 * and adds the overlay nav host.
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
import bq.b_2
import cg.c_2
import com.evnevik.customer.core.ui.view.CustomMapView
import com.evnevik.customer.feature.main.MainActivity
import com.ecabsmobileapplication.R
import com.google.android.gms.internal.measurement.g2_2
import dagger.hilt.android.internal.managers.FragmentComponentManager
import map.CustomMapFragmentInjector
import map.MainActivityRunnable
import map.OnMapReadyListener
import app.database.i7_2
import app.database.t6_2
import app.database.u7_2
import ug.h_2
import wg.j_2

internal class CustomMapFragment : Fragment(), h_2, b_2 {

    @Volatile
    private var generatedComponentManager: FragmentComponentManager? = null

    private var fragmentComponentManager: ContextWrapper? = null
    private val componentLock = Any()
    /**
     * Both onAttach overloads call inject(); this flag makes every call after the first do
     * nothing.
     */
    private var injectionDone = false
    private var contextFixDisabled = false

    private lateinit var listener: OnMapReadyListener

    private lateinit var mapView: CustomMapView

    /**
     * Creates the context wrapper on the first call; later calls keep that first wrapper even if
     * the fragment is attached again.
     */
    private fun ensureComponentManager() {
        if (fragmentComponentManager == null) {
            fragmentComponentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            contextFixDisabled = t6_2.f(super.getContext())
        }
    }

    override fun getContext(): Context? {
        // Returns null only when the fragment is unattached and contextFixDisabled is false;
        // otherwise callers get the wrapped context, not the raw one.
        return if (super.getContext() == null && !contextFixDisabled) {
            null
        } else {
            ensureComponentManager()
            fragmentComponentManager
        }
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        return i7_2.m(this, super.getDefaultViewModelProviderFactory())
    }

    override fun i(): Any {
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
            i() as CustomMapFragmentInjector
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureComponentManager()
        inject()
        try {
            // r() later casts this listener to MainActivity, so the host must be MainActivity, not
            // just any OnMapReadyListener.
            listener = context as OnMapReadyListener
        } catch (ex: ClassCastException) {
            throw ClassCastException("$context must implement OnMapReadyListener");
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        fragmentComponentManager.let {
            // The condition passed here holds when no wrapper exists yet or the existing one
            // belongs to this same activity.
            u7_2.c(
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
        // The layout's root must be a CustomMapView, otherwise the cast throws ClassCastException.
        val view = inflater.inflate(R.layout.fragment_map, container, false)
        mapView = (view as CustomMapView).apply {
            c(null)
        }

        return mapView
    }

    override fun onDestroy() {
        // This and the other lifecycle overrides read mapView, a lateinit set in onCreateView, so
        // the view must have been created first. Each override calls the c_2 in lifecycleHelper.a
        // when one is present, and otherwise calls lifecycleHelper.e with a number that differs
        // per callback.
        super.onDestroy()
        // Forward to the created map delegate, otherwise queue the lifecycle state
        val lifecycleHelper = mapView.a
        val delegate = lifecycleHelper.a as c_2?
        if (delegate != null) {
            delegate.c()
        } else {
            lifecycleHelper.e(1)
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val getLayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated by this fragment get the Hilt-wrapped context rather than the plain one.
        val localInflater = FragmentComponentManager.createContextWrapper(getLayoutInflater, this)
        return getLayoutInflater.cloneInContext(localInflater)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        val delegate = mapView.a.a as c_2?
        if (delegate != null) {
            delegate.onLowMemory()
        }
    }

    override fun onPause() {
        super.onPause()
        val lifecycleHelper = mapView.a
        val delegate = lifecycleHelper.a as c_2?
        if (delegate != null) {
            delegate.g()
        } else {
            lifecycleHelper.e(5)
        }
    }

    override fun onResume() {
        super.onResume()
        val lifecycleHelper = mapView.a
        lifecycleHelper.f(null, cg.h_2(lifecycleHelper, 1))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val lifecycleHelper = mapView.a
        val delegate = lifecycleHelper.a as c_2?
        if (delegate != null) {
            delegate.i(outState)
        } else {
            // When there is no c_2 yet, any bundle in lifecycleHelper.b is copied into outState.
            val savedState = lifecycleHelper.b as Bundle?
            if (savedState != null) {
                outState.putAll(savedState)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val lifecycleHelper = mapView.a
        // onStart and onResume differ only in the 0 or 1 passed to cg.h_2.
        lifecycleHelper.f(null, cg.h_2(lifecycleHelper, 0))
    }

    override fun onStop() {
        super.onStop()
        val lifecycleHelper = mapView.a
        val delegate = lifecycleHelper.a as c_2?
        if (delegate != null) {
            delegate.a()
        } else {
            lifecycleHelper.e(4)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this fragment with the map view; r() is the override that receives the g2_2
        // map.
        mapView.a(this)
    }

    override fun r(googleMap: g2_2) {
        mapView.attachToMap(googleMap)
        val activity: MainActivity = listener as MainActivity

        activity.apply {
            this.mapView = this@CustomMapFragment.mapView // CustomMapView
            this.googleMap = googleMap // Google Map object
            googleMap.r().o()
            googleMap.v(j_2.c(baseContext))
            // A map action queued before the map existed runs here, then is cleared so it runs
            // only once.
            pendingMapAction?.apply {
                execute()
            }
            pendingMapAction = null

            // Add the overlayContainer fragment to map activity
            supportFragmentManager.commit(allowStateLoss = true) {
                // allowStateLoss lets the commit go ahead even after the activity has saved its
                // state; the nav host is added only once the map exists and becomes the primary
                // navigation fragment.
                add(R.id.overlayContainer, navHostFragment.value, null)
                navHostFragment.value.also { navHost ->
                    setPrimaryNavigationFragment(navHost)
                }
                // The runnable runs after the transaction commits, so the nav host is in place by
                // then.
                runOnCommit(MainActivityRunnable(activity, 1))
            }
        }
    }
}
