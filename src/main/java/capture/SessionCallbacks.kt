package capture

import android.hardware.camera2.CameraCaptureSession
import android.view.Surface

/**
 * Passes capture session events on to a session state callback.
 */
object SessionCallbacks {
    @JvmStatic
    fun onSurfacePrepared(callback: CameraCaptureSession.StateCallback, session: CameraCaptureSession?, surface: Surface?) {
        callback.onSurfacePrepared(session!!, surface!!)
    }
}
