/*
 * Confirms a new phone number with a four-character code, either typed by the user or filled in
 * from an SMS caught by the SMS Retriever broadcast. Every route that yields a code ends in
 * submitVerificationCode, which asks the shared ProfileViewModel to verify it and goes back on
 * success or restores the input with an error. The resend delay is kept as a timestamp in shared
 * preferences, so checkTimer can rebuild the countdown each time the fragment starts. The receiver
 * and countdown live from onStart to onStop, and the binding from onCreateView to onDestroyView.
 */
package com.evnevik.customer.feature.profile.ui.fragment

import analytics.trackEvent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.evnevik.customer.core.data.Resource
import com.evnevik.customer.feature.profile.ui.ProfileViewModel
import com.ecabsmobileapplication.R
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import compat.ColorCompat
import databinding.FragmentVerifyPhoneBinding
import inflation.LoggedInflater
import java.util.concurrent.TimeUnit
import keyboard.hideKeyboard
import profile.VerifyPhoneFragmentArgs
import profile.VerifyPhoneFragmentBase
import text.SimpleTextWatcher
import transitions.AxisTransition

/**
 * Class to view verify phone fragment ui components and change phone number
 */
class VerifyPhoneFragment : VerifyPhoneFragmentBase() {
    private var binding: FragmentVerifyPhoneBinding? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Lazy so requireArguments runs only on first use, once the arguments are attached; phone is
     * shown in the title and sent along with the code.
     */
    private val args: VerifyPhoneFragmentArgs by lazy {
        VerifyPhoneFragmentArgs.fromBundle(requireArguments())
    }
    private val viewModel: ProfileViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enterTransition = AxisTransition(0, true)
        returnTransition = AxisTransition(0, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = LoggedInflater.inflate(inflater, "inflater",
            "Fragment: Verify Phone", R.layout.fragment_verify_phone, container, false)
        this.binding = FragmentVerifyPhoneBinding.bind(view)

        return binding!!.root
    }

