package app.savedplaces.internal

import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesMapFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The work of the map screen while it is started: the results of saving the place and the map
 * events (reverse geocoded addresses), each in its own coroutine.
 */
internal fun SavedPlacesMapFragment.savedPlacesLifecycleBlock(): suspend CoroutineScope.() -> Unit = {
    launch { savedPlacesMapStateCollector() }
    launch { savedPlacesMapsCollector() }
}
