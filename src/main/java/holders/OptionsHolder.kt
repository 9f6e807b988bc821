package holders

/** Holds the options of a recognizer for its log event; `kind` tells which event it belongs to. */
class OptionsHolder(val kind: Int) {
    var options: Any? = null
}