    /**
     * Registered in onStart and unregistered in onStop, so it fills in the code only while the
     * fragment is started.
     */
    private val smsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                val extras = intent.extras
                val smsRetrieverStatus = extras!![SmsRetriever.EXTRA_STATUS] as Status
                // Only SUCCESS is handled; any other status code leaves the field untouched.
                when (smsRetrieverStatus.statusCode) {
                    CommonStatusCodes.SUCCESS -> {
                        // Get SMS message contents
                        val message = intent.extras!![SmsRetriever.EXTRA_SMS_MESSAGE] as String
                        // The code is the four characters starting two past the first colon: with
                        // the colon at index 10, subSequence(12, 16) yields characters 12 to 15.
                        // Setting this text fires the TextWatcher, which sees length 4 and submits
                        // on its own.
                        val indexOfColon = message.indexOf(':')
                        binding!!.editVerificationCode.setText(message.subSequence(indexOfColon + 2,
                            indexOfColon + 6))

                        trackEvent(
                            requireContext(),
                            "register_verify_automatic_code_insertion",
                            null
                        )
                    }
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Starts listening for the verification SMS; the result reaches smsReceiver once it is
        // registered in onStart.
        SmsRetriever.getClient(requireContext()).startSmsRetriever()
        binding!!.txtTitle.text = getString(R.string.verify_phone_number_title, args.phone)

        binding!!.editVerificationCode.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Reaching exactly four characters both enables the button and submits at once, so
                // no press is needed; deleting back below four disables the button again.
                if (s.length == 4) {
                    binding!!.btnSubmit.isEnabled = true
                    submitVerificationCode(s.toString())
                } else {
                    binding!!.btnSubmit.isEnabled = false
                }
            }
        })
        binding!!.editVerificationCode.setOnEditorActionListener { v: TextView?, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitVerificationCode(v!!.text.toString())
                return@setOnEditorActionListener true
            }
            false
        }

        binding!!.btnResendCode.setOnClickListener {
            // Stamping the current time means checkTimer sees almost no elapsed time and starts a
            // full 59900 ms countdown that disables the button.
            requireContext().getSharedPreferences("evnevik_prefs", 0).edit()
                .putLong("pref_key_sms_request_time", System.currentTimeMillis()).apply()
            checkTimer()
        }

        binding!!.btnSubmit.setOnClickListener {
            submitVerificationCode(binding!!.editVerificationCode.text.toString())
        }

        trackEvent(requireContext(), "profile_change_phone_verify", null)
    }

    override fun onStart() {
        super.onStart()
        // Rebuilt here because onStop cancels the timer; the remaining time is derived from the
        // stored timestamp, so the countdown picks up where it left off.
        checkTimer()
        requireActivity().registerReceiver(smsReceiver,
            IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION))
    }

    override fun onStop() {
        requireActivity().unregisterReceiver(smsReceiver)
        // Cancelling keeps onTick and onFinish from touching the binding while the fragment is
        // stopped.
        countDownTimer?.cancel()
        super.onStop()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Method to submit the entered verification code
     */
    private fun submitVerificationCode(verificationCode: String) {
        // The field is locked and greyed while the request runs, and the error line is hidden so
        // an earlier failure does not linger.
        binding!!.editVerificationCode.isEnabled = false
        binding!!.editVerificationCode.setLineColor(ColorCompat.getColor(requireContext(), R.color.mono_500))
        binding!!.txtVerificationCodeError.visibility = View.INVISIBLE

        hideKeyboard(requireActivity())
        binding!!.btnSubmit.showProgress()
        // Observed with viewLifecycleOwner so the observer ends with the view; states other than
        // Success and Error change nothing.
        viewModel.verifyPhoneCode(args.phone, verificationCode).observe(viewLifecycleOwner) {
            if (it is Resource.Success) {
                findNavController().navigateUp()
            } else if (it is Resource.Error) {
                binding!!.btnSubmit.hideProgress()
                binding!!.txtVerificationCodeError.setText(R.string.verify_phone_error_title)
                binding!!.txtVerificationCodeError.visibility = View.VISIBLE
                binding!!.editVerificationCode.isEnabled = true
                binding!!.editVerificationCode.setLineColor(ColorCompat.getColor(requireContext(), R.color.error_400))
            }
        }
    }

    /**
     * Method to show the countdown until a new code can be requested,
     * or to enable the resend button once the delay has passed
     */
    private fun checkTimer() {
        var lastSmsRequestTime = requireContext().getSharedPreferences("evnevik_prefs", 0)
            .getLong("pref_key_sms_request_time", 0L)

        // 59900 ms must pass between two code requests
        if (lastSmsRequestTime != 0L && System.currentTimeMillis() - lastSmsRequestTime >= 59900L) {
            requireContext().getSharedPreferences("evnevik_prefs", 0).edit()
                .putLong("pref_key_sms_request_time", System.currentTimeMillis()).apply()
            resetResendButton()
        } else {
            // A first check with no stored time counts as a fresh request: the current time is
            // stored and the full delay runs.
            if (lastSmsRequestTime == 0L) {
                lastSmsRequestTime = System.currentTimeMillis()
                requireContext().getSharedPreferences("evnevik_prefs", 0).edit()
                    .putLong("pref_key_sms_request_time", lastSmsRequestTime).apply()
            }

            // The duration is whatever is left of the window: with a request stored 20000 ms ago
            // it is 39900 ms, ticking every second.
            countDownTimer = object : CountDownTimer(lastSmsRequestTime + 59900L - System.currentTimeMillis(), 1000L) {
                override fun onFinish() {
                    resetResendButton()
                }

                override fun onTick(millisUntilFinished: Long) {
                    // Minutes and seconds are each taken modulo 60, so 39900 ms remaining shows as
                    // 00:39.
                    val hms = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1))
                    binding!!.btnResendCode.text = getString(R.string.verify_phone_new_code_in, hms)
                    binding!!.btnResendCode.setTextColor(ColorCompat.getColor(requireContext(), R.color.mono_500))
                    binding!!.btnResendCode.isEnabled = false
                }
            }.start()
        }
    }

    /**
     * Runs once the delay is over, either straight from checkTimer or from the timer's onFinish,
     * and undoes the label, colour and disabled state that onTick set.
     */
    private fun resetResendButton() {
        binding!!.btnResendCode.setText(R.string.verify_phone_resend_code)
        binding!!.btnResendCode.setTextColor(ColorCompat.getColor(requireContext(), R.color.colorSecondary))
        binding!!.btnResendCode.isEnabled = true
    }
}
