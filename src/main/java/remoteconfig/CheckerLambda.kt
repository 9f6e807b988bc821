package remoteconfig

import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import camera2.CaptureResultListener

/**
 * Capture result checks: kind 1 waits for focus to settle (locked or passive focused), kind 4
 * for exposure to settle (converged, flash required or locked); other kinds accept any result.
 */
class CheckerLambda(val kind: Int) : CaptureResultListener.Checker {
    override fun check(result: TotalCaptureResult): Boolean = when (kind) {
        1 -> when (result.get(CaptureResult.CONTROL_AF_STATE)) {
            null,
            CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED,
            CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED,
            CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED,
            CaptureResult.CONTROL_AF_STATE_INACTIVE -> true
            else -> false
        }
        4 -> when (result.get(CaptureResult.CONTROL_AE_STATE)) {
            null,
            CaptureResult.CONTROL_AE_STATE_CONVERGED,
            CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED,
            CaptureResult.CONTROL_AE_STATE_LOCKED -> true
            else -> false
        }
        else -> true
    }
}
