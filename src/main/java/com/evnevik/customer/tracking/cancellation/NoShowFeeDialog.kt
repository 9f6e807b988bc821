/*
 * Shows the no-show fee as a Compose dialog whose content, once dismissed, pops this destination
 * off the navigation back stack.
 */
package com.evnevik.customer.tracking.cancellation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.findNavController
import androidx.fragment.app.DialogFragment
import cancellation.CancellationDataArgument
import cancellation.NoShowFeeContent

class NoShowFeeDialog : DialogFragment() {
  private val viewModel by lazy {  CancellationDataArgument(this) }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val view = ComposeView(requireContext()).apply {
      setContent {
        // The lazily built argument object is invoked on each composition to give the content its
        // input, and the callback navigates up.
        NoShowFeeContent(viewModel.invoke()) {
          findNavController().navigateUp()
        }.DialogSurface()
      }
    }
    return view
  }
}
