/*
 * Rebuilds the promotion terms screen's arguments from a Bundle written by either action into that
 * screen, reading "promotion" and "isFromBanner". The promotion is read only when hasBundleKey
 * accepts its key, and is null otherwise.
 */
package app.fragment.args

import android.os.Bundle
import android.os.Parcelable
import com.evnevik.customer.data.model.promotions.Promotion
import androidx.navigation.NavArgs
import java.io.Serializable
import app.crypto.support.hasBundleKey

data class PromotionsTermsConsFragmentArgs(
    val promotion: Promotion?,
    val isFromBanner: Boolean
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PromotionsTermsConsFragmentArgs {
            val promotion: Promotion? = if (hasBundleKey(bundle, "bundle", PromotionsTermsConsFragmentArgs::class.java, "promotion")) {
                // Handle Parcelable Promotion
                when {
                    // Either branch casts the same entry to Promotion?. A stored null stays null,
                    // a value of another type throws ClassCastException, and the throw below fires
                    // only when Promotion implements neither interface.
                    Parcelable::class.java.isAssignableFrom(Promotion::class.java) -> {
                        bundle.get("promotion") as Promotion?
                    }
                    Serializable::class.java.isAssignableFrom(Promotion::class.java) -> {
                        bundle.get("promotion") as Promotion?
                    }
                    else -> {
                        throw UnsupportedOperationException(
                            "${Promotion::class.java.name} must implement Parcelable or Serializable or must be an Enum."
                        )
                    }
                }
            } else {
                null
            }

            // A missing flag reads as false.
            val isFromBanner = if (bundle.containsKey("isFromBanner")) {
                bundle.getBoolean("isFromBanner")
            } else {
                false
            }

            return PromotionsTermsConsFragmentArgs(promotion, isFromBanner)
        }
    }
}
