package app.listener

/** Names one shared stream in a [StreamRegistry]. */
data class StreamKey(val name: String)
