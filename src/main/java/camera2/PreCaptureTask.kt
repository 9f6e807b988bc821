package camera2

import java.util.concurrent.TimeUnit

object PreCaptureTask {
    /** How long the pre-capture waits for 3A to converge, in nanoseconds. */
    @JvmField
    val checkTimeout: Long = TimeUnit.SECONDS.toNanos(1)
}
