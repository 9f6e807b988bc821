/*
 * Collects the customer's email address and two consent checkboxes during registration, then
 * checks them before the flow moves on. Each edit to the field runs validateFields, which trims
 * and stores the text, marks the field valid or invalid, tints unchecked boxes red and enables
 * Next only when isFormValid passes. The activity-scoped RegisterViewModel is shared with the
 * other pages: its emailIntermediate flow fills the field, and sendScreen writes the accepted
 * email back before navigating. Both consent labels become tappable links that open a web page in
 * another app. Every binding!! access assumes the view exists, between onCreateView and
 * onDestroyView.
 */
package com.example.feature_registration.ui.page

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.t1_2
import androidx.navigation.fragment.findNavController
import app.registration.listeners.EmailCheckedListener
import app.stops.ClickHandler
import app.ui.handlers.EditorActionHandler
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.FragmentRegisterPage4EmailBinding
import com.example.feature_registration.ui.RegisterViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class RegisterPage4EmailFragment : Fragment() {

    /**
     * Scoped to the activity, so the email stored here is still there when the user moves to
     * another page of the same activity.
     */
    val viewModel: RegisterViewModel by activityViewModels()
    var binding: FragmentRegisterPage4EmailBinding? = null
    /**
     * Trimmed field contents as of the last text change. sendScreen and onSetError read this
     * cached value instead of the field, so it stays empty until the field first changes.
     */
    var emailText: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        t1_2.C("Fragment: Overlay 4 Email")
        val view = inflater.inflate(R.layout.fragment_register_page4_email, container, false)
        val binding = FragmentRegisterPage4EmailBinding.bind(view)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        // Dropping the reference lets the destroyed views be released while the fragment instance
        // itself stays alive on the back stack.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().title = ""
        // The field must have focus before showSoftInput; otherwise the keyboard request is
        // ignored.
        binding!!.editEmailAddress.requestFocus()

        // The service lookup can return null, so the safe call skips showing the keyboard rather
        // than crashing.
        val imm = ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)
        imm?.showSoftInput(binding?.editEmailAddress, 0)

        binding!!.txtTitle.text = getString(R.string.register_email_title)

        // IME action: next, when the form is complete
        binding!!.editEmailAddress.setOnEditorActionListener(EditorActionHandler(this, 7))

        // Checkbox listeners: next is enabled once the form is complete
        binding!!.chkTermsConditions.setOnCheckedChangeListener(EmailCheckedListener(this, 0))

        binding!!.chkPrivacyPolicy.setOnCheckedChangeListener(EmailCheckedListener(this, 1))

        // Clickable spans
        val terms = SpannableString(getString(R.string.register_terms_cons))
        val privacy = SpannableString(getString(R.string.register_privacy_pol))
        // Each span covers the whole string, from 0 to its length, so any tap on either label
        // counts as a link tap.
        terms.setSpan(termsClickListener, 0, terms.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        privacy.setSpan(privacyClickListener, 0, privacy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, and the
        // links would do nothing.
        binding!!.txtTermsConditions.movementMethod = LinkMovementMethod.getInstance()
        binding!!.txtPrivacyPolicy.movementMethod = LinkMovementMethod.getInstance()
        binding!!.txtTermsConditions.text = terms
        binding!!.txtPrivacyPolicy.text = privacy

        // The button starts disabled and is turned on only when validateFields runs, which happens
        // on the first text change.
        binding?.btnNext?.isEnabled = false
        binding?.editEmailAddress?.addTextChangedListener { validateFields() }

        // Registers the customer with the names and this email, then signs in
        binding!!.btnNext.setOnClickListener(ClickHandler(this, 8))

        // Observe email intermediate
        viewLifecycleOwner.lifecycleScope.launch {
            // setText fires the text watcher, so every emission also runs validateFields and
            // updates the button. A null value clears the field. Each new emission replaces the
            // one before it, and collection stops when the view lifecycle ends.
            viewModel.emailIntermediate.collectLatest { emailInt ->
                binding!!.editEmailAddress.setText(emailInt?.emailAddress ?: "")
            }
        }

        t1_2.D0(requireContext(), "register_email", null)
        t1_2.d1(requireActivity(), "RegisterEmailScreen")
    }

    /**
     * On success the email is stored in the view model before navigating, so the next destination
     * can read it. Otherwise onSetError marks each failing input.
     */
    private fun sendScreen() {
        if (isFormValid(emailText) && binding!!.chkTermsConditions.isChecked && binding!!.chkPrivacyPolicy.isChecked) {
            viewModel.setEmailIntermediate(true, emailText)
            findNavController().navigate(R.id.registerEmailFragment)
        } else {
            onSetError()
        }
    }

    fun isFormValid(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches() &&
                binding!!.chkTermsConditions.isChecked &&
                binding!!.chkPrivacyPolicy.isChecked
    }

    /**
     * The else branch hides the message but leaves the field background as it is. Boxes that are
     * already checked keep whatever tint they have.
     */
    private fun onSetError() {
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(emailText).matches()) {
            binding!!.editEmailAddress.setBackgroundResource(R.drawable.bg_edittext_invalid)
            binding!!.txtErrorEmailAddress.visibility = View.VISIBLE
            binding!!.txtErrorEmailAddress.text = "Enter a valid email"
        } else {
            binding!!.txtErrorEmailAddress.visibility = View.GONE
        }

        if (!binding!!.chkTermsConditions.isChecked) {
            binding!!.chkTermsConditions.setButtonTintList(ColorStateList.valueOf(Color.RED))
        }
        if (!binding!!.chkPrivacyPolicy.isChecked) {
            binding!!.chkPrivacyPolicy.setButtonTintList(ColorStateList.valueOf(Color.RED))
        }
    }

    private fun setRegisterEmail() {
        viewModel.setEmailIntermediate(enabled = true, email = emailText)
    }

    private fun validateFields() {
        emailText = binding!!.editEmailAddress.text.toString().trim()

        if (emailText.isEmpty() || !android.util.Patterns.EMAIL_ADDRESS.matcher(emailText).matches()) {
            binding!!.editEmailAddress.setBackgroundResource(R.drawable.bg_edittext_invalid)
            binding!!.txtErrorEmailAddress.visibility = View.VISIBLE
            binding!!.txtErrorEmailAddress.text = "Enter a valid email"
        } else {
            binding!!.editEmailAddress.setBackgroundResource(R.drawable.bg_edittext_valid)
            binding!!.txtErrorEmailAddress.visibility = View.GONE
        }

        // This runs on every keystroke, so a box the user has not touched yet already turns red
        // once typing starts.
        if (!binding!!.chkTermsConditions.isChecked) {
            binding!!.chkTermsConditions.setButtonTintList(ColorStateList.valueOf(Color.RED))
        }
        if (!binding!!.chkPrivacyPolicy.isChecked) {
            binding!!.chkPrivacyPolicy.setButtonTintList(ColorStateList.valueOf(Color.RED))
        }

        // Reads the checkboxes as well; checking a box goes to EmailCheckedListener, not this
        // method.
        binding?.btnNext?.isEnabled = isFormValid(emailText)
    }
    // region Clickable spans
    private val termsClickListener = object : ClickableSpan() {
        // Parses the constant when tapped and hands it to any app that handles ACTION_VIEW,
        // typically a browser.
        override fun onClick(widget: View) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(tc_cons)))
        }
    }
    private val privacyClickListener = object : ClickableSpan() {
        override fun onClick(widget: View) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(privacy_policy)))
        }
    }
    // endregion

    companion object {

        /**
         * The link targets for the two clickable labels; they are used only by the span click
         * handlers above.
         */
        private const val tc_cons: String = "https://www.company.example/terms-of-service/"
        private const val privacy_policy : String = "https://www.company.example/privacy-policy/"
    }

}
