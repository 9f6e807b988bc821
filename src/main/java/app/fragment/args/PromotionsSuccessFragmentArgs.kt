/*
 * Rebuilds the promo success screen's arguments from a Bundle, as the counterpart of
 * ActionPromoCodeFragmentToPromoSuccessFragment.arguments. The promotion is read only when
 * hasBundleKey accepts the "promotion" key, and is null otherwise.
 */
package app.fragment.args

import android.os.Bundle
import android.os.Parcelable
import com.evnevik.customer.data.model.promotions.Promotion
import androidx.navigation.NavArgs
import java.io.Serializable
import app.crypto.support.hasBundleKey

data class PromotionsSuccessFragmentArgs(
    val promotion: Promotion?
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PromotionsSuccessFragmentArgs {
            val promotion: Promotion? = if (hasBundleKey(bundle, "bundle", PromotionsSuccessFragmentArgs::class.java, "promotion")) {
                // Handle Parcelable Promotion
                when {
                    // Both branches read the same entry and cast it to Promotion?, so a stored
                    // null gives null and a value of another type throws ClassCastException.
                    Parcelable::class.java.isAssignableFrom(Promotion::class.java) -> {
                        bundle.get("promotion") as Promotion?
                    }
                    Serializable::class.java.isAssignableFrom(Promotion::class.java) -> {
                        bundle.get("promotion") as Promotion?
                    }
                    else -> {
                        // This is raised only when the key is present and Promotion implements
                        // neither interface.
                        throw UnsupportedOperationException(
                            "${Promotion::class.java.name} must implement Parcelable or Serializable or must be an Enum."
                        )
                    }
                }
            } else {
                null
            }

            return PromotionsSuccessFragmentArgs(promotion)
        }
    }
}
