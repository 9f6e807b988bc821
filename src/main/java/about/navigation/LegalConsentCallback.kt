/*
 * Selecting a legal-screen tab stores a URL from the fragment's urlProvider in the shared url
 * holder: the terms URL for position 0, the privacy policy URL for position 1. Each of these first
 * calls t1_2.d1 with a screen label. Reselecting or unselecting a tab does nothing.
 */
package about.navigation

import androidx.lifecycle.t1_2
import com.evnevik.customer.feature.about.ui.LegalFragment
import com.google.android.material.tabs.TabLayout
import kotlin.jvm.internal.Ref

/**
 * Loads the terms (position 0) or privacy policy (position 1) page for the selected entry.
 */
class LegalConsentCallback(
    val fragment: LegalFragment,
    val url: Ref.ObjectRef<String>
) : TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab?) {}

    override fun onTabSelected(consent: TabLayout.Tab?) {
        val pageType = consent?.position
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

        // A null tab or any other position leaves the holder unchanged, so its last stored URL is
        // loaded again.
        fragment.loadUrl(url.element)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}
}
