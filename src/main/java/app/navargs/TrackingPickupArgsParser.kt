package app.navargs

import android.os.Bundle
import app.booking.nav.Overlay1MainFragmentArgs

/**
 * Reads the main overlay's arguments from its bundle; a missing flag is false, as declared for the
 * start destination of the main graph.
 */
object TrackingPickupArgsParser {
    @JvmStatic
    fun parse(bundle: Bundle): Overlay1MainFragmentArgs {
        bundle.setClassLoader(Overlay1MainFragmentArgs::class.java.classLoader)
        val toHome = if (bundle.containsKey("toHome")) bundle.getBoolean("toHome") else false
        val toWork = if (bundle.containsKey("toWork")) bundle.getBoolean("toWork") else false
        return Overlay1MainFragmentArgs(toHome, toWork)
    }
}
