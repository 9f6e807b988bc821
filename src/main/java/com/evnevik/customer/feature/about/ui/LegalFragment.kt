/*
 * Shows the terms or the privacy policy in a web view under two tabs. The fragment argument picks
 * the starting URL and which tab starts selected. That URL is kept in a mutable holder that the
 * tab listener also receives, and loadUrl hides the web view behind a progress animation while the
 * page loads.
 */
package com.evnevik.customer.feature.about.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import about.navigation.HiltFragment
import about.navigation.LegalConsentCallback
import about.navigation.LegalFragmentArgs
import about.navigation.LegalWebViewClient
import androidx.lifecycle.t1_2
import app.api.routing.TenantUrlProvider
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.FragmentLegalBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlin.jvm.internal.Ref

/**
 * The terms and conditions and the privacy policy in a web view, one tab each; the argument picks
 * the tab it opens on.
 */
@AndroidEntryPoint
class LegalFragment : HiltFragment(0) {

    /**
     * Non-null only between onCreateView and onDestroyView; loadUrl checks for null because it can
     * be called outside that window.
     */
    var binding: FragmentLegalBinding? = null

    /** Set by the injector before the view is made. */
    lateinit var urlProvider: TenantUrlProvider

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        t1_2.C("Fragment: Legal")
        val binding = FragmentLegalBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().title = getString(R.string.legal_title)
        val binding = binding!!
        // True opens on the terms, false on the privacy policy.
        val isTermsAndConditions = LegalFragmentArgs.fromBundle(requireArguments()).isTermsAndConditions
        binding.webView.webViewClient = LegalWebViewClient(this)
        // A mutable holder, so the tab listener below shares this one current URL value.
        val url = Ref.ObjectRef<String>()
        url.element = if (isTermsAndConditions) urlProvider.termsUrl else urlProvider.privacyPolicyUrl
        val tabs = binding.tabLayout
        // The second argument marks the tab as selected, so exactly one tab starts selected. For
        // example, true selects the terms tab and leaves the privacy tab unselected.
        tabs.addTab(tabs.newTab().setText(R.string.about_terms), isTermsAndConditions)
        tabs.addTab(tabs.newTab().setText(R.string.about_privacy), !isTermsAndConditions)
        // Added after both tabs exist, so the starting selection does not reach the listener; the
        // first page is loaded by the call below.
        tabs.addOnTabSelectedListener(LegalConsentCallback(this, url))
        loadUrl(url.element)
    }

    /** Shows the loading animation until the page has loaded. */
    fun loadUrl(url: String) {
        // Returns without loading when the view is gone.
        val binding = binding ?: return
        // The previous page is hidden so it does not show while the new one loads.
        binding.webView.visibility = View.GONE
        binding.progressAnimationView.visibility = View.VISIBLE
        binding.webView.loadUrl(url)
    }
}
