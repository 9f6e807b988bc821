package com.example.feature_registration.ui

import android.os.Bundle
import about.navigation.HiltActivityBase
import androidx.core.view.ViewCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.listener.MultiListener
import app.stops.ClickHandler
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.ActivityRegisterBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts the registration pages (number, code, name, email) of the register graph; the pages share
 * this activity's RegisterViewModel.
 */
@AndroidEntryPoint
class RegisterActivity : HiltActivityBase(16) {

    lateinit var binding: ActivityRegisterBinding

    val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarLayout.toolbar)
        // The toolbar and the footer keep clear of the system bars.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, MultiListener(this, 5))
        binding.toolbarLayout.toolbar.setNavigationOnClickListener(ClickHandler(this, 5))
    }

    override fun onSupportNavigateUp(): Boolean =
        navController.navigateUp() || super.onSupportNavigateUp()
}
