/*
 * Runs the screen for adding a credit card, where the user enters a number, expiry date and CVV,
 * and starts the redirect authentication (3-D Secure) when needed. The layout is reached through a
 * nullable binding that exists only between onCreateView and onDestroyView, and every method that
 * uses binding!! must run inside that window. The view model's LiveData and a coroutine started in
 * onViewCreated drive the UI, with all of them bound to the view lifecycle. The redirect result
 * returns through resultLauncher, and failures show as a banner with the form enabled again. The
 * window is marked secure while the view exists.
 */
package com.evnevik.customer.feature.payments.ui.fragment

import about.navigation.HiltFragment
import com.evnevik.customer.feature.payments.ui.RedirectAuthActivity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import ui.banner.BannerError
import ui.banner.BannerPopup
import app.valmenix.CreditCardDateInputListener
import app.valmenix.CreditCardNumberInputListener
import com.evnevik.customer.feature.payments.viewmodel.CreditCardViewModel
import com.ecabsmobileapplication.R
import com.ecabsmobileapplication.databinding.FragmentAddCreditCardBinding
import com.google.android.material.transition.MaterialSharedAxis
import app.database.hide
import app.database.show
import dagger.hilt.android.AndroidEntryPoint
import app.ui.handlers.EditorActionHandler
import kotlinx.coroutines.launch
import app.hilt.base.AddCreditCardClickListener
import app.hilt.base.AddCreditCardObserver
import app.hilt.base.CollectPaymentResultsCoroutine
import app.hilt.base.CardInfoLauncher
import app.hilt.base.CardFieldFiller
import com.adyen.checkout.adyen3ds2.Adyen3DS2Component
import com.adyen.checkout.adyen3ds2.Adyen3DS2Configuration
import com.adyen.checkout.components.ActionComponentData
import textwatch.CvvTextWatcher

/**
 * Hilt injects dependencies into this fragment, and the view model comes from viewModels(), so the
 * fragment must sit in a Hilt-enabled activity.
 */
