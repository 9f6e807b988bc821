package compat.sdk

import android.os.Build.VERSION.CODENAME
import android.os.Build.VERSION.SDK_INT
import java.util.Locale

/**
 * Checks the running platform version, including pre-release codenames.
 */
internal abstract class VersionCompat {

    companion object {
        @JvmField
        val BASE_LEVEL = 0

        /**
         * Extension versions are only queried on level 30 and above.
         */
        init {
            val reg = ApiLevelRegistry
            if (SDK_INT >= 30) reg.extensionVersion(30)
            if (SDK_INT >= 30) reg.extensionVersion(31)
            if (SDK_INT >= 30) reg.extensionVersion(33)
            if (SDK_INT >= 30) reg.extensionVersion(1000000)
        }

        // Also true on a pre-release build whose codename sorts at or after "Tiramisu"
        @JvmStatic
        fun isAtLeastTiramisu(): Boolean {
            // A release at level 32 with codename "REL" returns false; only a level-32 preview
            // whose codename sorts at or after "TIRAMISU" counts.
            if (SDK_INT >= 33) return true
            if (SDK_INT < 32) return false

            // At this point we know SDK_INT == 32
            return "REL" != CODENAME && 0 <= CODENAME.uppercase(Locale.ROOT)
                .compareTo("Tiramisu".uppercase(Locale.ROOT))
        }
    }
}
