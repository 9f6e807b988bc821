/*
 * Collects an email address and terms acceptance on a registration page, with a title filled from
 * the email held in the shared view model. The Next button is enabled only when the email field is
 * non-empty and the accept box is checked. updateNextButton recomputes that state, and
 * showEmailError reveals an error line. Both are public and can be called by anything holding this
 * fragment. A string resource gets two tappable ranges that open the terms and privacy pages in a
 * Custom Tab and record an analytics event. Error messages arrive from the view model's emailError
 * LiveData through an observer that is given this fragment.
 */
package com.evnevik.customer.ui.register.page

import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.activityViewModels
import androidx.transition.TransitionManager
import actions.EditorActionHandler
import analytics.Analytics
import base.BaseFragment
import base.SimpleTextWatcher
import checks.TermsCheckListener
import clicks.NextButtonClickListener
import logging.Logger
import observers.EmailErrorObserver
import viewmodel.RegisterViewModel
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.FragmentRegisterPage4EmailBinding

class RegisterPage4EmailFragment : BaseFragment() {

    companion object {
        const val PAGE_NUMBER = 0
    }

    private var _binding: FragmentRegisterPage4EmailBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private val viewModel by activityViewModels<RegisterViewModel> { viewModelFactory }

    /**
     * The back-arrow drawable is converted to a bitmap because the Custom Tab close button takes a
     * Bitmap. A tap needs the fragment to be attached, since requireContext throws otherwise.
     */
    private val termsSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            val backImage = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_arrow_back_mono_900_24dp
            )!!.toBitmap()
            val customTabsIntent = CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(requireContext(), R.color.white))
                .setCloseButtonIcon(backImage)
                .build()
            customTabsIntent.launchUrl(
                requireContext(),
                Uri.parse("https://www.company.example/terms-and-conditions/")
            )
            Analytics.trackEvent(requireContext(), "register_email_click_terms_conditions")
        }
    }

    /**
     * Same Custom Tab setup as termsSpan, differing only in the page opened and the event name.
     */
    private val privacySpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            val backImage = ContextCompat.getDrawable(
                requireContext(),
                R.drawable.ic_arrow_back_mono_900_24dp
            )!!.toBitmap()
            val customTabsIntent = CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(requireContext(), R.color.white))
                .setCloseButtonIcon(backImage)
                .build()
            customTabsIntent.launchUrl(
                requireContext(),
                Uri.parse("https://www.company.example/privacy-policy/")
            )
            Analytics.trackEvent(requireContext(), "register_email_click_privacy_policy")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Logger.log("Fragment: Overlay 4 Email")
        _binding = FragmentRegisterPage4EmailBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to the activity, so state.email is whatever another screen of
        // the same activity stored there.
        binding.txtTitle.text = getString(R.string.register_email_title, viewModel.state.email)
        binding.editEmailAddress.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateNextButton()
            }
        })
        binding.editEmailAddress.setOnEditorActionListener(EditorActionHandler(this))
        binding.chkAccept.setOnCheckedChangeListener(TermsCheckListener(this))
        binding.btnNext.setOnClickListener(NextButtonClickListener(this))

        // Clickable terms & conditions and privacy policy
        val spannable = SpannableString(getString(R.string.register_email_terms_cons))
        // These offsets are fixed character indices into the resource text, with the end excluded.
        // They must change if that string or a translation of it changes, and an end beyond the
        // text length makes setSpan throw.
        spannable.setSpan(termsSpan, 26, 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(privacySpan, 53, 67, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod, taps on the text never reach the ClickableSpan onClick
        // handlers.
        binding.txtTermsConditions.movementMethod = LinkMovementMethod.getInstance()
        binding.txtTermsConditions.text = spannable

        // Watch email error
        viewModel.apply {
            emailError.observe(this@RegisterPage4EmailFragment, EmailErrorObserver(this@RegisterPage4EmailFragment, 0))
        }

        Analytics.trackEvent(requireContext(), "register_email", null)
        Analytics.trackScreen(requireActivity(), "RegisterEmailScreen")
    }

    fun showEmailError(emailError: String?) {
        // Animates the error line appearing. Nothing here hides it again, so it stays visible
        // after later edits.
        TransitionManager.beginDelayedTransition(binding.root)
        binding.txtErrorEmailAddress.text = emailError
        binding.txtErrorEmailAddress.visibility = View.VISIBLE
    }

    fun updateNextButton() {
        // Example: the text "a" with the box unchecked gives false, and checking the box then
        // gives true.
        binding.btnNext.isEnabled = binding.editEmailAddress.text.isNotEmpty() && binding.chkAccept.isChecked
    }

}
