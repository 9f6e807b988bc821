package com.example.feature_registration.ui

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import about.navigation.HiltActivityBase
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.handlers.StateHandler
import app.stops.ClickHandler
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.ActivityRegisterBinding
import com.evnevik.customer.feature.main.MainActivity
import com.example.feature_registration.ui.page.RegisterPage4EmailFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import registration.RegisterResult

/**
 * Hosts the registration pages (number, code, name, email) of the register graph; the pages share
 * this activity's RegisterViewModel.
 */
@AndroidEntryPoint
class RegisterActivity : HiltActivityBase(16) {

    lateinit var binding: ActivityRegisterBinding

    val viewModel: RegisterViewModel by viewModels()

    val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarLayout.toolbar)
        // The toolbar and the footer keep clear of the system bars (as MultiListener's kind 5,
        // which stays out of the build with the library internals it is merged with).
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
            (binding.toolbarLayout.toolbar.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                windowInsets.systemWindowInsetTop
            (binding.footer.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                windowInsets.systemWindowInsetBottom
            windowInsets.consumeSystemWindowInsets()
        }
        binding.toolbarLayout.toolbar.setNavigationOnClickListener(ClickHandler(this, 5))
        // A new customer, registered and signed in, goes on to the main screen, which then starts
        // the identity verification; registration is left behind. A failed sign-up shows on the
        // email page as its state handler shows it.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.eventFlow.collect { event ->
                    val page = supportFragmentManager.findFragmentById(R.id.navHostFragment)?.childFragmentManager?.primaryNavigationFragment
                    if (event.isComplete) {
                        startActivity(Intent(this@RegisterActivity, MainActivity::class.java).putExtra("directed_from_registration", true))
                        finishAffinity()
                    } else if (event.error != null && page is RegisterPage4EmailFragment) {
                        StateHandler(page, 18).handleRegisterState(RegisterResult(error = event.error))
                    }
                }
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean =
        navController.navigateUp() || super.onSupportNavigateUp()
}
