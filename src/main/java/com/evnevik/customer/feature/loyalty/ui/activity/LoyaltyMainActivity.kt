package com.evnevik.customer.feature.loyalty.ui.activity

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.navigation.fragment.NavHostFragment
import about.navigation.HiltActivityBase
import about.navigation.MultiClickListener
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.ActivityLoyaltyMainBinding
import com.evnevik.customer.data.model.loyalty.LoyaltyInfo
import com.evnevik.customer.feature.loyalty.ui.LoyaltyViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts the loyalty graph. The customer's loyalty info is loaded first: a customer in the
 * programme lands on the dashboard with it, any other customer on the introduction that leads to
 * joining. When the info cannot be loaded there is nothing to show and the screen closes.
 */
@AndroidEntryPoint
class LoyaltyMainActivity : HiltActivityBase(1) {

    lateinit var binding: ActivityLoyaltyMainBinding
    val viewModel: LoyaltyViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logScreen("Loyalty Main Activity")
        binding = ActivityLoyaltyMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        binding.toolbar.setNavigationOnClickListener(MultiClickListener(this, 1))
        // The navigation host keeps its graph across recreation, so it is set only once.
        if (savedInstanceState == null) {
            viewModel.loadLoyaltyInfo().observe(this) { loyaltyInfo -> showLoyalty(loyaltyInfo) }
        } else {
            binding.progressBar.isVisible = false
        }
    }

    private fun showLoyalty(loyaltyInfo: LoyaltyInfo?) {
        binding.progressBar.isVisible = false
        if (loyaltyInfo == null) {
            finish()
            return
        }
        val navHost = supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val navController = navHost.navController
        val graph = navController.navInflater.inflate(R.navigation.nav_graph_loyalty)
        if (loyaltyInfo.loyaltyProfile != null) {
            graph.setStartDestination(R.id.loyaltyMainFragment)
            navController.setGraph(graph, bundleOf("loyalty_info" to loyaltyInfo))
            // The dashboard has been seen, so the loyalty button drops its "new" badge.
            getSharedPreferences("evnevik_prefs", MODE_PRIVATE).edit()
                .putBoolean("pref_loyalty_main_seen", true).apply()
        } else {
            graph.setStartDestination(R.id.loyaltyIntroFragment)
            navController.setGraph(graph, null)
        }
    }

    /**
     * Goes back one screen in the graph; on the first screen the activity closes.
     */
    override fun onSupportNavigateUp(): Boolean {
        val navHost = supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        if (!navHost.navController.popBackStack()) {
            finish()
        }
        return true
    }
}
