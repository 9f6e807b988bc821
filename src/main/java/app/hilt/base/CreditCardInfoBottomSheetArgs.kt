/*
 * Navigation arguments for the credit card info bottom sheet, holding one required InfoType.
 * equals, hashCode and toString depend only on type. fromBundle rebuilds the arguments from a
 * Bundle and rejects a missing key as well as a null value.
 */
package app.hilt.base

import android.os.Bundle

import com.evnevik.customer.feature.payments.ui.fragment.args.InfoType

import androidx.navigation.NavArgs

data class CreditCardInfoBottomSheetArgs(
    val type: InfoType
) : NavArgs {

    override fun toString(): String = "CreditCardInfoBottomSheetArgs(type=${type})"

    override fun hashCode(): Int = type.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CreditCardInfoBottomSheetArgs) return false
        return type == other.type
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CreditCardInfoBottomSheetArgs {
            // The class loader is set before reading so that the stored InfoType can be resolved.
            bundle.setClassLoader(CreditCardInfoBottomSheetArgs::class.java.classLoader)
            if (!bundle.containsKey("type")) {
                throw IllegalArgumentException("Required argument \"type\" is missing and does not have an android:defaultValue")
            }
            // A key that is present but holds null passes the earlier check and is rejected here
            // instead.
            val type = bundle.get("type") as InfoType?
                ?: throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
            return CreditCardInfoBottomSheetArgs(type)
        }
    }
}
