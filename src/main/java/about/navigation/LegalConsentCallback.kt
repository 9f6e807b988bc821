package about.navigation

import androidx.lifecycle.t1_2
import com.evnevik.customer.feature.about.ui.LegalFragment
import app.rides.tabs.d_2
import app.rides.tabs.f_2
import kotlin.jvm.internal.Ref

/**
 * Loads the terms (position 0) or privacy policy (position 1) page for the selected entry.
 */
class LegalConsentCallback(
    val fragment: LegalFragment,
    val url: Ref.ObjectRef<String>
) : d_2 {
    override fun a() {}

    /**
     * A null consent or a position other than 0 or 1 keeps the previous url.element, which is then
     * reloaded unchanged.
     */
    override fun b(consent: f_2?) {
        val pageType = consent?.d
        when (pageType) {
            0 -> {
                t1_2.d1(fragment.requireContext(), "LegalScreenTerms")
                url.element = fragment.urlProvider.termsUrl
            }
            1 -> {
                t1_2.d1(fragment.requireContext(), "LegalScreenPrivacy")
                url.element = fragment.urlProvider.privacyPolicyUrl
            }
            else -> Unit
        }

        // Always reloads, even when no known position was chosen.
        fragment.loadUrl(url.element)
    }

    override fun c() {}
}
