/*
 * Runs the registration step that collects a six-digit SMS code and submits it, together with the
 * device's Firebase messaging token, through the shared view model's signUp. The code arrives
 * either from the SMS Retriever broadcast, registered from onStart to onStop, or from the text
 * field and Next button; both paths end in onTokenReceived. A resend cooldown is measured from a
 * request time kept in shared preferences, so it carries over when the page is left and reopened,
 * and a CountDownTimer updates the resend button until showResendButton enables it. The messaging
 * token is fetched in onViewCreated and requested again if it is still missing at submit time.
 */
package com.example.feature_registration.ui.page

import about.navigation.HiltFragment
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.content.getSystemService
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.t1_2
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.FragmentRegisterPage2VerifyBinding
import com.example.feature_registration.ui.RegisterViewModel
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.firebase.messaging.FirebaseMessaging
import dagger.hilt.android.AndroidEntryPoint
import app.database.gone
import app.database.invisible
import app.database.visible
import app.registration.listeners.VerifyPageStartJob
import ui.banner.BannerError
import ui.banner.BannerPopup
import kotlinx.coroutines.launch

@AndroidEntryPoint
class RegisterPage2VerifyFragment : HiltFragment(16) {

    /**
     * Non-null only between onCreateView and onDestroyView; the !! uses below assume the view
     * exists.
     */
    var binding: FragmentRegisterPage2VerifyBinding? = null

    val viewModel: RegisterViewModel by activityViewModels()

    /**
     * Only one countdown is kept: scheduleResend cancels the old one before replacing it, and
     * onStop cancels it.
     */
    var timer: CountDownTimer? = null

    /**
     * Filled asynchronously by the Firebase token request and stays null until that succeeds;
     * onTokenReceived will not submit while it is null.
     */
    var deviceToken: String? = null

    /**
     * A missing status, message or code makes the receiver return without touching the UI.
     */
    val smsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val extras = intent?.extras
            val smsRetrieverStatus: Status =
                extras?.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return

            when (smsRetrieverStatus.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    val sms = extras.get(SmsRetriever.EXTRA_SMS_MESSAGE) as? String ?: return

                    // Takes the first run of six digits, e.g. "Your code is 482913" yields 482913;
                    // a longer digit run yields its first six digits.
                    val regex = "\\d{6}".toRegex()
                    val code = regex.find(sms)?.value ?: return

                    onTokenReceived(code)
                }

                CommonStatusCodes.TIMEOUT -> {
                    // A retriever timeout shows the resend button without waiting for the
                    // cooldown.
                    showResendButton()
                }

