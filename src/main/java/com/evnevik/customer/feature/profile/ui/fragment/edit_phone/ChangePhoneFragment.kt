/*
 * Lets the user type a new phone number, checks it with libphonenumber on every edit, and asks the
 * activity-scoped EditPhoneViewModel to send a verification code when the update button is tapped.
 * The fragment is the input view's listener, so onPhoneNumberChanged records the chosen country
 * and a validity flag. The uiState collector combines that flag with the loading state, which
 * keeps the button disabled while a request runs. The binding exists from onCreateView to
 * onDestroyView, and the input listener and click handler are attached in onActivityCreated, once
 * the view exists. When the fragment is destroyed, the view model's countdown timer is finished
 * and then cancelled.
 */
package com.evnevik.customer.feature.profile.ui.fragment.edit_phone

import android.os.Bundle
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
import com.evnevik.customer.core.ui.view.PhoneNumberInputView
import com.evnevik.customer.core.ui.view.ProgressButton
import com.ecabsmobileapplication.R
import com.google.android.material.transition.MaterialSharedAxis
import com.google.i18n.phonenumbers.PhoneNumberUtil
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import app.database.show
import countries.Country
import app.marker.PhoneNumberInputListener
import app.profile.verify.verifyPhoneLifecycleCoroutine
import com.ecabsmobileapplication.databinding.FragmentChangePhoneBinding

@AndroidEntryPoint
class ChangePhoneFragment : Fragment(), PhoneNumberInputListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; callbacks reach it through ?. so they do
     * nothing once the view is gone.
     */
    var binding: FragmentChangePhoneBinding? = null
    /**
     * Scoped to the activity, so VerifyPhoneFragment gets this same instance, along with the
     * number and countdown stored in it.
     */
    val viewModel: EditPhoneViewModel by activityViewModels()
    /**
     * Lives on the fragment rather than the view, so onActivityCreated can put it back into a
     * re-created input view.
     */
    var selectedCountry: Country? = null
    // Whether libphonenumber accepted the number last typed; the button follows it once loading ends
    var phoneNumberValid = false

    /**
     * Runs on each edit: it clears any old error, shows the subtitle again and recomputes
     * phoneNumberValid and the button state from the current input.
     */
    override fun onPhoneNumberChanged() {
        binding?.let { binding ->
            (binding.phoneNumberInputView as PhoneNumberInputView).clearError()
            binding.txtSubtitle.show()
            val phoneNumberCountry = (binding.phoneNumberInputView as PhoneNumberInputView).getCountry()
            val phoneNumber = (binding.phoneNumberInputView as PhoneNumberInputView).phoneNumber
            selectedCountry = phoneNumberCountry
            try {
                // The string parsed is the dial code followed by the typed digits, the same string
                // the update button later sends, with the country code given as the parser's
                // default region.
                val number = PhoneNumberUtil.getInstance()
                    .parse(phoneNumberCountry.dialCode + phoneNumber, phoneNumberCountry.code)
                phoneNumberValid = PhoneNumberUtil.getInstance().isValidNumber(number)
                binding.btnUpdate.isEnabled = phoneNumberValid
            } catch (e: Exception) {
                // A number the parser rejects, for example an empty or non-numeric one, counts as
                // invalid instead of letting the exception leave the listener.
                phoneNumberValid = false
                binding.btnUpdate.isEnabled = false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Going forward slides along X one way; return and reenter pass false so going back slides
        // the other way.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        t1_2.C("Fragment: Change Number")
        val root = inflater.inflate(R.layout.fragment_change_phone, container, false)

        val btnUpdate = root.findViewById<ProgressButton?>(R.id.btnUpdate)
        val phoneNumberInputView = root.findViewById<PhoneNumberInputView?>(R.id.phoneNumberInputView)
        val txtSubtitle = root.findViewById<TextView?>(R.id.txtSubtitle)
        val txtTitle = root.findViewById<TextView?>(R.id.txtTitle)

        // Each required view is checked before binding so a layout that lacks one fails here with
        // the resource name of the first missing ID, in the order written.
        if (btnUpdate == null || phoneNumberInputView == null || txtSubtitle == null || txtTitle == null) {
            val missingId = if (btnUpdate == null) R.id.btnUpdate
                else if (phoneNumberInputView == null) R.id.phoneNumberInputView
                else if (txtSubtitle == null) R.id.txtSubtitle
                else R.id.txtTitle
            val missingName = root.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $missingName")
        }

        val viewBinding = FragmentChangePhoneBinding.bind(root)
        binding = viewBinding
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().title = getString(R.string.change_phone_number_title)

        val inputMethodManager =
            ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)
        // onCreateView has already set binding by the time onViewCreated runs, so the !! holds
        // here.
        inputMethodManager?.showSoftInput(binding!!.phoneNumberInputView, 0)

        // While a request is loading the button is disabled, and once loading ends it is enabled
        // only if the entered number is valid.
        viewLifecycleOwner.lifecycleScope.launch {
            // Collected in the view lifecycle scope, so it stops with the view. While loading the
            // button is off; once loading ends with a valid number it turns on again.
            viewModel.uiState.collect { state ->
                binding?.btnUpdate?.isEnabled = !state.isLoading && phoneNumberValid
            }
        }
        // The collectors of the screen's state (progress) and events (code sent, errors)
        viewLifecycleOwner.lifecycleScope.launch { verifyPhoneLifecycleCoroutine() }
    }

    /**
     * Runs after onViewCreated, so the binding is available for wiring the listener and the click
     * handler.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding?.let { binding ->
            (binding.phoneNumberInputView as PhoneNumberInputView).setListener(this)

            // Only a country chosen earlier is reapplied; on first display the input view keeps
            // its own default.
            selectedCountry?.let { it->
                (binding.phoneNumberInputView as PhoneNumberInputView).setCountry(it)
            }

            // Passes true for isPhoneNumberUpdate, which skips the view model's same-number
            // shortcut, so only a running countdown can stop a new code request.
            binding.btnUpdate.setOnClickListener {
                val country = (binding.phoneNumberInputView as PhoneNumberInputView).getCountry()
                val phoneNumber = (binding.phoneNumberInputView as PhoneNumberInputView).phoneNumber
                viewModel.requestVerificationCode(country.dialCode + phoneNumber, true)
            }
        }
    }

    /**
     * Leaves phoneNumberValid untouched, so the next edit or uiState emission can enable the
     * button again.
     */
    override fun disableUpdateButton(){
        binding?.btnUpdate?.isEnabled = false
    }

    override fun onDestroy() {
        // onFinish is called before cancel, so the timer's completion handling runs even though it
        // is stopped early; the activity-scoped view model would otherwise keep it running.
        viewModel.countdownTimer.onFinish()
        viewModel.countdownTimer.cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Drops the view references while the fragment instance may live on, for example on the
        // back stack.
        binding = null
        super.onDestroyView()
    }
}
