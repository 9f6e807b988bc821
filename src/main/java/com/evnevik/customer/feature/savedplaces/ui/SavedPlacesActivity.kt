package com.evnevik.customer.feature.savedplaces.ui

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import about.navigation.HiltActivityBase
import about.navigation.MultiClickListener
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.ActivitySavedPlacesBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts the saved places graph: search for an address, pick it on the map, name it. The place type
 * to add comes in the "extra_place_type" extra (see SavedPlacesIntents); the screens read it from
 * this activity's intent.
 */
@AndroidEntryPoint
class SavedPlacesActivity : HiltActivityBase(11) {

    lateinit var binding: ActivitySavedPlacesBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logScreen("Saved Places Activity")
        binding = ActivitySavedPlacesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarLayout.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        binding.toolbarLayout.toolbar.setNavigationOnClickListener(MultiClickListener(this, 18))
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
