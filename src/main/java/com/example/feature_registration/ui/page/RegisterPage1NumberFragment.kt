/*
 * Shows the registration step where the user types a phone number and enables Next only while the
 * input view reports a valid number. The fragment is the input view's listener, so
 * onPhoneNumberValid and onPhoneNumberChanged switch the button on and off, and the keyboard's
 * Next action just clicks that button when it is enabled. The view model is shared with the
 * activity, and its event flow brings back invalid-number errors, which showNumberError displays.
 */
package com.example.feature_registration.ui.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.t1_2
import app.stops.ClickHandler
import app.ui.listeners.TaggedClickListener
import com.ecabsmobileapplication.databinding.FragmentRegisterPage1NumberBinding
import com.example.feature_registration.ui.RegisterViewModel
import countries.Country
import dagger.hilt.android.AndroidEntryPoint
import environment.Environments
import app.database.gone
import app.database.visible
import kotlinx.coroutines.launch
import app.marker.PhoneNumberInputListener
import app.registration.listeners.NumberPageStartJob

@AndroidEntryPoint
class RegisterPage1NumberFragment : Fragment(), PhoneNumberInputListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever the view is gone,
     * even though the fragment itself may still exist.
     */
    var binding: FragmentRegisterPage1NumberBinding? = null

    val viewModel: RegisterViewModel by activityViewModels()
    /**
     * Optional preset country; it reaches the input view only if it is set before onViewCreated
     * runs.
     */
    var country: Country? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        t1_2.C("Fragment: Overlay 1 Number")
        val binding = FragmentRegisterPage1NumberBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        binding?.let {
            // Checked on every resume, so a change of environment made elsewhere is reflected when
            // the page returns.
            if (viewModel.environmentManager.environment != Environments.PROD) {
                it.btnSwitchEnvironment.visible()
            } else {
                it.btnSwitchEnvironment.gone()
            }

            // The environment choice dialog
            it.btnSwitchEnvironment.setOnClickListener(ClickHandler(this, 6))
        }
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().title = ""

        binding?.let {
            it.phoneNumberInputView.setListener(this)
            it.phoneNumberInputView.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_NEXT && it.btnNext.isEnabled) {
                    it.btnNext.performClick()
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the click.
                false
            }
            country?.let { country -> it.phoneNumberInputView.setCountry(country) }

            // Stays disabled until the input view calls onPhoneNumberValid.
            it.btnNext.isEnabled = false
            // Checks the number with libphonenumber, then asks for its code (or, within a minute of
            // the last request, goes straight to the code page): the listener's unnumbered branch
            it.btnNext.setOnClickListener(TaggedClickListener(21, this, it))

            // Both coroutines run in the view's lifecycle scope, so they are cancelled with the
            // view and started again if it is recreated.
            viewLifecycleOwner.lifecycleScope.launch { NumberPageStartJob(this@RegisterPage1NumberFragment).invoke() }
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.eventFlow.collect { event ->
                    if (event.isInvalidPhoneNumberError) {
                        showNumberError()
                    }
                }
            }
        }

        t1_2.D0(requireContext(), "register_number", null)
        t1_2.d1(requireActivity(), "RegisterNumberScreen")
    }

    override fun onPhoneNumberValid() {
        binding!!.btnNext.isEnabled = true
    }

    /**
     * Any edit disables Next again, so an edited number cannot be submitted until the input view
     * reports it valid once more.
     */
    override fun onPhoneNumberChanged() {
        binding!!.btnNext.isEnabled = false
    }

    fun showNumberError() {
        // With no view the error display is skipped, but requireContext still needs the fragment
        // attached.
        binding?.phoneNumberInputView?.showError()
        t1_2.D0(requireContext(), "register_number_error_invalid", null)
    }

    companion object {
        /** Read by the environment dialog's cancel button before it cancels. */
        const val INIT_FLAG = 0
    }
}
