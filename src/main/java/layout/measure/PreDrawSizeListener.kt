package layout.measure

import android.view.ViewTreeObserver
import app.compat.measureViewSize
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Waits for pre-draw passes until the measurer's view has a size, then resumes the waiting
 * measure() once with it and detaches itself.
 */
internal class PreDrawSizeListener(
    private val measurer: PreDrawMeasurer,
    private val treeObserver: ViewTreeObserver,
    private val continuation: CancellableContinuation<ComponentSize>,
) : ViewTreeObserver.OnPreDrawListener {
    private var isResumed = false

    override fun onPreDraw(): Boolean {
        val size = measurer.measureViewSize()
        if (size != null) {
            // The observer taken at the start may have died; the view's current one is used then.
            if (treeObserver.isAlive) {
                treeObserver.removeOnPreDrawListener(this)
            } else {
                measurer.view.viewTreeObserver.removeOnPreDrawListener(this)
            }
            if (!isResumed) {
                isResumed = true
                continuation.resume(size)
            }
        }
        return true
    }
}
