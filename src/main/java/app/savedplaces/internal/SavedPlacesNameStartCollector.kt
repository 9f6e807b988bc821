/*
 * Runs the fragment's state collector each time it reaches STARTED and cancels it on stop. collect
 * suspends until the lifecycle is destroyed.
 */
package app.savedplaces.internal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.evnevik.customer.feature.savedplaces.ui.SavedPlacesNameFragment

class SavedPlacesNameStartCollector(private val fragment: SavedPlacesNameFragment) {
  suspend fun collect() {
    fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
      fragment.savedPlacesNameStateCollector()
    }
  }
}
