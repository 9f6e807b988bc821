/*
 * Typed navigation arguments holding one required region name, built from a Bundle by fromBundle.
 * Equality, hashing and the text form all depend on that name alone.
 */
package app.booking.nav

import android.os.Bundle
import androidx.navigation.NavArgs

class PrebookNotAllowedFragmentArgs(
    val regionName: String
) : NavArgs {
    @Override
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrebookNotAllowedFragmentArgs) return false
        return regionName == other.regionName
    }

    @Override
    override fun hashCode(): Int {
        return regionName.hashCode()
    }

    @Override
    override fun toString(): String {
        return "OverlayPrebookNotAllowedFragmentArgs(regionName=${regionName})"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PrebookNotAllowedFragmentArgs {
            // The bundle gets this class's loader before any value is read from it.
            bundle.classLoader = PrebookNotAllowedFragmentArgs::class.java.classLoader
            // regionName is required and non-null.
            if (!bundle.containsKey("regionName")) {
                throw IllegalArgumentException("Required argument \"regionName\" is missing and does not have an android:defaultValue")
            }
            // A missing key and a key present with a null value both throw
            // IllegalArgumentException, but with different messages, so the two cases can be told
            // apart.
            val regionName = bundle.getString("regionName")
                ?: throw IllegalArgumentException("Argument \"regionName\" is marked as non-null but was passed a null value.")
            return PrebookNotAllowedFragmentArgs(regionName)
        }
    }
}
