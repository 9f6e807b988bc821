package camera2

import android.hardware.camera2.TotalCaptureResult

/** Waits for a capture result the checker accepts, for at most [timeLimitNs] (0 = no limit). */
class CaptureResultListener(val timeLimitNs: Long, val checker: Checker?) {
    fun interface Checker {
        fun check(result: TotalCaptureResult): Boolean
    }

    private var startNs: Long? = null

    /** True once the wait is over: the result passed or the time ran out. */
    fun onCaptureResult(result: TotalCaptureResult): Boolean {
        val now = System.nanoTime()
        val start = startNs ?: now.also { startNs = it }
        if (timeLimitNs != 0L && now - start > timeLimitNs) return true
        return checker == null || checker.check(result)
    }
}
