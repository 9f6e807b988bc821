/*
 * Follows one pointer through a single gesture and mirrors its id and position into the listener
 * until no pointer is pressed. The first down is accepted even if already consumed. When the
 * tracked pointer lifts, tracking moves to another pressed pointer.
 */
package app.datastore

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

suspend fun AwaitPointerEventScope.PointerChangeCollector(invoke: ImageCacheListener) {
    val awaitPointerEvent = awaitFirstDown(requireUnconsumed = false)
    val firstPointerId = awaitPointerEvent.id
    invoke.trackedPointerId = firstPointerId
    invoke.pointerPosition = awaitPointerEvent.position

    var pointerEvent = awaitPointerEvent(PointerEventPass.Main)
    while (true) {
        val downChanges = pointerEvent.changes.filter { it.pressed }
        // Keep following the tracked pointer while it is down, otherwise switch to the first pressed one
        val pointerId = downChanges.firstOrNull { it.id == invoke.trackedPointerId } ?: downChanges.firstOrNull()
        if (pointerId != null) {
            invoke.trackedPointerId = pointerId.id
            invoke.pointerPosition = pointerId.position
        }
        // The check comes after the update, so an event with no pressed pointer changes nothing,
        // and the position keeps its last pressed value.
        if (downChanges.isEmpty()) break
        pointerEvent = awaitPointerEvent(PointerEventPass.Main)
    }
    // A null id marks that no gesture is active, while the position stays readable.
    invoke.trackedPointerId = null
}
