/*
 * Screen where the user enters the code sent to the new number, sharing EditPhoneViewModel with
 * ChangePhoneFragment through the activity. onViewCreated starts the SMS Retriever. Between
 * onStart and onStop, a receiver is registered for its broadcast. PinCodeTextWatcher, the keyboard
 * action and the two click listeners route input to verification or a resend.
 * verifyPhoneStateCoroutine renders the state and events for as long as the view exists, and
 * showInvalidCodeError marks a rejected code.
 */
package com.evnevik.customer.feature.profile.ui.fragment.edit_phone

import about.navigation.HiltFragment
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.t1_2
import com.chaos.view.PinView
import com.evnevik.customer.core.ui.view.ProgressButton
import com.evnevik.customer.feature.profile.ui.ProfileViewModel
import com.ecabsmobileapplication.R
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.material.transition.MaterialSharedAxis
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import com.ecabsmobileapplication.databinding.FragmentVerifyPhoneBinding
import app.database.show
import app.profile.verify.PinCodeTextWatcher
import app.profile.verify.VerifyPhoneClickListener
import app.profile.verify.verifyPhoneStateCoroutine
import app.receivers.MultiBroadcastReceiver

@AndroidEntryPoint
class VerifyPhoneFragment : HiltFragment(7) {

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    var binding: FragmentVerifyPhoneBinding? = null
    val viewModel: EditPhoneViewModel by activityViewModels()
    /**
     * Held as the Lazy itself rather than delegated, so the view model is created on the first
     * .value access.
     */
    val profileViewModel: Lazy<ProfileViewModel> = activityViewModels()

    // Receives the SMS Retriever broadcast and puts the code it carries into the pin view
    private val smsReceiver = MultiBroadcastReceiver(this, 3)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        t1_2.C("Fragment: Verify Phone")
        val root = inflater.inflate(R.layout.fragment_verify_phone, container, false)

        val btnResendCode = root.findViewById<TextView?>(R.id.resendText)
        val btnSubmit = root.findViewById<ProgressButton?>(R.id.verifyButton)
        val editVerificationCode = root.findViewById<PinView?>(R.id.pinView)
        val txtNoCodeReceived = root.findViewById<TextView?>(R.id.txtNoCodeReceived)
        val txtTitle = root.findViewById<TextView?>(R.id.titleText)
        val txtVerificationCodeError = root.findViewById<TextView?>(R.id.txtVerificationCodeError)

        // Each required view is checked before binding so a missing one fails with its resource
        // name, taking the first missing ID in the order written.
        if (btnResendCode == null || btnSubmit == null || editVerificationCode == null ||
            txtNoCodeReceived == null || txtTitle == null || txtVerificationCodeError == null
        ) {
            val missingId = if (btnResendCode == null) R.id.resendText
                else if (btnSubmit == null) R.id.verifyButton
                else if (editVerificationCode == null) R.id.pinView
                else if (txtNoCodeReceived == null) R.id.txtNoCodeReceived
                else if (txtTitle == null) R.id.titleText
                else R.id.txtVerificationCodeError
            val missingName = root.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $missingName")
        }

        val viewBinding = FragmentVerifyPhoneBinding.bind(root)
        binding = viewBinding
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().title = getString(R.string.verify_phone_number)

        val inputMethodManager =
            ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)
        // binding was set in onCreateView, which always runs before onViewCreated.
        inputMethodManager?.showSoftInput(binding!!.pinView, 0)

        // Starts Play Services listening for a matching SMS; the result arrives later as the
        // SMS_RETRIEVED broadcast the receiver registered in onStart handles.
        SmsRetriever.getClient(requireContext()).startSmsRetriever()

        binding?.apply {
            // The title, countdown and progress follow the state; success, errors and a wrong code
            // come as events.
            viewLifecycleOwner.lifecycleScope.launch { verifyPhoneStateCoroutine(this@apply) }

            // A complete code is checked as soon as it is typed or filled in from the SMS.
            pinView.addTextChangedListener(PinCodeTextWatcher(this@VerifyPhoneFragment, this@apply))

            // The keyboard's action key takes the same path as tapping verify; returning true
            // marks the action as handled.
            pinView.setOnEditorActionListener { _, _, _ ->
                verifyButton.performClick()
                true
            }

            // The verify and resend buttons share one listener class, told apart only by its last
            // argument.
            verifyButton.setOnClickListener(VerifyPhoneClickListener(this@VerifyPhoneFragment, this@apply, 0))

            resendText.setOnClickListener(VerifyPhoneClickListener(this@VerifyPhoneFragment, this@apply, 1))
        }

        t1_2.D0(requireContext(), "profile_change_phone_verify", null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only enter and return transitions are set, so exit and reenter keep the defaults.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onStart() {
        super.onStart()
        val context = requireActivity()
        // This action string is the one the SMS Retriever broadcasts.
        val filter = IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
        // With SEND_PERMISSION as the broadcast permission, only senders holding that permission
        // can deliver to this receiver; registration is paired with the unregister in onStop.
        ContextCompat.registerReceiver(context, smsReceiver, filter, SmsRetriever.SEND_PERMISSION, null, 2)
    }

    override fun onStop() {
        // Kept in step with onStart, because unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        requireActivity().unregisterReceiver(smsReceiver)
        super.onStop()
    }

    /**
     * Takes the binding as a parameter, so callers can pass the one they hold. It turns the pin
     * line the error colour and shows the error text, and nothing in this method hides them again.
     */
    fun showInvalidCodeError(binding: FragmentVerifyPhoneBinding) {
        binding.pinView.setLineColor(ContextCompat.getColor(requireContext(), R.color.colorError))
        binding.txtVerificationCodeError.show()
    }

    override fun onDestroyView() {
        // Releases the view references once the view is destroyed.
        binding = null
        super.onDestroyView()
    }
}
