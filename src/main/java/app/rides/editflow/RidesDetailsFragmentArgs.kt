/*
 * Holds the arguments for the rides details destination and rebuilds them from a Bundle through
 * fromBundle. Each key that is missing from the bundle falls back to the constructor default. A
 * string key that is present but holds null is rejected with an exception instead of being
 * defaulted. The booking is read as a raw bundle value and cast, so it may be null even when its
 * key exists.
 */
package app.rides.editflow

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import com.evnevik.customer.data.model.booking.region0.R0Booking
import java.io.Serializable
import androidx.navigation.NavArgs

data class RidesDetailsFragmentArgs(
    val booking: R0Booking? = null,
    val bookingId: String = "",
    val tenantId: String = "",
    val isLaunchedFromBannerClick: Boolean = false,
) : NavArgs {

    companion object {
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        @SuppressLint("BundleDeprecation")
        @JvmStatic
        fun fromBundle(bundle: Bundle): RidesDetailsFragmentArgs {
            // The class loader is set before any read so that a parcelled R0Booking can be
            // unmarshalled with this class's loader.
            bundle.setClassLoader(RidesDetailsFragmentArgs::class.java.classLoader)
            val __booking: R0Booking?
            if (bundle.containsKey("booking")) {
                // This runtime check lets a booking through only if R0Booking is Parcelable or
                // Serializable; otherwise reading a present key throws instead of casting.
                if (Parcelable::class.java.isAssignableFrom(R0Booking::class.java) || Serializable::class.java.isAssignableFrom(
                        R0Booking::class.java
                    )
                ) {
                    __booking = bundle.get("booking") as R0Booking?
                } else {
                    throw UnsupportedOperationException(R0Booking::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __booking = null
            }
            val __bookingId: String
            if (bundle.containsKey("bookingId")) {
                // A present key holding null fails here, unlike an absent key, which quietly takes
                // the default on the else branch.
                __bookingId = bundle.getString("bookingId") ?: throw IllegalArgumentException("Argument \"bookingId\" is marked as non-null but was passed a null value.")
            } else {
                __bookingId = ""
            }
            val __tenantId: String
            if (bundle.containsKey("tenantId")) {
                __tenantId = bundle.getString("tenantId") ?: throw IllegalArgumentException("Argument \"tenantId\" is marked as non-null but was passed a null value.")
            } else {
                __tenantId = ""
            }
            val __isLaunchedFromBannerClick: Boolean
            if (bundle.containsKey("isLaunchedFromBannerClick")) {
                // Only reached when the key exists, so the false fallback below applies only to a
                // missing key.
                __isLaunchedFromBannerClick = bundle.getBoolean("isLaunchedFromBannerClick")
            } else {
                __isLaunchedFromBannerClick = false
            }
            return RidesDetailsFragmentArgs(__booking, __bookingId, __tenantId, __isLaunchedFromBannerClick)
        }
    }
}
