package com.evnevik.customer.feature.promotions.ui

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import about.navigation.HiltActivityBase
import about.navigation.MultiClickListener
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.ActivityPromotionsBinding
import com.evnevik.customer.data.model.promotions.Promotion
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts the promotions graph: the list of promotions, the promo code entry and its success, and
 * the terms of a promotion. Opened from a promotion banner ("key_promotion"), it starts on that
 * promotion's terms.
 */
@AndroidEntryPoint
class PromotionsActivity : HiltActivityBase(8) {

    lateinit var binding: ActivityPromotionsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logScreen("Promotions Activity")
        binding = ActivityPromotionsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarLayout.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        binding.toolbarLayout.toolbar.setNavigationOnClickListener(MultiClickListener(this, 11))
        // The navigation host keeps its graph across recreation, so it is set only once.
        if (savedInstanceState == null) {
            val navController = (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController
            val graph = navController.navInflater.inflate(R.navigation.nav_graph_promotions)
            val promotion: Promotion? = intent.getParcelableExtra("key_promotion")
            if (promotion != null) {
                graph.setStartDestination(R.id.promoTermsAndConditionsFragment)
                navController.setGraph(graph, bundleOf("promotion" to promotion, "isFromBanner" to true))
            } else {
                navController.setGraph(graph, null)
            }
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
