/*
 * Supplies its view as a ComposeView built in onCreateView, reading the arguments Bundle lazily.
 */
package com.evnevik.customer.feature.main.booking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView

import h.z_2

class NoShowFeeMainDialog : z_2() {
    /**
     * requireArguments throws when no arguments were set; lazy defers that failure to the first
     * read.
     */
    private val dialogArguments by lazy { requireArguments() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = ComposeView(requireContext()).apply {
        setContent { dialogArguments }
    }
}
