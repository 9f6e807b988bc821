package app.api.routing

import com.adyen.checkout.core.api.Environment
import com.evnevik.customer.core.tenant.TenantFlavor
import tenant2.TenantRegions
import java.net.URL

/**
 * The tenant-flavour addresses and ids that screens hand to outside services (legal pages, payment
 * providers). Members come with the screens that read them.
 */
class TenantUrlProvider {

    /** The terms and conditions page shown on the legal screen. */
    val termsUrl: String = "https://www.company.example/terms-of-service/"

    /** The privacy policy page shown on the legal screen. */
    val privacyPolicyUrl: String = "https://www.company.example/privacy-policy/"

    /** The merchant account that card and Google Pay payments are made to. */
    val merchantId: String
        get() = "Evnevik" + (TenantRegions.flavor ?: TenantFlavor.MALTA_EVNEVIK).name

    /** The Adyen client key that the payment actions (3D Secure 2, redirects) are set up with. */
    val url: String = "test_EVNEVIK0STANDIN0CLIENTKEY0000000"

    /**
     * The Adyen environment of the card encryption key and the payment actions; every flavour runs
     * against the test one, or against the host that the backend setting names.
     */
    val environment: Environment
        get() = Environment(URL(BackendUrls.resolve(Environment.TEST.baseUrl)))

    /** Index of the running tenant flavour, the key of [maxPaymentMethods]. */
    fun getTenantFlavorId(): Int = (TenantRegions.flavor ?: TenantFlavor.MALTA_EVNEVIK).ordinal

    companion object {
        /**
         * The Google Pay environment each tenant flavour pays in, as WalletConstants numbers it
         * (1 production, 3 test); every flavour runs against the test environment.
         */
        @JvmField
        val maxPaymentMethods: Map<Int, Int> = TenantFlavor.values().associate { it.ordinal to 3 }
    }
}
