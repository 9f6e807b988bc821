package app.core

import androidx.fragment.app.Fragment
import app.database.launchDelayedOnViewLifecycle

/**
 * Runs block every intervalMillis while the fragment's view exists; the first run is one interval
 * from now.
 */
fun Fragment.runPeriodically(intervalMillis: Long, block: () -> Unit) {
    launchDelayedOnViewLifecycle(this, intervalMillis) {
        block()
        runPeriodically(intervalMillis, block)
    }
}
