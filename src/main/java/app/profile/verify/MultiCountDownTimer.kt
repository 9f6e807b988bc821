/*
 * Drives five different countdowns through one CountDownTimer subclass. Each constructor fixes a
 * kind from 0 to 4 together with the object the callbacks work on, and onTick and onFinish switch
 * on kind and cast target back to that type. Kind 0 mirrors the remaining time into the edit-phone
 * view model's uiStateFlow, kind 1 starts a replacement timer for a tracking fragment, kind 2
 * updates a free-waiting-time banner, kind 3 fades out a banner popup, and kind 4 drives a verify
 * fragment's request-code button. Kinds 0 and 1 always run 60 seconds, and the caller sets the
 * duration for the others. Nothing happens until start() is called.
 */
package app.profile.verify

import android.graphics.Typeface
import android.os.CountDownTimer
import android.widget.TextView
import app.database.LayoutSpacer
import app.tracking.BaseTrackingFragment
import com.evnevik.customer.feature.profile.ui.fragment.edit_phone.EditPhoneViewModel
import com.evnevik.customer.tracking.TrackingPickupFragment
import com.ecabsmobileapplication.R
import com.example.feature_registration.ui.page.RegisterPage2VerifyFragment
import com.google.android.material.card.MaterialCardView
import androidx.core.content.ContextCompat as ContextColors
import java.util.concurrent.TimeUnit
import ui.banner.BannerPopup
import view.animation.AnimationCleanupListener

class MultiCountDownTimer : CountDownTimer {
    // Selects which target the callbacks below work on
    @JvmField
    val kind: Int

    /**
     * Held as Any; each branch casts it to the type its constructor took, so kind and target are
     * always set together, as each constructor does.
     */
    @JvmField
    val target: Any

    constructor(model: EditPhoneViewModel) : super(60000L, 1000L) {
        kind = 0
        target = model
    }

    /**
     * Ticks every 10 seconds over a fixed 60 seconds.
     */
    constructor(fragment: BaseTrackingFragment) : super(60000L, 10000L) {
        kind = 1
        target = fragment
    }

    constructor(l: Long, fr_pickup: TrackingPickupFragment) : super(l, 1000L) {
        kind = 2
        target = fr_pickup
    }

    /**
     * Ticks every 400 ms, but onTick does nothing for this kind; only the finish matters.
     */
    constructor(l: Long, host_fragment: BannerPopup) : super(l, 400L) {
        kind = 3
        target = host_fragment
    }

    /**
     * Unlike the other caller-timed constructors, this one takes the duration as its second
     * argument.
     */
    constructor(fr: RegisterPage2VerifyFragment, l: Long) : super(l, 1000L) {
        kind = 4
        target = fr
    }

    override fun onFinish() {
        when (kind) {
            0 -> {
                val currentState = (target as EditPhoneViewModel).uiStateFlow
                var prevState: VerifyPhoneUiState
                do {
                    // The loop retries until the swap succeeds, so only countdown is set to 0 and
                    // concurrent changes to other state fields survive.
                    prevState = currentState.value
                } while (!currentState.compareAndSet(
                        prevState,
                        prevState.copy(countdown = 0L)
                    )
                )
            }
            1 -> {
                val baseTrackingFragment = target as BaseTrackingFragment
                // A fresh timer of the same kind is started and stored on the fragment, so another
                // 60-second cycle begins each time one finishes; this instance is not reused.
                val timer = MultiCountDownTimer(baseTrackingFragment).start()
                baseTrackingFragment.waitTimer = timer
            }
            2 -> {
                val trackingPickupFragment = target as TrackingPickupFragment
                val binding = trackingPickupFragment.binding
                // Each binding lookup is null-checked, so a finish after the fragment's view is
                // gone changes nothing.
                if (binding != null) {
                    val findViewById = binding.cardFreeWaitingTime
                    if (findViewById != null) {
                        val cardView = findViewById.root as MaterialCardView?
                        if (cardView != null) {
                            val context = trackingPickupFragment.requireContext()
                            cardView.setCardBackgroundColor(ContextColors.getColor(context, R.color.colorBannerExpired))
                        }
                    }
                }

                val binding3 = trackingPickupFragment.binding
                if (binding3 != null) {
                    val banner = binding3.cardFreeWaitingTime
                    if (banner != null) {
                        val view = banner.txtViewWaitingTime as TextView?
                        if (view != null) {
                            view.setText(R.string.wait_time_expired)
                        }
                    }
                }
            }
            3 -> {
                val popup = target as BannerPopup
                val view = popup.contentView
                // Fades the popup's content to transparent over 300 ms and passes both the view
                // and the popup to AnimationCleanupListener.
                view.animate()
                    .alpha(0f)
                    .setDuration(300)
                    .setListener(AnimationCleanupListener(view, popup))
                cancel()
            }
            else -> {
                // The else branch handles kind 4 and would also catch any other value.
                val fragment = target as RegisterPage2VerifyFragment
                fragment.showResendButton()
            }
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        when (kind) {
            0 -> {
                val currentState = (target as EditPhoneViewModel).uiStateFlow
                var prevState: VerifyPhoneUiState
                do {
                    prevState = currentState.value
                } while (!currentState.compareAndSet(
                        prevState,
                        prevState.copy(countdown = millisUntilFinished)
                    )
                )
            }
            1 -> {
                if ((target as BaseTrackingFragment).context != null) {
                }
            }
            2 -> {
                // Splits the remaining time into whole minutes and seconds without zero padding.
                // Example: 125000 ms gives 125 s, so minutes 2 and seconds 5.
                var seconds = millisUntilFinished / 1000
                var minutes = seconds / 60
                seconds %= 60

                val fragment = target as TrackingPickupFragment
                val binding = fragment.binding
                val banner = binding?.cardFreeWaitingTime
                var waitingText =
                    if (banner != null) banner.txtViewWaitingTime as TextView? else null
                // Missing binding, banner or text view skips the update instead of failing.
                if (waitingText != null) waitingText.text =
                    fragment.getString(R.string.wait_time_timer, minutes.toString(), seconds.toString())
            }
            3 -> {}
            else -> {
                val fragment = target as RegisterPage2VerifyFragment
                // toSeconds truncates, so 59999 ms is shown as 59 seconds.
                val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                val verifyPrefix =
                    LayoutSpacer.joinParts(
                        fragment.getString(R.string.register_verify_request_new_code_in),
                        " ",
                        fragment.getString(R.string.register_verify_request_new_code_in_seconds, seconds)
                    )
                // Each tick requires the fragment's binding to be set; binding!! throws if it is
                // null.
                val binding = fragment.binding!!
                (binding.btnRequestCode as TextView).text = verifyPrefix
                val binding1 = fragment.binding!!
                (binding1.btnRequestCode as TextView).setTextColor(
                    ContextColors.getColor(
                        fragment.requireContext(),
                        R.color.mono_600
                    )
                )
                val binding2 = fragment.binding!!
                (binding2.btnRequestCode as TextView).setTypeface(null, Typeface.NORMAL)
                val binding3 = fragment.binding!!
                (binding3.btnRequestCode as TextView).isEnabled = false
            }
        }
    }
}
