package mainscreen

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.database.BannerType
import app.main.coroutines.MainActivityAction
import com.evnevik.customer.core.ui.view.CustomMapView
import com.evnevik.customer.feature.main.MainActivity
import com.google.android.gms.internal.measurement.g2_2
import core.CoreActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManagerHolder
import kotlinx.coroutines.Job
import map.OnMapReadyListener
import ui.banner.BannerPopup

/**
 * Hilt base of MainActivity, in the shape of the generated activity bases: it injects the activity
 * once it has a context and hands out the component's view-model factory. It also holds the map
 * that CustomMapFragment attaches, the overlay navigation host and the hooks the overlays call on
 * the map screen.
 */
abstract class BaseActivity : CoreActivity(), GeneratedComponentManagerHolder, OnMapReadyListener {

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
    var mapView: CustomMapView? = null
    var googleMap: g2_2? = null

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

    fun componentManager(): ActivityComponentManager {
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

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory())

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
    open fun setBottomMargin(bottomMargin: Int) {
        googleMap?.let { mapView?.setPadding(0, 0, 0, bottomMargin) }
    }

    open fun hideChooseTimeButton() {}

    open fun updatePickupDateTime(pickupDateTime: String?) {}

    fun clearDisposables() {
        disposables.forEach { it.cancel() }
        disposables.clear()
    }

    /** A banner at the top of the window with the message's colours. */
    fun showMessage(message: BannerType) {
        BannerPopup(this, message).show(window.decorView)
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
