/*
 * Checks the SMS code for registration: the code can be typed or filled in automatically from a
 * message caught through the SMS Retriever API. onViewCreated starts the retriever and sets up
 * listeners and observers, onStart resumes the resend countdown and registers the SMS receiver,
 * and onStop unregisters it and cancels the countdown. Typing or receiving four characters submits
 * the code together with a request token through the shared view model. The token comes first from
 * Firebase Messaging and is replaced by the one a successful resend returns. The resend button is
 * throttled by a timestamp kept in shared preferences, so the wait carries over when the fragment
 * stops and starts again.
 */
package com.evnevik.customer.ui.register.page

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.text.HtmlCompat
import androidx.fragment.app.activityViewModels

import analytics.logFirebaseEvent
import analytics.recordEvent

import base.TextChangedListenerImpl
import base.ViewBindingFragment

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.firebase.messaging.FirebaseMessaging

import databinding.FragmentRegisterPage2VerifyBinding

import extensions.hideKeyboard
import extensions.makeInvisible
import extensions.makeVisible

import java.util.concurrent.TimeUnit

import tracking.recordScreen

import viewmodel.RegisterViewModel

import com.ecabsmobileapplication.R

class RegisterPage2VerifyFragment : ViewBindingFragment() {

    private var _binding: FragmentRegisterPage2VerifyBinding? = null
    private val binding get() = _binding!!

    private val viewModel: RegisterViewModel by activityViewModels { viewModelFactory }

