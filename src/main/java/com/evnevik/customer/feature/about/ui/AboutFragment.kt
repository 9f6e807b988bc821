/*
 * Shows the app version and wires four buttons. Rate and legal go to AboutFragmentClickListener
 * with actions 0 and 1. Website and contact go to AboutLinkClickListener, with a fixed address or
 * the remote-config "contact_us_email" value. The binding lives from onCreateView to
 * onDestroyView, and onViewCreated, which runs between them, reads it.
 */
package com.evnevik.customer.feature.about.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import about.navigation.AboutFragmentClickListener
import about.navigation.AboutLinkClickListener
import androidx.fragment.app.Fragment
import androidx.lifecycle.t1_2
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.FragmentAboutBinding
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.hilt.android.AndroidEntryPoint

/**
 * App information: the version, rating the app in the store, the legal pages, the website and the contact address.
 */
@AndroidEntryPoint
class AboutFragment : Fragment() {

    /**
     * Non-null only while the view exists, because keeping it after onDestroyView would hold on to
     * the destroyed view hierarchy.
     */
    var binding: FragmentAboutBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        t1_2.C("Fragment: About")
        val binding = FragmentAboutBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().title = getString(R.string.about_title)
        // The binding was set in onCreateView, which runs before this method.
        val binding = binding!!
        val context = requireContext()
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        binding.txtVersion.text = getString(R.string.about_version, versionName)
        binding.btnRateApp.setOnClickListener(AboutFragmentClickListener(this, 0))
        binding.btnLegal.setOnClickListener(AboutFragmentClickListener(this, 1))
        binding.btnWebsite.setOnClickListener(AboutLinkClickListener(this, WEBSITE_URL, 0))
        // The address is whatever remote config holds each time the view is created, including its
        // default when the key has no value.
        binding.btnContact.setOnClickListener(AboutLinkClickListener(this, FirebaseRemoteConfig.getInstance().getString("contact_us_email"), 3))
        t1_2.d1(requireActivity(), "AboutScreen")
    }

    companion object {
        private const val WEBSITE_URL = "https://www.company.example/"
    }
}
