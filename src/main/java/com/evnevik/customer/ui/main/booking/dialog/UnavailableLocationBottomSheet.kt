package com.evnevik.customer.ui.main.booking.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import about.navigation.MultiClickListener
import app.hilt.base.HiltFragment
import com.ecabsmobileapplication.databinding.BottomSheetUnavailableLocationBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * Tells the user that a chosen pickup or stop lies outside the service area
 * (action_global_unavailableLocationBottomSheet); the button closes it.
 */
@AndroidEntryPoint
class UnavailableLocationBottomSheet : HiltFragment(1) {

    /**
     * Held only between onCreateView and onDestroyView.
     */
    var binding: BottomSheetUnavailableLocationBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = BottomSheetUnavailableLocationBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.btnOk.setOnClickListener(MultiClickListener(this, 29))
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
