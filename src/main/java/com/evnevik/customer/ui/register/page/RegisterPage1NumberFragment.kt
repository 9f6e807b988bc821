/*
 * Collects the phone number for registration and asks the shared registration view model to send a
 * verification SMS. The input view reports validity through its listener callbacks, which switch
 * the Next button on or off. Next stores the full number on the view model before calling
 * requestSms, and the view model's next state then moves the flow to the Verify stage or marks the
 * input as invalid. A country handed in through setCountry is applied to the input only when the
 * view is created.
 */
package com.evnevik.customer.ui.register.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo

import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.transition.TransitionManager

import analytics.logFirebaseEvent
import analytics.recordEvent

import base.ViewBindingFragment

import com.evnevik.customer.core.ui.view.PhoneNumberInputView

import extensions.makeVisible

import model.Country

import tracking.recordScreen

import viewbinding.FragmentRegisterPage1NumberBinding

import viewmodel.RegisterViewModel

import com.ecabsmobileapplication.R

class RegisterPage1NumberFragment : ViewBindingFragment(),
    PhoneNumberInputView.Listener {

    private var _binding: FragmentRegisterPage1NumberBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, because onDestroyView clears the backing
     * field.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so the number stored here is visible to the later registration pages
     * in the same activity.
     */
    private val viewModel: RegisterViewModel by activityViewModels { viewModelFactory }

    private var country: Country? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        recordScreen("Fragment: Overlay 1 Number")
        _binding = FragmentRegisterPage1NumberBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.phoneNumberInputView.setListener(this)
        // Sends the keyboard's Done action through the same handler as tapping Next.
        binding.phoneNumberInputView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                binding.btnNext.performClick()
                true
            } else {
                false
            }
        }

        country?.let { binding.phoneNumberInputView.populate(it) }

        // Starts disabled; only onValidNumber enables it.
        binding.btnNext.isEnabled = false

        binding.btnNext.setOnClickListener {
            contextSafety { context ->
                vibrate(context, VibrationTypeRepeat.SELECTION)

                hideKeyboard()

                val mobileNumber = binding.phoneNumberInputView.getFullMobileNumber()
                // Must be set before requestSms, so the request is made for this number.
                viewModel.mobileNumber = mobileNumber

                viewModel.requestSms(context)
            }
        }

        viewModel.next.observe(this) {
            when (it) {
                is NextState.Success -> scaffold.showStage(RegisterStage.Verify, true)
                is NextState.Error -> showInvalidNumberError()
                else -> Unit
            }
        }

        requireContext().logFirebaseEvent("register_number")
        requireActivity().recordEvent("RegisterNumberScreen")
    }

    override fun onValidNumber() {
        binding.btnNext.isEnabled = true
    }

    override fun onInvalidNumber() {
        binding.btnNext.isEnabled = false
    }

    private fun showInvalidNumberError() {
        // Animates the change of background and the appearance of the error text.
        TransitionManager.beginDelayedTransition(binding.phoneNumberInputView, null)
        binding.phoneNumberInputView.binding.inputContainer.background =
            ContextCompat.getDrawable(binding.phoneNumberInputView.context, R.drawable.shape_text_field_error)
        binding.phoneNumberInputView.binding.txtError.makeVisible()
        requireContext().logFirebaseEvent("register_number_error_invalid")
    }

    /**
     * Only has an effect if called before onViewCreated, which is the only place the stored
     * country is read into the input.
     */
    fun setCountry(country: Country) {
        this.country = country
    }

    companion object {
        const val CODE = 0
    }
}
