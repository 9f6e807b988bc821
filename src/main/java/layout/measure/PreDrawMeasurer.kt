package layout.measure

import android.view.View
import app.compat.CompatUtils
import kotlinx.coroutines.suspendCancellableCoroutine

internal data class PreDrawMeasurer(
    val view: View,
    val awaitPreDraw: Boolean,
) : Measurer {
    override suspend fun measure(): ComponentSize {
        // Uses an already known size if there is one; otherwise suspends until the next pre-draw
        // pass.
        return CompatUtils.measureViewSize(this) ?: suspendCancellableCoroutine { cont ->
            val treeObserver = view.viewTreeObserver
            val listener = PreDrawSizeListener(this, treeObserver, cont)
            treeObserver.addOnPreDrawListener(listener)
            // Detaches the listener on cancellation so the observer holds no cancelled
            // continuation.
            cont.invokeOnCancellation { treeObserver.removeOnPreDrawListener(listener) }
        }
    }
}
