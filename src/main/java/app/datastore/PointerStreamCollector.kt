/*
 * Reruns the single-pointer tracking for each gesture, sharing one listener across all of them.
 */
package app.datastore

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerStreamCollector(input: PointerInputScope, collectorState: ImageCacheListener) {
    input.awaitEachGesture { PointerChangeCollector(collectorState) }
}
