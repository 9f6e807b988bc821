package com.evnevik.customer.feature.loyalty.ui.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import about.navigation.HiltFragment
import app.database.hide
import app.database.show
import app.runner.LiveDataObserver
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.FragmentLoyaltyIntroBinding
import com.evnevik.customer.data.model.loyalty.LoyaltyInfo
import com.evnevik.customer.feature.loyalty.ui.LoyaltyViewModel
import loyalty2.LoyaltyIntroClickListener

/**
 * First screen of the loyalty programme. The customer's loyalty info is loaded: a customer in the
 * programme goes on to the dashboard, any other customer sees what the programme is, its terms and
 * the way to join (open only to eligible customers). After joining, the info is loaded again.
 */
class LoyaltyIntroFragment : HiltFragment(1) {

    var binding: FragmentLoyaltyIntroBinding? = null
    val viewModelLazy: Lazy<LoyaltyViewModel> = activityViewModels()
    var loyaltyInfo: LoyaltyInfo? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentLoyaltyIntroBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        binding.btnAbout.setOnClickListener(LoyaltyIntroClickListener(this, 0))
        binding.btnTermsConditions.setOnClickListener(LoyaltyIntroClickListener(this, 1))
        binding.btnJoin.setOnClickListener(LoyaltyIntroClickListener(this, 2))
        binding.animation.playAnimation()
        viewModelLazy.value.loadLoyaltyInfo().observe(viewLifecycleOwner, LiveDataObserver(this, 1))
        // The register screen reports a successful opt-in once; the key is removed so it is
        // handled only once.
        val savedStateHandle = NavHostFragment.findNavController(this).currentBackStackEntry?.savedStateHandle
        savedStateHandle?.getLiveData<Boolean>("result_key_is_opted_in")?.observe(viewLifecycleOwner) { isOptedIn ->
            savedStateHandle.remove<Boolean>("result_key_is_opted_in")
            if (isOptedIn == true) {
                onOptedIn()
            }
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * The customer joined: the fresh loyalty info leads to the dashboard.
     */
    fun onOptedIn() {
        viewModelLazy.value.loadLoyaltyInfo().observe(viewLifecycleOwner, LiveDataObserver(this, 1))
    }

    /**
     * Shows the introduction for a customer not in the programme; joining is offered only to an
     * eligible customer.
     */
    fun showLoyaltyInfo(loyaltyInfo: LoyaltyInfo) {
        val binding = binding ?: return
        binding.animation.hide()
        binding.titleText.show()
        binding.contentGroup.show()
        binding.btnJoin.isEnabled = loyaltyInfo.isEligible
    }

    /**
     * Opens the page in a Custom Tab with a white toolbar.
     */
    fun openLink(url: String) {
        val context = requireContext()
        val colorScheme = CustomTabColorSchemeParams.Builder()
            .setToolbarColor(ContextCompat.getColor(context, R.color.white))
            .build()
        CustomTabsIntent.Builder()
            .setDefaultColorSchemeParams(colorScheme)
            .build()
            .launchUrl(context, Uri.parse(url))
    }
}
