package com.evnevik.customer.feature.about.ui

import android.os.Bundle
import about.ActionAboutFragmentToLegalGraph
import about.navigation.HiltActivityBase
import about.navigation.MultiClickListener
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.ActivityAboutBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts the about graph: app information and links, and the legal pages. Started with the extra
 * "show_legal_screen" it opens on the legal pages.
 */
@AndroidEntryPoint
class AboutActivity : HiltActivityBase(0) {

    lateinit var binding: ActivityAboutBinding

    val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarLayout.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbarLayout.toolbar.setNavigationOnClickListener(MultiClickListener(this, 0))
        if (savedInstanceState == null && intent.getBooleanExtra(EXTRA_SHOW_LEGAL_SCREEN, false)) {
            navController.navigate(ActionAboutFragmentToLegalGraph(true))
        }
    }

    /** Goes back within the graph; on its first screen the activity closes. */
    override fun onSupportNavigateUp(): Boolean {
        if (!navController.navigateUp()) {
            finish()
        }
        return true
    }

    companion object {
        const val EXTRA_SHOW_LEGAL_SCREEN = "show_legal_screen"
    }
}
