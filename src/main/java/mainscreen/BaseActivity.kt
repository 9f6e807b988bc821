package mainscreen

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.database.BannerType
import app.main.coroutines.MainActivityAction
import app.main.coroutines.MainMapActivity
import app.base.BaseFragment
import com.evnevik.customer.core.ui.view.CustomMapView
import com.evnevik.customer.feature.main.MainActivity
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import core.CoreActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManagerHolder
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import com.google.android.gms.maps.model.LatLng
import map.OnMapReadyListener
import ui.banner.BannerPopup

/**
 * Hilt base of MainActivity, in the shape of the generated activity bases: it injects the activity
 * once it has a context and hands out the component's view-model factory. It also holds the map
 * that CustomMapFragment attaches, the overlay navigation host and the hooks the overlays call on
 * the map screen.
 */
abstract class BaseActivity : CoreActivity(), GeneratedComponentManagerHolder, OnMapReadyListener, MainMapActivity {

    /**
     * Created lazily by componentManager() under double-checked locking.
     */
    @Volatile
    var activityComponentManager: ActivityComponentManager? = null

    /**
     * Set in onCreate only when the application holds a generated component; stays null otherwise.
     */
    var componentHolder: SavedStateHandleHolder? = null
    val lock = Any()

    /**
     * Flipped to true before the injector is fetched, so injection runs at most once.
     */
    var injected = false

    /** The map view and map handed over by CustomMapFragment once the map is ready. */
    override var mapView: CustomMapView? = null
    override var googleMap: GoogleMap? = null

    /** The markers and lines the overlays drew; clearMapOverlays removes them. */
    val overlayMarkers = mutableListOf<Marker>()
    val overlayPolylines = mutableListOf<Polyline>()

    /** Work asked of the map before it was ready; CustomMapFragment runs it once and clears it. */
    var pendingMapAction: PendingMapAction? = null

    /** The overlay navigation host; built on first use from the main navigation graph. */
    val navHostFragment: Lazy<Fragment> = lazy { MainActivityAction(0, this as MainActivity).createNavHostFragment() }

    /** Jobs that run while the screen is started; cancelled in onStop. */
    val disposables = mutableListOf<Job>()

    init {
        // Registered in the constructor so it is in place before the framework attaches a context.
        addOnContextAvailableListener { injectOnce() }
    }

    val customMapView: CustomMapView?
        get() = mapView

    fun injectOnce() {
        if (!injected) {
            injected = true
            val injector = generatedComponent() as MainActivity_GeneratedInjector
            injector.javaClass
        }
    }

    override fun componentManager(): ActivityComponentManager {
        if (activityComponentManager == null) {
            synchronized(lock) {
                if (activityComponentManager == null) {
                    activityComponentManager = ActivityComponentManager(this)
                }
            }
        }
        return activityComponentManager!!
    }

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (application is GeneratedComponentManagerHolder) {
            val holder = componentManager().savedStateHandleHolder
            componentHolder = holder
            if (holder.isInvalid) {
                holder.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        componentHolder?.clear()
    }

    /** Shows or hides the map and the drawer button while an overlay covers the screen. */
    open fun setMapAndDrawerVisible(visible: Boolean) {
        mapView?.visibility = if (visible) android.view.View.VISIBLE else android.view.View.GONE
    }

    /** Moves the map's padding up by the height of the overlay at the bottom. */
    override fun setBottomMargin(bottomMargin: Int) {
        googleMap?.setPadding(0, 0, 0, bottomMargin)
    }

    /** Lets the screen draw behind the system bars; the screen places its views by the insets. */
    fun setupInsets() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    open fun hideChooseTimeButton() {}

    override fun updatePickupDateTime(pickupDateTime: String?) {}

    override fun setMapGesturesAllowed(allowed: Boolean) {
        mapView?.setMapGesturesAllowed(allowed)
    }

    /** The location dot; callers turn it on only with the location permission granted. */
    @SuppressLint("MissingPermission")
    override fun setLocationEnabled(enabled: Boolean) {
        googleMap?.isMyLocationEnabled = enabled
        // The dot's fixes are passed on to the overlays that wait for the user's position.
        @Suppress("DEPRECATION")
        googleMap?.setOnMyLocationChangeListener(
            if (enabled) GoogleMap.OnMyLocationChangeListener { locationReceived.value = LatLng(it.latitude, it.longitude) } else null
        )
    }

    override val locationReceived = MutableStateFlow<LatLng?>(null)

    /** The banner on screen, for hideBanner. */
    var banner: BannerPopup? = null

    override fun hideBanner(delayMillis: Long) {
        val shown = banner ?: return
        window.decorView.postDelayed({ shown.dismiss() }, delayMillis)
    }

    override fun onOverlayAttached() {
        hideChooseTimeButton()
    }

    override fun onOverlayShown() {
        setMapAndDrawerVisible(true)
    }

    override fun clearMapOverlays() {
        overlayMarkers.forEach { it.remove() }
        overlayMarkers.clear()
        overlayPolylines.forEach { it.remove() }
        overlayPolylines.clear()
        mapView?.pickupMarkerView = null
        mapView?.dropoffMarkerView = null
    }

    override fun cleanupGoogleMap() {
        clearMapOverlays()
        googleMap?.clear()
    }

    /** The overlay on top of the navigation host sets the map up for itself again. */
    override fun onRefreshRequested() {
        val overlay = navHostFragment.value.childFragmentManager.primaryNavigationFragment
        if (overlay is BaseFragment) {
            overlay.setupMap()
        }
    }

    override fun addMarker(options: MarkerOptions): Marker =
        googleMap!!.addMarker(options)!!.also { overlayMarkers.add(it) }

    override fun addPolyline(options: PolylineOptions) {
        overlayPolylines.add(googleMap!!.addPolyline(options))
    }

    override fun moveCamera(update: CameraUpdate, animate: Boolean, duration: Int) {
        val map = googleMap ?: return
        if (!animate) {
            map.moveCamera(update)
        } else if (duration > 0) {
            map.animateCamera(update, duration, null)
        } else {
            map.animateCamera(update)
        }
    }

    override fun showBanner(banner: BannerType) {
        showMessage(banner)
    }

    fun clearDisposables() {
        disposables.forEach { it.cancel() }
        disposables.clear()
    }

    /** A banner at the top of the window with the message's colours. */
    fun showMessage(message: BannerType) {
        banner = BannerPopup(this, message).also { it.show(window.decorView) }
    }

    fun buildAlertDialog(
        titleResId: Int,
        messageResId: Int,
        positiveButtonLabelResId: Int,
    ): AlertDialog =
        AlertDialog.Builder(this)
            .setTitle(titleResId)
            .setMessage(messageResId)
            .setPositiveButton(positiveButtonLabelResId, null)
            .create()

    /** Work kept until the map is ready. */
    fun interface PendingMapAction {
        fun execute()
    }
}
