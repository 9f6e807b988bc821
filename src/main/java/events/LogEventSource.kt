package events

import app.runner.Result

/** Builds a log event when one is to be recorded. */
fun interface LogEventSource {
    fun resultBuilder(): Result
}
