package capture

import android.hardware.camera2.CameraCaptureSession

/**
 * Holds the session state callback that session events are passed on to.
 */
class StateCallbackWrapper(val callback: CameraCaptureSession.StateCallback)
