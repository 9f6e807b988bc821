package app.booking.nav

import android.os.Bundle
import app.support.SdkUtils
import androidx.navigation.NavArgs

class PrebookNotAllowedFragmentArgs(
    val regionName: String
) : NavArgs {
    @Override
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrebookNotAllowedFragmentArgs) return false
        // Equality and hash depend on regionName alone.
        return regionName == other.regionName
    }

    @Override
    override fun hashCode(): Int {
        return regionName.hashCode()
    }

    @Override
    override fun toString(): String {
        // The text uses the name OverlayPrebookNotAllowedFragmentArgs, not the class name.
        return "OverlayPrebookNotAllowedFragmentArgs(regionName=${regionName})"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PrebookNotAllowedFragmentArgs {
            // Parsing the bundle is delegated, so the key names and any check for a missing region
            // live there.
            return SdkUtils.parseRegionArgs(bundle)
        }
    }
}
