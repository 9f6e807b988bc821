package binding

/**
 * Builder of a recognizer log event: `kind` and `flags` select the event, `type` tells the model
 * variant (TYPE_THICK bundled, TYPE_THIN downloaded) and `details` carries the options.
 */
class CameraPermissionBinding(val kind: Int, val flags: Int) {
    var type: Int = 0
    var details: Any? = null

    companion object {
        const val TYPE_THICK = 1
        const val TYPE_THIN = 2
    }
}
