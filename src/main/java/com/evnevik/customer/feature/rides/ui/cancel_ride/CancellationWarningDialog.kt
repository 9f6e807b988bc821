package com.evnevik.customer.feature.rides.ui.cancel_ride

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView

import unnamed.AnalyticsLogger
import unnamed.BaseDialogFragment
import unnamed.DialogContent
import unnamed.DialogInitializer
import unnamed.ResultCallback
import unnamed.ResultContract

public class CancellationWarningDialog : BaseDialogFragment() {
    public val lazyWarning by lazy(DialogInitializer(this, 0))
    /**
     * Registered as a property initializer, so it is set up before the fragment starts, which the
     * activity result API requires.
     */
    public val resultLauncher = registerForActivityResult(ResultContract(5), ResultCallback(5, this))
    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(
        context = requireContext(),
    ).apply {
        // Logged each time the view is created, so a recreated dialog logs the warning event
        // again.
        AnalyticsLogger.logEvent(requireContext(), "cancellation_fee_warning", null)
        setContent(DialogContent(this@CancellationWarningDialog, 0))
    }
}
