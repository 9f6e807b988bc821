package app.util

import app.startup.ComponentInitializer

/**
 * Holds one tag string, read from ComponentInitializer on first access.
 */
object LogTag {
    val TAG: String = ComponentInitializer.getTag()
}