                else -> {
                    // Do nothing
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        t1_2.C("Fragment: Overlay 2 Verify")
        val binding = FragmentRegisterPage2VerifyBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, so the countdown resumes from the stored request time instead of
        // restarting.
        scheduleResend()

        val context = requireActivity()
        val intentFilter =
            IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        // Requiring SmsRetriever.SEND_PERMISSION limits which senders can deliver to this exported
        // receiver.
        ContextCompat.registerReceiver(
            context,
            smsReceiver,
            intentFilter,
            SmsRetriever.SEND_PERMISSION,
            null,
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    override fun onStop() {
        // Paired with the registration in onStart; unregistering a receiver that is not registered
        // throws, so the two must stay in matching lifecycle callbacks.
        requireActivity().unregisterReceiver(smsReceiver)

        timer?.cancel()

        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().title = ""

        // Starts listening for a matching SMS; the result is delivered to smsReceiver.
        SmsRetriever.getClient(requireContext()).startSmsRetriever()

        val formattedPhoneNumber = "${viewModel.phoneNumberPrefix} ${viewModel.phoneNumber}"
        val subtitle = getString(R.string.register_verify_subtitle, formattedPhoneNumber)
        // Wraps the number in bold, colored markup by finding it verbatim in the formatted
        // subtitle.
        val subtitleHtml = subtitle.replace(
            formattedPhoneNumber,
            "<b><font color='#2A69CE'>$formattedPhoneNumber</font></b>"
        )
        binding?.txtSubtitle?.text =
            HtmlCompat.fromHtml(subtitleHtml, HtmlCompat.FROM_HTML_MODE_LEGACY)

        // The request is asynchronous, so deviceToken can still be null if a code is submitted
        // quickly; a failure is ignored here and dealt with at submit time.
        val tokenTask = FirebaseMessaging.getInstance().token
        tokenTask.addOnSuccessListener { token -> deviceToken = token }
        tokenTask.addOnFailureListener {
            // Do nothing
        }

        viewLifecycleOwner.lifecycleScope.launch { VerifyPageStartJob(this@RegisterPage2VerifyFragment).invoke() }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.eventFlow.collect { event ->
                if (event.isInvalidVerificationCodeError) {
                    binding?.btnNext?.showContent()
                    binding?.txtVerificationCodeError?.visible()
                }
            }
        }

        binding!!.editVerificationCode.requestFocus()
        val inputManager = requireContext().getSystemService<InputMethodManager>()
        inputManager?.showSoftInput(binding?.editVerificationCode, 0)

        binding!!.editVerificationCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Do nothing
            }

            override fun afterTextChanged(s: Editable) {
                val verificationCode = s.toString().trim()
                // Next is enabled only for exactly six characters after trimming, matching the
                // six-digit SMS pattern; any edit also hides the previous error.
                binding?.btnNext?.isEnabled = verificationCode.length == 6
                binding?.txtVerificationCodeError?.invisible()
            }
        })
        binding!!.editVerificationCode.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT && binding?.btnNext?.isEnabled == true) {
                binding?.btnNext?.performClick()
            }
            // Returning false leaves the IME action unconsumed after the click.
            false
        }

        binding!!.btnRequestCode.setOnClickListener {
            binding?.let { binding ->
                binding.txtVerificationCodeError.gone()
                binding.editVerificationCode.setLineColor(
                    ContextCompat.getColor(requireContext(), R.color.transparent)
                )

                // Clearing the field fires afterTextChanged, which disables Next.
                binding.editVerificationCode.setText("")

                scheduleResend()

                viewModel.resendOtp()
            }
        }
        binding!!.btnNext.isEnabled = false
        binding!!.btnNext.setOnClickListener {
            // Typed codes take the same path as retrieved ones.
            val verificationCode = binding!!.editVerificationCode.text.toString().trim()
            onTokenReceived(verificationCode)
        }

        t1_2.D0(requireContext(), "register_verify", null)
        t1_2.d1(requireActivity(), "RegisterVerifyScreen")
    }

    /**
     * Chooses between counting down and offering a resend, based on the request time in
     * preferences and a 59900 ms cooldown. With no stored time (0), the current time is saved and
     * a full countdown starts. With a time saved 20 s ago, the timer runs for 59900 − 20000 =
     * 39900 ms. With a time 90 s old, the current time is saved and the resend button is shown at
     * once.
     */
    fun scheduleResend() {
        var requestTime =
            requireContext()
                .getSharedPreferences("evnevik_prefs", Context.MODE_PRIVATE)
                .getLong("pref_key_sms_request_time", 0L)

        if (requestTime == 0L || System.currentTimeMillis() - requestTime < 59900) {
            if (requestTime == 0L) {
                requestTime = System.currentTimeMillis()
                requireContext()
                    .getSharedPreferences("evnevik_prefs", Context.MODE_PRIVATE)
                    .edit().putLong("pref_key_sms_request_time", requestTime).apply()
            }

            timer?.cancel()
            // The remaining time is measured from the stored request time, not from now, so
            // reopening the page continues the same countdown.
            timer =
                MultiCountDownTimer(requestTime + 59900 - System.currentTimeMillis()).start()
        } else {
            requireContext()
                .getSharedPreferences("evnevik_prefs", Context.MODE_PRIVATE)
                .edit().putLong("pref_key_sms_request_time", System.currentTimeMillis()).apply()
            showResendButton()
        }
    }

    /**
     * Uses binding!!, so it must run only while the view exists; its timer and receiver callers
     * are stopped in onStop, before onDestroyView.
     */
    fun showResendButton() {
        binding!!.btnRequestCode.setText(R.string.verify_phone_resend_code)
        binding!!.btnRequestCode.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.colorSecondary)
        )
        binding!!.btnRequestCode.setTypeface(null, Typeface.BOLD)
        binding!!.btnRequestCode.isEnabled = true
    }

    inner class MultiCountDownTimer(
        millisInFuture: Long
    ) : CountDownTimer(millisInFuture, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Ticks every 1000 ms; with 39900 ms left the label shows 39, and % 60 keeps only the
            // seconds part.
            val seconds = (millisUntilFinished / 1000) % 60
            binding!!.btnRequestCode.apply {
                text = getString(R.string.verify_phone_requestCode_text, seconds.toString())
                setTextColor(ContextCompat.getColor(requireContext(), R.color.mono_500))
                setTypeface(null, Typeface.NORMAL)
                isEnabled = false
            }
        }

        /**
         * Re-enables the resend button once the cooldown ends.
         */
        override fun onFinish() = showResendButton()
    }

    /**
     * Both the typed code and the retrieved code end here; the code is passed on to the view model
     * unchecked.
     */
    fun onTokenReceived(token: String) {
        binding!!.editVerificationCode.setLineColor(
            ContextCompat.getColor(requireContext(), R.color.transparent)
        )
        binding!!.txtVerificationCodeError.invisible()

        // Copied into a local so the null check and the call below see one value, even if the
        // token callback sets the field meanwhile.
        var deviceToken: String? = null
        if (this.deviceToken != null) {
            deviceToken = this.deviceToken
        }

        if (deviceToken != null) {
            t1_2.t0(requireActivity())
            // The progress state is undone by the invalid-code event handler in onViewCreated.
            binding!!.btnNext.showProgress()
            viewModel.signUp(deviceToken, token)
        } else {
            // Without a token the code is not sent: a new token request starts and a generic error
            // banner appears, so the user must submit again after the token arrives.
            FirebaseMessaging.getInstance().token
                .addOnSuccessListener { newToken -> this.deviceToken = newToken }
            val context = requireContext()
            val message = getString(R.string.error_generic)
            BannerPopup(context, BannerError(message)).show(binding!!.root)
        }
    }
}
