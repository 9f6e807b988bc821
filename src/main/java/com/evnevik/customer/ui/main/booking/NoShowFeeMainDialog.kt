package com.evnevik.customer.ui.main.booking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.findNavController
import app.booking.vehicle.NoShowFeeDialogAction
import bookingflow.NoShowFeeDialogContent
import dialog.BaseDialogFragment

class NoShowFeeMainDialog : BaseDialogFragment() {

    /**
     * Created lazily so the action is built only once the fragment exists; its callback closes the
     * dialog by popping the back stack.
     */
    private val dialogAction by lazy {
        NoShowFeeDialogAction(this) {
            findNavController().popBackStack()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                NoShowFeeDialogContent(
                    action = dialogAction
                )
            }
        }
    }
}
