/*
 * Picks one of three fragment actions by kind: showing the credit-card info bottom sheet for the
 * expiry date or the CVV, or building an Adyen 3DS2 configuration. The sheets are shown through
 * the fragment's nav controller, and the configuration is built from the view model's URL
 * provider. Returning Any lets one zero-argument callback type yield either Unit or the
 * configuration object.
 */
package app.hilt.base

import androidx.navigation.fragment.findNavController

import com.evnevik.customer.feature.payments.ui.fragment.AddCreditCardFragment
import com.evnevik.customer.feature.payments.ui.fragment.args.InfoType

import payment.args.ActionGlobalCreditCardInfoBottomSheet

import com.adyen.checkout.adyen3ds2.Adyen3DS2Configuration

import com.adyen.checkout.components.base.BaseConfigurationBuilder

import kotlin.jvm.internal.Lambda

class CardInfoLauncher(
    private val fragment: AddCreditCardFragment,
    private val kind: Int
) : Lambda<Any>(0),
    () -> Any {

    // Kinds 0 and 1 open an info sheet, any other kind builds the 3DS2 configuration
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                onExpiryDateInfoClick()
                Unit
            }
            1 -> {
                onCvvInfoClick()
                Unit
            }
            else -> createThreeDS2Configuration()
        }
    }

    fun onCvvInfoClick() {
        fragment.findNavController().navigate(
            ActionGlobalCreditCardInfoBottomSheet(InfoType.CVV)
        )
    }

    fun onExpiryDateInfoClick() {
        fragment.findNavController().navigate(
            ActionGlobalCreditCardInfoBottomSheet(InfoType.EXPIRY_DATE)
        )
    }

    /**
     * The provider's url is passed as the client key and its environment is copied onto the
     * builder, so both must be set before this runs. requireContext throws if the fragment is not
     * attached.
     */
    private fun createThreeDS2Configuration(): Adyen3DS2Configuration {
        val context = fragment.requireContext()
        val clientKey = fragment.viewModel.urlProvider.url
        val builder: BaseConfigurationBuilder<Adyen3DS2Configuration> = Adyen3DS2Configuration.Builder(context, clientKey)
        val environment = fragment.viewModel.urlProvider.environment
        builder.builderEnvironment = environment
        return builder.build()
    }
}