    /**
     * Stays null until the Firebase token or a resend result arrives; until then verifyCode only
     * shows a toast.
     */
    private var requestToken: String? = null
    private var countDownTimer: CountDownTimer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        recordScreen("Fragment: Overlay 2 Verify")
        _binding = FragmentRegisterPage2VerifyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the countdown picks up again from the stored timestamp after the
        // app returns from the background.
        checkTimer()
        // The permission argument limits delivery to senders holding the SMS Retriever send
        // permission.
        requireActivity().registerReceiver(
            smsReceiver,
            IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
            SmsRetriever.SEND_PERMISSION,
            null
        )
    }

    override fun onStop() {
        // Matches the registration in onStart, so the receiver is never left registered once the
        // fragment stops.
        requireActivity().unregisterReceiver(smsReceiver)
        countDownTimer?.cancel()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Started before any SMS_RETRIEVED broadcast can be expected, so a message arriving after
        // this point can reach smsReceiver.
        SmsRetriever.getClient(requireContext()).startSmsRetriever()

        val name = "${viewModel.passenger.firstName} ${viewModel.passenger.lastName}"
        binding.txtSubtitle.text = HtmlCompat.fromHtml(
            getString(R.string.register_verify_subtitle, name),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )

        // Asynchronous; a code entered before this finishes cannot be submitted.
        FirebaseMessaging.getInstance().token.addOnSuccessListener {
            requestToken = it
        }.addOnFailureListener {
            it.printStackTrace()
        }

        viewModel.sms.observe(viewLifecycleOwner) {
            when (it) {
                is SmsState.Success -> contextSafety { context ->
                    requestToken = it.requestToken
                    // A successful resend starts the throttle countdown again.
                    checkTimer()
                    context.logFirebaseEvent("register_verify_resend_success")
                }
                is SmsState.Error -> contextSafety {
                    it.logFirebaseEvent("register_verify_resend_error")
                }
                else -> Unit
            }
        }

        binding.editVerificationCode.addTextChangedListener(object : TextChangedListenerImpl() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Exactly four characters submit the code at once, so the text set by smsReceiver
                // is verified without a tap. Any other length disables Next.
                if (s.length == 4) {
                    binding.btnNext.isEnabled = true
                    verifyCode(s.toString())
                } else {
                    binding.btnNext.isEnabled = false
                }
            }
        })

        binding.editVerificationCode.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Done submits only when four characters are present and Next is enabled, and it
                // always consumes the action.
                if (binding.btnNext.isEnabled) {
                    binding.btnNext.performClick()
                }
                true
            } else {
                false
            }
        }

        binding.btnRequestCode.setOnClickListener {
            contextSafety {
                vibrate(it, VibrationTypeRepeat.SELECTION)
                viewModel.requestSms(it)
            }
        }

        binding.btnNext.isEnabled = false
        binding.btnNext.setOnClickListener {
            contextSafety { vibrate(it, VibrationTypeRepeat.SELECTION) }
            // Goes through the same path as the automatic submit, so a tap after a failure retries
            // the same code.
            verifyCode(binding.editVerificationCode.text.toString())
        }

        viewModel.next.observe(viewLifecycleOwner) {
            when (it) {
                is NextState.Success -> scaffold.showStage(RegisterStage.UserDetails, true)
                is NextState.Error -> {
                    binding.root.hideKeyboard()
                    binding.editVerificationCode.setLineColor(ContextCompat.getColor(requireContext(), R.color.red))
                    binding.txtVerificationCodeError.makeVisible()
                }
                else -> Unit
            }
        }

        requireContext().logFirebaseEvent("register_verify", null)
        requireActivity().recordEvent("RegisterVerifyScreen")
    }

    /**
     * Chooses between enabling resend straight away and counting down to the end of a 59,900 ms
     * window from the stored request time.
     */
    private fun checkTimer() {
        val storedTime = requireContext().getSharedPreferences("evnevik_prefs", Context.MODE_PRIVATE)
            .getLong("pref_key_sms_request_time", 0L)
        // A new code can be requested once the last request is about a minute old
        if (storedTime != 0L && System.currentTimeMillis() - storedTime >= 59_900L) {
            requireContext().getSharedPreferences("evnevik_prefs", Context.MODE_PRIVATE)
                .edit { putLong("pref_key_sms_request_time", System.currentTimeMillis()) }
            showRequestNewCode()
        } else {
            // With no stamp stored, the current time is saved, so the full window is counted from
            // this first visit.
            val existingTime = if (storedTime == 0L) {
                val now = System.currentTimeMillis()
                requireContext().getSharedPreferences("evnevik_prefs", Context.MODE_PRIVATE)
                    .edit { putLong("pref_key_sms_request_time", now) }
                now
            } else {
                storedTime
            }

            val futureTime = existingTime + 59_900L
            countDownTimer?.cancel()
            // Example: a stamp made 20,000 ms ago leaves a countdown of 59,900 − 20,000 = 39,900
            // ms, with a tick each second.
            countDownTimer = object : CountDownTimer(futureTime - System.currentTimeMillis(), 1_000L) {
                override fun onFinish() {
                    showRequestNewCode()
                }

                override fun onTick(millisUntilFinished: Long) {
                    // The conversion drops the fraction, so 39,900 ms shows as 39 seconds.
                    val secondsLeft = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                    binding.btnRequestCode.text = HtmlCompat.fromHtml(
                        getString(R.string.register_verify_request_new_code_in, secondsLeft),
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                    binding.btnRequestCode.setTextColor(ContextCompat.getColor(requireContext(), R.color.mono_600))
                    binding.btnRequestCode.setTypeface(null, Typeface.NORMAL)
                    binding.btnRequestCode.isEnabled = false
                }
            }.start()
        }
    }

    private fun showRequestNewCode() {
        binding.btnRequestCode.text = getString(R.string.register_verify_request_new_code)
        binding.btnRequestCode.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorSecondary))
        binding.btnRequestCode.setTypeface(null, Typeface.BOLD)
        binding.btnRequestCode.isEnabled = true
    }

    /**
     * Clears the error look before the new attempt, so a stale error never stays next to a pending
     * check.
     */
    private fun verifyCode(code: String) {
        binding.editVerificationCode.setLineColor(ContextCompat.getColor(requireContext(), R.color.transparent))

        binding.txtVerificationCodeError.makeInvisible()

        // Without a token no request is sent; only the generic error toast is shown.
        requestToken?.let {
            requireActivity().hideKeyboard()
            binding.btnNext.showProgress()
            viewModel.verifyAccount(it, code)
        } ?: Toast.makeText(requireActivity(), R.string.error_generic, Toast.LENGTH_SHORT).show()
    }

    /**
     * Held as a field, so the same instance is registered in onStart and unregistered in onStop.
     */
    private val smsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                // The retriever broadcast is expected to carry extras; missing extras would throw
                // here.
                val extras = intent.extras!!
                val status: Status = extras[SmsRetriever.EXTRA_STATUS] as Status
                if (status.statusCode == CommonStatusCodes.SUCCESS) {
                    // The four-digit code follows the first ": " in the message
                    val code = (extras[SmsRetriever.EXTRA_SMS_MESSAGE] as String).run {
                        // Example: in "Code: 1234 is yours" the ':' is at index 4, so the code is
                        // substring(6, 10), which is "1234".
                        substring(indexOf(':') + 2, indexOf(':') + 6)
                    }

                    // Setting the text fires the text watcher, and with four characters that
                    // submits the code.
                    binding.editVerificationCode.setText(code)
                    requireContext().logFirebaseEvent("register_verify_automatic_code_insertion")
                }
            }
        }
    }

    companion object {
        const val CODE = 0
    }
}
