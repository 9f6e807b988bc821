package preview

import android.util.Size
import android.view.SurfaceView
import callbacks.CallbackBridge
import surface.PreviewRequest

/**
 * A preview shown in a SurfaceView, with the callback that matches surface requests to the view's
 * surface.
 */
class SurfaceViewPreview(val surfaceView: SurfaceView) {
    val surfaceCallback = SurfaceCallback(this)
}

/**
 * Tracks the current surface request of a SurfaceView preview.
 */
class SurfaceCallback(val preview: SurfaceViewPreview) {
    var request: PreviewRequest? = null
    var listener: CallbackBridge? = null
    var requestedSize: Size? = null
    var surfaceProvided = false
    var skipNextRequest = false
    var currentSize: Size? = null

    /** Drops the pending request: it will get no surface. */
    fun cancelPending() {
        request?.let {
            it.markUnused()
            it.completer.set(null)
        }
        request = null
    }

    /**
     * Completes the request when the view's surface already has the requested size; true when it
     * did.
     */
    fun tryToComplete(): Boolean {
        val pending = request ?: return false
        val size = requestedSize ?: return false
        if (surfaceProvided || size != currentSize) return false
        surfaceProvided = true
        pending.completer.set(null)
        return true
    }
}
