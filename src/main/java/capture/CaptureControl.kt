package capture

/** The capture mode the camera's still capture runs in (0 = minimise latency, the default). */
object CaptureControl {
    @JvmField
    var captureMode: Int = 0
}
