package camera

/** The camera's default capture configuration, empty until a use case sets it. */
object CaptureDefaults {
    @JvmField
    var defaultConfig: Map<String, Any?> = emptyMap()
}
