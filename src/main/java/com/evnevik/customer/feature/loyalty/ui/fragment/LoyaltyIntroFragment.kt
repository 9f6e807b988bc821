package com.evnevik.customer.feature.loyalty.ui.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import about.navigation.HiltFragment
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.FragmentLoyaltyIntroBinding
import com.evnevik.customer.feature.loyalty.ui.LoyaltyViewModel
import loyalty2.LoyaltyIntroClickListener

/**
 * Introduces the loyalty programme to a customer who has not joined: what it is, its terms, and
 * the way to join. Once the register screen reports the opt-in, the fresh loyalty info replaces
 * this screen with the dashboard.
 */
class LoyaltyIntroFragment : HiltFragment(1) {

    var binding: FragmentLoyaltyIntroBinding? = null
    val viewModelLazy: Lazy<LoyaltyViewModel> = activityViewModels()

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
        val navController = NavHostFragment.findNavController(this)
        navController.currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Boolean>("result_key_is_opted_in")
            ?.observe(viewLifecycleOwner) { isOptedIn ->
                if (isOptedIn == true) {
                    viewModelLazy.value.loadLoyaltyInfo().observe(viewLifecycleOwner) { loyaltyInfo ->
                        if (loyaltyInfo != null) {
                            navController.navigate(R.id.action_global_Main, bundleOf("loyalty_info" to loyaltyInfo))
                        }
                    }
                }
            }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Opens the page in a Custom Tab with a white toolbar and a back arrow to close it.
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
