package com.evnevik.customer.ui.update

import android.os.Bundle
import about.navigation.HiltActivityBase
import app.stops.ClickHandler
import com.ecabsmobileapplication.databinding.ActivityUpdateBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * Blocks the app when remote config asks for a newer version: its button starts Play's immediate
 * update (request 1500); a failure is shown on the screen.
 */
@AndroidEntryPoint
class UpdateActivity : HiltActivityBase(14) {

    lateinit var binding: ActivityUpdateBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUpdateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnUpdate.setOnClickListener(ClickHandler(this, 3))
        logScreenView("UpdateScreen")
    }
}
