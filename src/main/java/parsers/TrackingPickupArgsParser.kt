package parsers

import android.os.Bundle
import app.tracking.TrackingPickupFragmentArgs

/**
 * Reads the pickup screen's arguments from its bundle: bookingId is required, a missing
 * isUpgradedDialogShown is false, as nav_graph_main declares them.
 */
object TrackingPickupArgsParser {
    @JvmStatic
    fun parse(bundle: Bundle): TrackingPickupFragmentArgs {
        bundle.setClassLoader(TrackingPickupFragmentArgs::class.java.classLoader)
        require(bundle.containsKey("bookingId")) {
            "Required argument \"bookingId\" is missing and does not have an android:defaultValue"
        }
        val isUpgradedDialogShown =
            if (bundle.containsKey("isUpgradedDialogShown")) bundle.getBoolean("isUpgradedDialogShown") else false
        return TrackingPickupFragmentArgs(bundle.getInt("bookingId"), isUpgradedDialogShown)
    }
}
