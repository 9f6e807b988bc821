/*
 * Runs onStarted each time the fragment reaches STARTED and cancels that block when the fragment
 * drops below STARTED.
 */
package app.savedplaces.internal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesFragment

internal suspend fun collectWhileStarted(fragment: SavedPlacesFragment) =
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) { onStarted(this, fragment) }
