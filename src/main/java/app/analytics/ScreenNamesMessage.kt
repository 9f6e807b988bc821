/*
 * Formats screen-name log text on demand, prefixed by the tracker's tag: ids 0 and 1 report the
 * filtering outcome, and any other id reports the tracking call.
 */
package app.analytics

import app.core.BatchMetaHolder

class ScreenNamesMessage(val tracker: BatchMetaHolder,
                         val id: Int) : () -> Any {
    override fun invoke(): Any {
        return message()
    }

    fun message(): String {
        return when (id) {
            0 -> "${tracker.tag} getWhiteListedScreenNames(): Filtering Screen Names"
            1 -> "${tracker.tag} getWhiteListedScreenNames(): No Screen names will be tracked."
            else -> "${tracker.tag} trackScreenNames() : Tracking Screen Names "
        }
    }
}
