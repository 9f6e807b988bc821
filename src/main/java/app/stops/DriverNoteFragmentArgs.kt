/*
 * Holds the single note argument of the driver-note screen and rebuilds it from a bundle, with
 * equals and hashCode based on the note text.
 */
package app.stops

import android.os.Bundle
import androidx.navigation.NavArgs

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
         * The note is read from the "note" key; it is required and non-null.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): DriverNoteFragmentArgs {
            // The class loader is set before any read, so the bundle unpacks its contents with
            // this app's classes.
            bundle.classLoader = DriverNoteFragmentArgs::class.java.classLoader
            // Checking containsKey first separates a missing key from a key present with a null
            // value, so each case gets its own error message.
            if (!bundle.containsKey("note")) {
                throw IllegalArgumentException("Required argument \"note\" is missing and does not have an android:defaultValue")
            }
            val note = bundle.getString("note")
                ?: throw IllegalArgumentException("Argument \"note\" is marked as non-null but was passed a null value.")
            return DriverNoteFragmentArgs(note)
        }
    }
}
