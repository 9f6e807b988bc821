/*
 * Shows cancellation details as Compose content inside a dialog fragment. The data comes from one
 * NoShowFeeDialogAction, invoked once and cast to CancellationData, and the close callback invokes
 * a second action.
 */
package com.evnevik.customer.ui.main.booking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.booking.vehicle.NoShowFeeDialogAction
import androidx.fragment.app.DialogFragment
import app.database.showCancellationContent
import com.evnevik.customer.data.model.cancellation.CancellationData

class NoShowFeeMainDialog : DialogFragment() {

    /**
     * Created lazily so the arguments are read only once the fragment exists.
     */
    private val cancellationData by lazy {
        // The cast throws if the action returns anything other than CancellationData.
        NoShowFeeDialogAction(this, 0).invoke() as CancellationData
    }

    /**
     * Closes the dialog by navigating up.
     */
    private val closeAction = NoShowFeeDialogAction(this, 1)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireContext throws unless the fragment is attached.
        return ComposeView(requireContext()).apply {
            setContent {
                // cancellationData is first read here, during composition.
                showCancellationContent(cancellationData) { closeAction.invoke() }
            }
        }
    }
}
