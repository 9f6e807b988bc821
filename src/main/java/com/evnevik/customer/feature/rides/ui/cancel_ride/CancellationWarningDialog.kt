/*
 * Shows a dialog fragment whose view is a ComposeView that renders CancellationAlertContent from
 * lazily obtained cancellation data. The confirm callback, the cancel callback and the activity
 * result callback each run a CancellationWarningLambda built with this dialog and an integer code.
 * The confirm callback and the result callback both use code 2.
 */
package com.evnevik.customer.feature.rides.ui.cancel_ride

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.t1_2

import app.cancellation.CancelBookingContract
import app.cancellation.CancellationAlertContent
import app.cancellation.CancellationWarningLambda
import com.evnevik.customer.data.model.cancellation.CancellationData

public class CancellationWarningDialog : DialogFragment() {
    /**
     * This runs on its first read, which happens when the content first composes. The result is
     * cast to CancellationData, so any other type throws ClassCastException.
     */
    public val cancellationData = lazy { CancellationWarningLambda(this, 0).invoke() as CancellationData }
    /**
     * This is registered in a property initializer because AndroidX requires registration before
     * the fragment reaches STARTED.
     */
    public val cancelRideLauncher = registerForActivityResult(CancelBookingContract(this, 0)) {
        CancellationWarningLambda(this, 2).invoke()
    }
    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(
        context = requireContext(),
    ).apply {
        t1_2.D0(requireContext(), "cancellation_fee_warning", null)
        setContent {
            CancellationAlertContent(
                data = cancellationData.value,
                onConfirm = { CancellationWarningLambda(this@CancellationWarningDialog, 2).invoke() },
                onCancel = { CancellationWarningLambda(this@CancellationWarningDialog, 1).invoke() },
            )
        }
    }
}
