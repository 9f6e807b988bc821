/*
 * Sets up the referral screen: it inflates the layout, installs the toolbar as the action bar with
 * an up arrow and no title, and gives the toolbar and share button their click handling.
 */
package com.evnevik.customer.feature.loyalty.ui.activity

import android.os.Bundle
import about.navigation.HiltActivityBase
import app.ui.handlers.ReferralClickListener
import com.ecabsmobileapplication.databinding.ActivityReferralBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * Refer a friend: the share button sends the app's store link through the system share sheet.
 */
@AndroidEntryPoint
class ReferralActivity : HiltActivityBase(4) {

    lateinit var binding: ActivityReferralBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logScreen("Referral Activity")
        binding = ActivityReferralBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must come before supportActionBar is read, which stays null until a toolbar is set.
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // One listener class for both views; the index picks the action: 0 for the toolbar, 1 for
        // share.
        binding.toolbar.setNavigationOnClickListener(ReferralClickListener(this, 0))
        binding.btnShare.setOnClickListener(ReferralClickListener(this, 1))
    }
}