@AndroidEntryPoint
class AddCreditCardFragment : HiltFragment(3), CreditCardNumberInputListener,
    CreditCardDateInputListener {

    /**
     * Null before onCreateView and after onDestroyView, and any binding!! read in those periods
     * throws a NullPointerException.
     */
    var binding: FragmentAddCreditCardBinding? = null

    val viewModel: CreditCardViewModel by viewModels()
    /**
     * All three start false, so updateSubmitEnabled disables the button until each one has been
     * set true.
     */
    var cardNumberValid = false
    var cardExpiryValid = false
    var cvvValid = false

    var threeDS2Component: Adyen3DS2Component? = null

    /**
     * The configuration is built on its first read and then reused for the fragment's lifetime.
     */
    val threeDS2Configuration by lazy(CardInfoLauncher(this, 2) as () -> Adyen3DS2Configuration)

    /**
     * This is a property initializer because the Activity Result API needs registration before the
     * fragment is started. The URL sits behind a lambda, so the view model is not read while the
     * fragment is being constructed.
     */
    val resultLauncher =
        registerForActivityResult(RedirectAuthActivity.Contract { viewModel.urlProvider.url }) { data ->
            // The redirect's details finish adding the card; without them the authentication failed.
            if (data != null) {
                viewModel.handleAdyenAction(data)
            } else {
                notifyAdyenActionFailure(getString(R.string.threeds_error))
            }
        }

    /**
     * Example: with the number and expiry valid but cvvValid false, the button is disabled. Only
     * all three true enables it.
     */
    fun updateSubmitEnabled() {
        binding!!.btnAddCreditCard.isEnabled = cardNumberValid && cardExpiryValid && cvvValid
    }

    /**
     * Forward moves (enter, exit) slide along X with forward set to true, and backward moves
     * (return, reenter) use false, so the slide direction matches the navigation direction.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        // Keep card details out of screenshots and the recent apps preview.
        requireActivity().window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        androidx.lifecycle.t1_2.C("Fragment: Add Credit Card")
        binding = FragmentAddCreditCardBinding.inflate(inflater, container, false)
        // Set again for each new view, since onDestroyView clears it from the activity window.
        requireActivity().window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        return binding!!.root
    }

    /**
     * The binding is dropped before super so that no later call reuses the old view tree. The
     * secure flag is cleared for the whole activity window, which is why onCreateView sets it
     * again.
     */
    override fun onDestroyView() {
        binding = null
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        super.onDestroyView()
    }

    /**
     * Every observer and the coroutine use viewLifecycleOwner, so they stop when the view is
     * destroyed and are registered fresh on recreation without piling up duplicates.
     */
    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        //Scan card information saved state handle
        val savedStateHandle = findNavController().currentBackStackEntry?.savedStateHandle
        if (savedStateHandle != null) {
            savedStateHandle.getLiveData<String>("card_number").observe(
                viewLifecycleOwner,
                Observer(CardFieldFiller(this, savedStateHandle, 0))
            )
        }
        if (savedStateHandle != null) {
            savedStateHandle.getLiveData<String>("card_expiry").observe(
                viewLifecycleOwner,
                Observer(CardFieldFiller(this, savedStateHandle, 1))
            )
        }

        // Setup the Credit Card Number field.
        binding!!.textInputCardNumber.setCreditCardNumberInputListener(this)
        // Setup the new Credit Card Expiry field.
        binding!!.textInputExpDate.setCreditCardDateInputListener(this)

        // Inside apply, this.binding is the card number field's own binding, not the fragment's.
        // The keyboard is shown only if the system returns an InputMethodManager.
        binding?.textInputCardNumber?.apply {
            //Prompt open keyboard on load
            this.binding.editCardNumber.requestFocus()
            val inputMethodManager: InputMethodManager? =
                ContextCompat.getSystemService(context, InputMethodManager::class.java)
            inputMethodManager?.showSoftInput(this.binding.editCardNumber, 0)
        }

        binding!!.btnCamera.setOnClickListener(AddCreditCardClickListener(this, 0))

        binding?.btnInfoExpDate?.setOnClickListener(AddCreditCardClickListener(this, 1))

        binding?.btnInfoCVV?.setOnClickListener(AddCreditCardClickListener(this, 2))

        binding!!.editCVV.addTextChangedListener(CvvTextWatcher(this, 3))

        binding!!.editCVV.setOnEditorActionListener(EditorActionHandler(this, 1))

        binding!!.btnAddCreditCard.setOnClickListener(AddCreditCardClickListener(this, 3))

        // Validity and error events from the view model reach the form here. The error events
        // carry no value and only trigger the show methods.
        viewModel.cardNumberValid.observe(viewLifecycleOwner, AddCreditCardObserver(this, 2))
        viewModel.cvvValid.observe(viewLifecycleOwner, AddCreditCardObserver(this, 3))
        // The events carry no value (null), so the observers take a nullable one.
        viewModel.cardNumberError.observe(viewLifecycleOwner, Observer<Unit?> { showNumberError() })
        viewModel.expiryError.observe(viewLifecycleOwner, Observer<Unit?> { showExpiryError() })
        viewModel.expiryValid.observe(viewLifecycleOwner, AddCreditCardObserver(this, 4))
        viewModel.cvvError.observe(viewLifecycleOwner, AddCreditCardObserver(this, 6))
        viewModel.formValid.observe(viewLifecycleOwner, AddCreditCardObserver(this, 1))

        // lifecycleScope cancels the collection in onDestroyView and starts it again with each new
        // view.
        viewLifecycleOwner.lifecycleScope.launch(block = CollectPaymentResultsCoroutine(this))

        androidx.lifecycle.t1_2.D0(requireContext(), "add_credit_card", null)
        androidx.lifecycle.t1_2.d1(requireContext(), "PaymentsAddCardScreen")
    }

    /**
     * The error label is shared by all fields, so clearing it resets every field background to the
     * normal selector at once.
     */
    fun clearErrorState() {
        binding!!.txtError.hide()
        binding!!.textInputCardNumber.setBackgroundResource(R.drawable.selector_text_field)
        binding!!.textInputExpDate.setBackgroundResource(R.drawable.selector_text_field)
        binding!!.editCVV.setBackgroundResource(R.drawable.selector_text_field)
    }

    /**
     * The label is shared, so it is hidden even when it holds the expiry message, while the expiry
     * field keeps its own background.
     */
    fun hideNumberError() {
        binding!!.txtError.hide()
        binding!!.textInputCardNumber.setBackgroundResource(R.drawable.selector_text_field)
    }

    fun hideDateError() {
        binding!!.txtError.hide()
        binding!!.textInputExpDate.setBackgroundResource(R.drawable.selector_text_field)
    }

    /**
     * The card authentication (3-D Secure) failed: the form is usable again and the message shown.
     */
    fun notifyAdyenActionFailure(message: String) {
        // The loading state is stopped before the inputs are enabled again, so the user can edit
        // and resubmit after the banner appears.
        binding!!.btnAddCreditCard.stopLoading()
        setInputsEnabled(true)
        showSnackbar(message)
    }

    /**
     * Only the three entry fields and the CVV info button change here. The submit, camera and
     * expiry-info buttons are left as they are.
     */
    fun setInputsEnabled(enabled: Boolean) {
        binding!!.textInputCardNumber.isEnabled = enabled
        binding!!.textInputExpDate.isEnabled = enabled
        binding!!.editCVV.isEnabled = enabled
        binding!!.btnInfoCVV.isEnabled = enabled
    }

    /**
     * The banner is attached to the binding root, so it can only be shown while the view exists.
     */
    fun showSnackbar(message: String) {
        BannerPopup(
            requireContext(), BannerError(message)
        ).show(binding!!.root)
    }

    /**
     * Any message already in the shared label is overwritten, and only the number field gets the
     * error background.
     */
    fun showNumberError() {
        // Display the error label and input field.
        binding!!.txtError.show()
        binding!!.txtError.text = getString(R.string.credit_card_error_number)
        binding!!.textInputCardNumber.setBackgroundResource(R.drawable.shape_text_field_error)
    }

    /**
     * This is the same pattern for the expiry field, and it replaces whatever text the shared
     * label held before.
     */
    fun showExpiryError() {
        // Display the error label and input field.
        binding!!.txtError.show()
        binding!!.txtError.text = getString(R.string.credit_card_error_expiry_date)
        binding!!.textInputExpDate.setBackgroundResource(R.drawable.shape_text_field_error)
    }
}
