/*
 * Navigation directions for one global action that carries a single InfoType argument. Each read
 * of arguments builds a new Bundle, storing type under the key "type" as a Parcelable or a
 * Serializable, depending on which of the two InfoType implements.
 */
package payment.args

import android.os.Bundle
import android.os.Parcelable
import com.evnevik.customer.feature.payments.ui.fragment.args.InfoType
import androidx.navigation.NavDirections
import java.io.Serializable

public data class ActionGlobalCreditCardInfoBottomSheet(
    public val type: InfoType,
) : NavDirections {
    public override val actionId: Int = com.ecabsmobileapplication.R.id.action_global_creditCardInfoBottomSheet

    public override val arguments: Bundle
        get() {
            val result = Bundle()
            // The check runs on the InfoType class, not the value. If it implements neither
            // interface, the bundle is returned without "type".
            if (Parcelable::class.java.isAssignableFrom(InfoType::class.java)) {
                result.putParcelable("type", this.type as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(InfoType::class.java)) {
                result.putSerializable("type", this.type as Serializable)
            }
            return result
        }
}
