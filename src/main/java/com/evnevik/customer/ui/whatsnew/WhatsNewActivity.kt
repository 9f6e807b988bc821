package com.evnevik.customer.ui.whatsnew

import android.os.Bundle
import about.navigation.HiltActivityBase
import androidx.core.view.ViewCompat
import app.listener.MultiListener
import app.stops.ClickHandler
import com.ecabsmobileapplication.databinding.ActivityWhatsNewBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * Shows what changed in this version on a card; the button closes the screen.
 */
@AndroidEntryPoint
class WhatsNewActivity : HiltActivityBase(15) {

    lateinit var binding: ActivityWhatsNewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWhatsNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The card and the button keep clear of the system bars.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, MultiListener(this, 4))
        binding.current.setOnClickListener(ClickHandler(this, 4))
    }
}
