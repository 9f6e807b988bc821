/*
 * Measures a view, returning measureViewSize() when it gives a non-null size and otherwise
 * suspending while a PreDrawSizeListener registered on the view's tree observer holds the
 * continuation.
 */
package layout.measure

import android.view.View
import kotlinx.coroutines.suspendCancellableCoroutine
import app.compat.measureViewSize

internal data class PreDrawMeasurer(
    val view: View,
    val awaitPreDraw: Boolean,
) : Measurer {
    override suspend fun measure(): ComponentSize {
        return this.measureViewSize() ?: suspendCancellableCoroutine { cont ->
            val treeObserver = view.viewTreeObserver
            val listener = PreDrawSizeListener(this, treeObserver, cont)
            treeObserver.addOnPreDrawListener(listener)
            // Cancelling the coroutine removes the listener, so the observer no longer holds it
            // after the caller has gone.
            cont.invokeOnCancellation { treeObserver.removeOnPreDrawListener(listener) }
        }
    }
}
