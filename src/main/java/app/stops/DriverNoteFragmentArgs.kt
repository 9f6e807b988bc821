package app.stops

import android.os.Bundle
import androidx.navigation.NavArgs
import app.profile.verify.RouteDirections

/**
 * Arguments for the driver-note screen; note is non-null.
 */
class DriverNoteFragmentArgs(
    val note: String
) : NavArgs {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DriverNoteFragmentArgs) return false

        if (this.note != other.note) return false
        return true
    }

    override fun hashCode(): Int {
        return note.hashCode()
    }

    override fun toString(): String {
        return "DriverNoteFragmentArgs(note=$note)"
    }

    companion object {
        /**
         * Parsing is delegated to RouteDirections.fromBundle, so the Bundle keys it reads decide
         * which note is restored.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): DriverNoteFragmentArgs =
            RouteDirections.fromBundle(bundle)
    }
}
