/*
 * Holds navigation directions for the global action to the main destination, carrying one
 * LoyaltyInfo under the key "loyalty_info". The bundle is rebuilt on each read. The value goes in
 * as a Parcelable when LoyaltyInfo implements it, and otherwise as a Serializable. Reading the
 * arguments throws UnsupportedOperationException when LoyaltyInfo implements neither.
 */
package navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.evnevik.customer.data.model.loyalty.LoyaltyInfo
import com.ecabsmobileapplication.R
import java.io.Serializable

data class ActionGlobalMain(
    val loyaltyInfo: LoyaltyInfo
) : NavDirections {
    override val actionId: Int
        get() = R.id.action_global_Main

    override val arguments: Bundle
        get() {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(LoyaltyInfo::class.java)) {
                result.putParcelable("loyalty_info", this.loyaltyInfo as Parcelable)
            } else {
                if (!Serializable::class.java.isAssignableFrom(LoyaltyInfo::class.java)) {
                    throw UnsupportedOperationException(
                        LoyaltyInfo::class.java.name + " must implement Parcelable or " +
                                "Serializable or must be an Enum."
                    )
                }
                result.putSerializable("loyalty_info", this.loyaltyInfo as Serializable)
            }
            return result
        }
}
