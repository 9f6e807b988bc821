package com.evnevik.customer.feature.rides.ui.cancel

import about.navigation.HiltActivityBase
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.viewModels
import app.cancellation.CancelRideClickListener
import app.cancellation.ConfirmCancelClickListener
import app.cancellation.ReasonCheckedListener
import com.ecabsmobileapplication.databinding.ActivityCancelRideBinding
import com.evnevik.customer.data.model.booking.tenant.Booking
import dagger.hilt.android.AndroidEntryPoint
import kotlin.jvm.internal.Ref

/**
 * Asks why the ride is cancelled and sends the cancellation; the result code tells the caller
 * whether the booking was cancelled.
 */
@AndroidEntryPoint
class CancelRideActivity : HiltActivityBase(10) {

    lateinit var binding: ActivityCancelRideBinding
    val viewModel: Lazy<CancelRideViewModel> = viewModels()

    /** False while the cancel request is on its way, so the screen cannot be left half done. */
    var canClose = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCancelRideBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val booking = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(EXTRA_BOOKING, Booking::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(EXTRA_BOOKING)
        }!!

        // The chosen reason and its analytics event are shared between the two listeners.
        val reason = Ref.ObjectRef<CharSequence?>()
        val analyticsEvent = Ref.ObjectRef<String?>()
        binding.buttonCancelRide.isEnabled = false
        binding.radioGroup.setOnCheckedChangeListener(ReasonCheckedListener(this, analyticsEvent, reason))
        binding.buttonCancelRide.setOnClickListener(ConfirmCancelClickListener(this, reason, analyticsEvent, booking))
        binding.btnClose.setOnClickListener(CancelRideClickListener(this, 0))
        binding.buttonDontCancel.setOnClickListener(CancelRideClickListener(this, 1))
        onBackPressedDispatcher.addCallback(this) {
            if (canClose) finish()
        }
        logScreenView("CancelRideScreen")
    }

    companion object {
        const val EXTRA_BOOKING = "extra_booking"

        @JvmStatic
        fun newIntent(context: Context, booking: Booking): Intent =
            Intent(context, CancelRideActivity::class.java).putExtra(EXTRA_BOOKING, booking)
    }
}
