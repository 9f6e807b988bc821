/*
 * Sets up the perks screen: it inflates the layout, installs the toolbar as the action bar with an
 * up arrow and no title, and attaches click handling to the toolbar and the close button.
 */
package com.evnevik.customer.feature.loyalty.ui.activity.perks

import android.os.Bundle
import about.navigation.HiltActivityBase
import about.navigation.MultiClickListener
import com.ecabsmobileapplication.databinding.ActivityLoyaltyPerksBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * The perks of the loyalty programme; the close button and the toolbar leave the screen.
 */
@AndroidEntryPoint
class LoyaltyPerksActivity : HiltActivityBase(5) {

    lateinit var binding: ActivityLoyaltyPerksBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logScreen("Loyalty Perks Activity")
        binding = ActivityLoyaltyPerksBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must come before supportActionBar is read, which stays null until a toolbar is set.
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // The toolbar and the close button get the same index, 3, so both run the same action.
        binding.toolbar.setNavigationOnClickListener(MultiClickListener(this, 3))
        binding.btnClose.setOnClickListener(MultiClickListener(this, 3))
    }
}
