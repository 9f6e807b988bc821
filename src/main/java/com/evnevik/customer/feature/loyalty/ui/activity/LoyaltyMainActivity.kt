package com.evnevik.customer.feature.loyalty.ui.activity

import android.content.res.Resources
import android.os.Bundle
import androidx.activity.viewModels
import androidx.navigation.fragment.NavHostFragment
import about.navigation.HiltActivityBase
import about.navigation.MultiClickListener
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.ActivityLoyaltyMainBinding
import com.evnevik.customer.feature.loyalty.ui.LoyaltyViewModel
import com.lokalise.sdk.LokaliseResources
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts the loyalty graph: the introduction (which sends a customer already in the programme on
 * to the dashboard), joining, the dashboard and the tiers.
 */
@AndroidEntryPoint
class LoyaltyMainActivity : HiltActivityBase(1) {

    lateinit var binding: ActivityLoyaltyMainBinding
    val viewModel: LoyaltyViewModel by viewModels()

    /** The screens' texts come through Lokalise; the dashboard translates its menu with them. */
    private val lokaliseResources by lazy { LokaliseResources(baseContext) }

    // Until the base context is attached there is nothing to wrap yet.
    override fun getResources(): Resources = if (baseContext == null) super.getResources() else lokaliseResources

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logScreen("Loyalty Main Activity")
        binding = ActivityLoyaltyMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        binding.toolbar.setNavigationOnClickListener(MultiClickListener(this, 1))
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
