package com.evnevik.customer.feature.profile.ui

import android.os.Bundle
import about.navigation.HiltActivityBase
import app.profile.tasks.FunctionHolder
import app.ui.listeners.NavConfiguration
import app.ui.listeners.TaggedClickListener
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.ActivityProfileBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts the profile graph: the profile rows, field edits, phone change, sign-out and account
 * deletion. The screens share this activity's ProfileViewModel.
 */
@AndroidEntryPoint
class ProfileActivity : HiltActivityBase(7) {

    lateinit var binding: ActivityProfileBinding

    val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarLayout.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Up goes back within the graph; on its first screen the activity closes.
        val upFallback = FunctionHolder({ finish(); true }, 0)
        binding.toolbarLayout.toolbar.setNavigationOnClickListener(
            TaggedClickListener(0, navController, NavConfiguration(setOf(R.id.profileFragment), null, upFallback))
        )
    }
}
