/*
 * Runs the block from savedPlacesLifecycleBlock each time the fragment reaches STARTED and cancels
 * it whenever the lifecycle falls below STARTED.
 */
package app.savedplaces.internal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesMapFragment

internal suspend inline fun SavedPlacesMapFragment.savedPlacesLifecycleCollector() =
    repeatOnLifecycle(Lifecycle.State.STARTED, block = savedPlacesLifecycleBlock())
